/*
 * Maps Android layout resource ids and view tags to this module's generated binding classes, for
 * the androidx data binding runtime. A static SparseIntArray turns each R.layout id into a dense
 * case number from 1 to 49. getDataBinder switches on that number, checks the root view's tag
 * against the one string expected for that layout, and constructs the matching binding.
 * getLayoutId goes the other way, from a tag string back to an R.layout id, through a HashMap held
 * in a lazily loaded nested class. The index map, the switch and the tag map must list the same
 * layouts with the same tags, or a layout that resolves in one direction fails in the other.
 */
package com.jallenia.walke;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.csxm.firewalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityBirthdayBinding;
import unnamed.ActivityBmiBinding;
import unnamed.ActivityBmiFlashearnBinding;
import unnamed.ActivityChooseLoginBinding;
import unnamed.ActivityClockInBinding;
import unnamed.ActivityCurrencyBinding;
import unnamed.ActivityDataCountBinding;
import unnamed.ActivityDeviceDetailsBinding;
import unnamed.ActivityFeedbackBinding;
import unnamed.ActivityGuaguaBinding;
import unnamed.ActivityIdiomBinding;
import unnamed.ActivityIpBinding;
import unnamed.ActivityLoanBinding;
import unnamed.ActivityLoanCountBinding;
import unnamed.ActivityLoanRateBinding;
import unnamed.ActivityMainBinding;
import unnamed.ActivityPersonalBinding;
import unnamed.ActivityPhoneLoginBinding;
import unnamed.ActivityRaceBinding;
import unnamed.ActivityRaceRuleBinding;
import unnamed.ActivityRemoveRedBinding;
import unnamed.ActivityRestrictionRulesBinding;
import unnamed.ActivitySettingBinding;
import unnamed.ActivitySplashBinding;
import unnamed.ActivitySportRecordBinding;
import unnamed.ActivityThirdBinding;
import unnamed.ActivityTodayGasPriceBinding;
import unnamed.ActivityTranslateBinding;
import unnamed.ActivityUnitConvertFlashearnBinding;
import unnamed.ActivityWebUtilBinding;
import unnamed.ActivityWithdrawBinding;
import unnamed.ActivityWriteInvitecodeBinding;
import unnamed.ActivityWxBinding;
import unnamed.DialogMoneyBinding;
import unnamed.FragmentBmi004Binding;
import unnamed.FragmentDataCountBinding;
import unnamed.FragmentEarnGoldBinding;
import unnamed.FragmentFirewalkTrafficRestrictionBinding;
import unnamed.FragmentGuaguaBinding;
import unnamed.FragmentIdiomBinding;
import unnamed.FragmentLoanBinding;
import unnamed.FragmentLuckyBinding;
import unnamed.FragmentMyBinding;
import unnamed.FragmentRaceBinding;
import unnamed.FragmentTrafficRestrictionBinding;
import unnamed.FragmentWelfare1Binding;
import unnamed.FragmentWelfareBinding;
import unnamed.IncludeSplashLayoutLoadingBinding;
import unnamed.ViewSeizeGoldBinding;

/**
 * Holds no instance state and reads only static tables, so every instance answers every call the
 * same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout resource id and valued by a case number from 1 to 49 that drives the switch
   * in getDataBinder. The value 0 is reserved to mean "not listed here", because
   * SparseIntArray.get returns 0 for a missing key.
   */
  private static final SparseIntArray layoutIdToIndex;

  static {
    // The initial capacity of 49 equals the number of entries put below. Adding a layout needs a
    // new put here with the next free number, a matching case in getDataBinder and a matching tag
    // in LayoutIdLookup. Numbers must stay unique and above zero.
    layoutIdToIndex = new SparseIntArray(49);
    layoutIdToIndex.put(R.layout.activity_birthday, 1);
    // Worked path: R.layout.activity_bmi is stored with value 2, so getDataBinder(component, view,
    // R.layout.activity_bmi) lands in case 2 and then requires the tag "layout/activity_bmi_0".
    layoutIdToIndex.put(R.layout.activity_bmi, 2);
    layoutIdToIndex.put(R.layout.activity_bmi_flashearn, 3);
    layoutIdToIndex.put(R.layout.activity_choose_login, 4);
    layoutIdToIndex.put(R.layout.activity_clock_in, 5);
    layoutIdToIndex.put(R.layout.activity_currency, 6);
    layoutIdToIndex.put(R.layout.activity_data_count, 7);
    layoutIdToIndex.put(R.layout.activity_device_details, 8);
    layoutIdToIndex.put(R.layout.activity_feedback, 9);
    layoutIdToIndex.put(R.layout.activity_guagua, 10);
    layoutIdToIndex.put(R.layout.activity_idiom, 11);
    layoutIdToIndex.put(R.layout.activity_ip, 12);
    layoutIdToIndex.put(R.layout.activity_loan, 13);
    layoutIdToIndex.put(R.layout.activity_loan_count, 14);
    layoutIdToIndex.put(R.layout.activity_loan_rate, 15);
    layoutIdToIndex.put(R.layout.activity_main, 16);
    layoutIdToIndex.put(R.layout.activity_personal, 17);
    layoutIdToIndex.put(R.layout.activity_phone_login, 18);
    layoutIdToIndex.put(R.layout.activity_race, 19);
    layoutIdToIndex.put(R.layout.activity_race_rule, 20);
    layoutIdToIndex.put(R.layout.activity_remove_red, 21);
    layoutIdToIndex.put(R.layout.activity_restriction_rules, 22);
    layoutIdToIndex.put(R.layout.activity_setting, 23);
    layoutIdToIndex.put(R.layout.activity_splash, 24);
    layoutIdToIndex.put(R.layout.activity_sport_record, 25);
    layoutIdToIndex.put(R.layout.activity_third, 26);
    layoutIdToIndex.put(R.layout.activity_today_gas_price, 27);
    layoutIdToIndex.put(R.layout.activity_translate, 28);
    layoutIdToIndex.put(R.layout.activity_unit_convert_flashearn, 29);
    layoutIdToIndex.put(R.layout.activity_web_util, 30);
    layoutIdToIndex.put(R.layout.activity_withdraw, 31);
    layoutIdToIndex.put(R.layout.activity_write_invitecode, 32);
    layoutIdToIndex.put(R.layout.activity_wx, 33);
    layoutIdToIndex.put(R.layout.dialog_money, 34);
    layoutIdToIndex.put(R.layout.fragment_bmi_004, 35);
    layoutIdToIndex.put(R.layout.fragment_data_count, 36);
    layoutIdToIndex.put(R.layout.fragment_earn_gold, 37);
    layoutIdToIndex.put(R.layout.fragment_firewalk_traffic_restriction, 38);
    layoutIdToIndex.put(R.layout.fragment_guagua, 39);
    layoutIdToIndex.put(R.layout.fragment_idiom, 40);
    layoutIdToIndex.put(R.layout.fragment_loan, 41);
    layoutIdToIndex.put(R.layout.fragment_lucky, 42);
    layoutIdToIndex.put(R.layout.fragment_main, 43);
    layoutIdToIndex.put(R.layout.fragment_my, 44);
    layoutIdToIndex.put(R.layout.fragment_race, 45);
    layoutIdToIndex.put(R.layout.fragment_traffic_restriction, 46);
    layoutIdToIndex.put(R.layout.fragment_welfare, 47);
    layoutIdToIndex.put(R.layout.fragment_welfare1, 48);
    // This last entry holds 49, the highest index, which matches the capacity above and the final
    // case of the switch.
    layoutIdToIndex.put(R.layout.include_splash_layout_loading, 49);
  }

  /**
   * Builds the binding for a single inflated root view. It returns null when layoutId is not in
   * layoutIdToIndex. It returns a new binding when the id is known and the view's tag equals that
   * layout's expected tag, and it throws in every other case. For a known layout id it never
   * returns null, and each successful call constructs a new binding object on the given view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Ids this module does not list read back as 0 here instead of failing.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Only indices 1 to 49 go on. A 0 from a missing key skips to the null return below, so an
    // unlisted layout gives null rather than an exception.
    if(localizedLayoutId > 0) {
      // The root view's tag selects the layout variant. It is read before the switch so that every
      // case compares against a value already checked for null.
      final Object tag = view.getTag();
      // A listed layout whose root has no tag cannot be matched to any variant, so this is an
      // error and not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: the layout name with "layout/" in front and "_0" after
      // it. No case falls through, because each branch either returns or throws.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the string literal, so tag may be any Object, and a tag that is
          // not a String simply fails the comparison. For example, the tag
          // "layout/activity_birthday_1" does not match and reaches the throw below.
          if ("layout/activity_birthday_0".equals(tag)) {
            return new ActivityBirthdayBinding(component, view);
          }
          // The received tag is joined into the message, so the wrong value shows up in the stack
          // trace.
          throw new IllegalArgumentException("The tag for activity_birthday is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_bmi_0".equals(tag)) {
            return new ActivityBmiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bmi is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_bmi_flashearn_0".equals(tag)) {
            return new ActivityBmiFlashearnBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bmi_flashearn is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_choose_login_0".equals(tag)) {
            return new ActivityChooseLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_login is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_clock_in_0".equals(tag)) {
            return new ActivityClockInBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clock_in is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_currency_0".equals(tag)) {
            return new ActivityCurrencyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_currency is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_data_count_0".equals(tag)) {
            return new ActivityDataCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_data_count is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_device_details_0".equals(tag)) {
            return new ActivityDeviceDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_details is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_guagua_0".equals(tag)) {
            return new ActivityGuaguaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guagua is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_idiom_0".equals(tag)) {
            return new ActivityIdiomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_idiom is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_ip_0".equals(tag)) {
            return new ActivityIpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ip is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_loan_0".equals(tag)) {
            return new ActivityLoanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loan is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_loan_count_0".equals(tag)) {
            return new ActivityLoanCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loan_count is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_loan_rate_0".equals(tag)) {
            return new ActivityLoanRateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loan_rate is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_personal_0".equals(tag)) {
            return new ActivityPersonalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_phone_login_0".equals(tag)) {
            return new ActivityPhoneLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_login is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_race_0".equals(tag)) {
            return new ActivityRaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_race is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/activity_race_rule_0".equals(tag)) {
            return new ActivityRaceRuleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_race_rule is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/activity_remove_red_0".equals(tag)) {
            return new ActivityRemoveRedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_remove_red is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/activity_restriction_rules_0".equals(tag)) {
            return new ActivityRestrictionRulesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_restriction_rules is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/activity_sport_record_0".equals(tag)) {
            return new ActivitySportRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sport_record is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/activity_third_0".equals(tag)) {
            return new ActivityThirdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_third is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/activity_today_gas_price_0".equals(tag)) {
            return new ActivityTodayGasPriceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_today_gas_price is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/activity_translate_0".equals(tag)) {
            return new ActivityTranslateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_translate is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/activity_unit_convert_flashearn_0".equals(tag)) {
            return new ActivityUnitConvertFlashearnBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unit_convert_flashearn is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/activity_web_util_0".equals(tag)) {
            return new ActivityWebUtilBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_util is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/activity_withdraw_0".equals(tag)) {
            return new ActivityWithdrawBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/activity_write_invitecode_0".equals(tag)) {
            return new ActivityWriteInvitecodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_write_invitecode is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/activity_wx_0".equals(tag)) {
            return new ActivityWxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wx is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/dialog_money_0".equals(tag)) {
            return new DialogMoneyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_money is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_bmi_004_0".equals(tag)) {
            return new FragmentBmi004Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bmi_004 is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_data_count_0".equals(tag)) {
            return new FragmentDataCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data_count is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_earn_gold_0".equals(tag)) {
            return new FragmentEarnGoldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earn_gold is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_firewalk_traffic_restriction_0".equals(tag)) {
            return new FragmentFirewalkTrafficRestrictionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firewalk_traffic_restriction is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_guagua_0".equals(tag)) {
            return new FragmentGuaguaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guagua is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/fragment_idiom_0".equals(tag)) {
            return new FragmentIdiomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_idiom is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/fragment_loan_0".equals(tag)) {
            return new FragmentLoanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loan is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_lucky_0".equals(tag)) {
            return new FragmentLuckyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lucky is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new ViewSeizeGoldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/fragment_my_0".equals(tag)) {
            return new FragmentMyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/fragment_race_0".equals(tag)) {
            return new FragmentRaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_race is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/fragment_traffic_restriction_0".equals(tag)) {
            return new FragmentTrafficRestrictionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_traffic_restriction is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/fragment_welfare_0".equals(tag)) {
            return new FragmentWelfareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welfare is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/fragment_welfare1_0".equals(tag)) {
            return new FragmentWelfare1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welfare1 is invalid. Received: " + tag);
        }
        // The final case; 49 is the largest value layoutIdToIndex holds, so no index goes beyond
        // this switch.
        case  49: {
          if ("layout/include_splash_layout_loading_0".equals(tag)) {
            return new IncludeSplashLayoutLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_splash_layout_loading is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIdToIndex. Every listed index either returns or
    // throws inside the switch.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. It returns null for a null or empty
   * array and for an unlisted layout id. For a listed id it checks only that the first view has a
   * tag, throws if that tag is null, and otherwise also returns null. No path builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard makes sure views[0] exists before it is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; 0 means the layout is not one of this module's.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is inspected; the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to an R.layout id. A null tag and an unknown tag
   * both give 0, and a known tag gives its resource id. For example, "layout/activity_wx_0"
   * returns R.layout.activity_wx, while "layout/activity_wx_1" returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // This is checked before the map is touched, so a null tag returns without loading
    // LayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first read of layoutIdsByTag makes the JVM initialize LayoutIdLookup once, running its
    // static block. Class initialization finishes before any caller, including concurrent first
    // callers, sees the map.
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    // HashMap.get gives null for a missing key, and that must be tested before unboxing to an int,
    // or a NullPointerException would follow.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable-property id into its name. Only id 0 is listed, mapping to "_all". Any other
   * id returns null, since SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdLookup.brNamesById.get(localId);
  }

  /**
   * Returns a new list of newly constructed mappers on each call, always in the same order: the
   * androidx base adapters mapper, then the com.chad.library mapper, then the com.jallenia.tools
   * mapper. The list is an ordinary ArrayList that the caller may keep or change.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 3 matches the three mappers added below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The order of these adds is the order of the returned list, and none of the instances is
    // cached by this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.jallenia.tools.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so the tag table is built when getLayoutId first reads it and not when
   * DataBinderMapperImpl itself loads.
   */
  private static class LayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder compares against, and values are the
     * R.layout ids used as keys in layoutIdToIndex; for each layout all three must agree. The map
     * is written only in the static block below. The 49 is only an initial sizing hint for
     * HashMap, not a limit on entries.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(49);

    static {
      // Example round trip: getLayoutId("layout/activity_birthday_0") returns
      // R.layout.activity_birthday. Passing that id to getDataBinder with a view tagged the same
      // string selects case 1 and builds an ActivityBirthdayBinding.
      layoutIdsByTag.put("layout/activity_birthday_0", R.layout.activity_birthday);
      layoutIdsByTag.put("layout/activity_bmi_0", R.layout.activity_bmi);
      layoutIdsByTag.put("layout/activity_bmi_flashearn_0", R.layout.activity_bmi_flashearn);
      layoutIdsByTag.put("layout/activity_choose_login_0", R.layout.activity_choose_login);
      layoutIdsByTag.put("layout/activity_clock_in_0", R.layout.activity_clock_in);
      layoutIdsByTag.put("layout/activity_currency_0", R.layout.activity_currency);
      layoutIdsByTag.put("layout/activity_data_count_0", R.layout.activity_data_count);
      layoutIdsByTag.put("layout/activity_device_details_0", R.layout.activity_device_details);
      layoutIdsByTag.put("layout/activity_feedback_0", R.layout.activity_feedback);
      layoutIdsByTag.put("layout/activity_guagua_0", R.layout.activity_guagua);
      layoutIdsByTag.put("layout/activity_idiom_0", R.layout.activity_idiom);
      layoutIdsByTag.put("layout/activity_ip_0", R.layout.activity_ip);
      layoutIdsByTag.put("layout/activity_loan_0", R.layout.activity_loan);
      layoutIdsByTag.put("layout/activity_loan_count_0", R.layout.activity_loan_count);
      layoutIdsByTag.put("layout/activity_loan_rate_0", R.layout.activity_loan_rate);
      layoutIdsByTag.put("layout/activity_main_0", R.layout.activity_main);
      layoutIdsByTag.put("layout/activity_personal_0", R.layout.activity_personal);
      layoutIdsByTag.put("layout/activity_phone_login_0", R.layout.activity_phone_login);
      layoutIdsByTag.put("layout/activity_race_0", R.layout.activity_race);
      layoutIdsByTag.put("layout/activity_race_rule_0", R.layout.activity_race_rule);
      layoutIdsByTag.put("layout/activity_remove_red_0", R.layout.activity_remove_red);
      layoutIdsByTag.put("layout/activity_restriction_rules_0", R.layout.activity_restriction_rules);
      layoutIdsByTag.put("layout/activity_setting_0", R.layout.activity_setting);
      layoutIdsByTag.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutIdsByTag.put("layout/activity_sport_record_0", R.layout.activity_sport_record);
      layoutIdsByTag.put("layout/activity_third_0", R.layout.activity_third);
      layoutIdsByTag.put("layout/activity_today_gas_price_0", R.layout.activity_today_gas_price);
      layoutIdsByTag.put("layout/activity_translate_0", R.layout.activity_translate);
      layoutIdsByTag.put("layout/activity_unit_convert_flashearn_0", R.layout.activity_unit_convert_flashearn);
      layoutIdsByTag.put("layout/activity_web_util_0", R.layout.activity_web_util);
      layoutIdsByTag.put("layout/activity_withdraw_0", R.layout.activity_withdraw);
      layoutIdsByTag.put("layout/activity_write_invitecode_0", R.layout.activity_write_invitecode);
      layoutIdsByTag.put("layout/activity_wx_0", R.layout.activity_wx);
      layoutIdsByTag.put("layout/dialog_money_0", R.layout.dialog_money);
      layoutIdsByTag.put("layout/fragment_bmi_004_0", R.layout.fragment_bmi_004);
      layoutIdsByTag.put("layout/fragment_data_count_0", R.layout.fragment_data_count);
      layoutIdsByTag.put("layout/fragment_earn_gold_0", R.layout.fragment_earn_gold);
      layoutIdsByTag.put("layout/fragment_firewalk_traffic_restriction_0", R.layout.fragment_firewalk_traffic_restriction);
      layoutIdsByTag.put("layout/fragment_guagua_0", R.layout.fragment_guagua);
      layoutIdsByTag.put("layout/fragment_idiom_0", R.layout.fragment_idiom);
      layoutIdsByTag.put("layout/fragment_loan_0", R.layout.fragment_loan);
      layoutIdsByTag.put("layout/fragment_lucky_0", R.layout.fragment_lucky);
      layoutIdsByTag.put("layout/fragment_main_0", R.layout.fragment_main);
      layoutIdsByTag.put("layout/fragment_my_0", R.layout.fragment_my);
      layoutIdsByTag.put("layout/fragment_race_0", R.layout.fragment_race);
      layoutIdsByTag.put("layout/fragment_traffic_restriction_0", R.layout.fragment_traffic_restriction);
      layoutIdsByTag.put("layout/fragment_welfare_0", R.layout.fragment_welfare);
      layoutIdsByTag.put("layout/fragment_welfare1_0", R.layout.fragment_welfare1);
      layoutIdsByTag.put("layout/include_splash_layout_loading_0", R.layout.include_splash_layout_loading);
    }
  }

  /**
   * A holder for the bindable-property name table, initialized on the first call to
   * convertBrIdToString.
   */
  private static class BrIdLookup {
    /**
     * A capacity of 1 matches the single entry added below.
     */
    static final SparseArray<String> brNamesById = new SparseArray<String>(1);

    static {
      // Id 0 is the only key, so "_all" is the only string convertBrIdToString can return; any
      // other id gives null.
      brNamesById.put(0, "_all");
    }
  }
}
