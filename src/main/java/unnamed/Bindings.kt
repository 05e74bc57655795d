/*
 * Hand-written ViewDataBinding classes that expose a layout's views as fields. PlainBinding passes
 * zero observed fields to ViewDataBinding, tags the root and turns the binding hooks it overrides
 * into no-ops. A subclass therefore only declares properties that look views up by id while it is
 * constructed. Because lookups throw on a missing id, a layout lacking any declared id fails when
 * the binding is built, not when a field is read. An included layout, such as the currency
 * screen's toolbar, gets its own binding over the included view.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.csxm.firewalk.R
import com.jallenia.walke.view.weight.LineChartView
import com.jallenia.walke.view.weight.MyTextView

/** A binding of a layout with no variables: it hands out the views its callers use, found once. */
abstract class PlainBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root, 0) {
    /**
     * This runs in the base class before any subclass property initializer, so the root is tagged
     * before the first lookup. The tag lets DataBindingUtil.getBinding find this binding from its
     * root view.
     */
    init {
        setRootTag(root)
    }

    /**
     * This searches the tree under root, including root itself, and throws
     * IllegalArgumentException when no view has the id; it needs API 28 or above. T is not checked
     * here, so a wrong declared field type fails with ClassCastException at the property's
     * assignment during construction.
     */
    protected fun <T : View> v(id: Int): T = root.requireViewById(id)
    /**
     * There are no variables to write into views, so executing pending bindings changes nothing;
     * callers change views directly through the fields.
     */
    override fun executeBindings() {}
    /**
     * It always answers false, so the binding never reports work waiting for the next frame.
     */
    override fun hasPendingBindings() = false
    /**
     * There are no dirty flags, so invalidation is ignored.
     */
    override fun invalidateAll() {}
    /**
     * It returns false because nothing is observed, in line with the 0 field count passed to the
     * base constructor.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * Returning false reports that the layout has no variable with that id, so setting variables
     * by id has no effect.
     */
    override fun setVariable(variableId: Int, variable: Any?) = false
}

/**
 * Each field holds the view found at construction for the binding's whole life; a view added later
 * under the same id is not seen.
 */
class ActivityMainBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val tabContainer: LinearLayout = v(R.id.tab_container)
    val viewPager: ViewPager2 = v(R.id.view_pager)
}

class ActivityChooseLoginBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val agreementCheck: ImageView = v(R.id.agreement_check)
    val agreementLayout: LinearLayout = v(R.id.agreement_layout)
    val tvAgreement: TextView = v(R.id.tv_agreement)
}

class ActivityClockInBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val ivBack: ImageView = v(R.id.iv_back)
    val ivClockBg: ImageView = v(R.id.iv_clock_bg)
    val ivGreeting: ImageView = v(R.id.iv_greeting)
    val llBottom: LinearLayout = v(R.id.ll_bottom)
    val llTipLeft: LinearLayout = v(R.id.ll_tip_left)
    val llTipRight: LinearLayout = v(R.id.ll_tip_right)
    val rlButton: RelativeLayout = v(R.id.rl_button)
    val rlCenter: RelativeLayout = v(R.id.rl_center)
    val rlClockButton: RelativeLayout = v(R.id.rl_clock_button)
    val rlClockRoot: RelativeLayout = v(R.id.rl_clock_root)
    val tvButton: TextView = v(R.id.tv_button)
    val tvClockTime: TextView = v(R.id.tv_clock_time)
    val tvClockTitle: TextView = v(R.id.tv_clock_title)
    val tvDate: TextView = v(R.id.tv_date)
    val tvDay: TextView = v(R.id.tv_day)
    val tvNickname: TextView = v(R.id.tv_nickname)
    val tvSlogan: TextView = v(R.id.tv_slogan)
}

class ActivityCurrencyBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    /**
     * The included toolbar's root gets its own binding, so back_button and title_text are searched
     * only inside that subtree. That nested binding also calls setRootTag, so the include's root
     * carries the toolbar binding rather than this one.
     */
    val toolbar = LayoutToolbarBinding(c, v(R.id.toolbar))
    val firstAmountInput: EditText = v(R.id.first_amount_input)
    val rateLabel: TextView = v(R.id.rate_label)
    val rateValue: TextView = v(R.id.rate_value)
    val secondAmountInput: EditText = v(R.id.second_amount_input)
    val sourceButton: LinearLayout = v(R.id.source_button)
    val sourceFlag: ImageView = v(R.id.source_flag)
    val sourceNameLabel: TextView = v(R.id.source_name_label)
    val targetButton: LinearLayout = v(R.id.target_button)
    val targetFlag: ImageView = v(R.id.target_flag)
    val targetName: TextView = v(R.id.target_name)
    val targetNameLabel: TextView = v(R.id.target_name_label)
}

/**
 * It can be built alone over a toolbar root or nested as above; both ids must sit under the root
 * it is given.
 */
class LayoutToolbarBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val backButton: ImageView = v(R.id.back_button)
    val titleText: TextView = v(R.id.title_text)
}

class ActivityPhoneLoginBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val agreeCheck: ImageView = v(R.id.agree_check)
    val tvAgreement: TextView = v(R.id.tv_agreement)
}

class ActivityRemoveRedBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    /**
     * These seven items are held as plain View, so any child inside one must be found from that
     * view by the caller.
     */
    val item0: View = v(R.id.item0)
    val item1: View = v(R.id.item1)
    val item2: View = v(R.id.item2)
    val item3: View = v(R.id.item3)
    val item4: View = v(R.id.item4)
    val item5: View = v(R.id.item5)
    val item6: View = v(R.id.item6)
    val ivBack: ImageView = v(R.id.iv_back)
    val ivIcon: ImageView = v(R.id.iv_icon)
    val llTips: LinearLayout = v(R.id.ll_tips)
    val tvReward: TextView = v(R.id.tv_reward)
}

class ActivitySportRecordBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val backButton: ImageView = v(R.id.back_button)
    val caloriesValue: TextView = v(R.id.calories_value)
    val distanceValue: TextView = v(R.id.distance_value)
    val hoursValue: TextView = v(R.id.hours_value)
    val minutesValue: TextView = v(R.id.minutes_value)
    /**
     * A custom view type: week_chart must inflate as LineChartView, or building the binding throws
     * ClassCastException.
     */
    val weekChart: LineChartView = v(R.id.week_chart)
}

class ActivityTodayGasPriceBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val contentLayout: LinearLayout = v(R.id.content_layout)
    val recyclerView: RecyclerView = v(R.id.recycler_view)
    val top: View = v(R.id.top)
}

class FragmentEarnGoldBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val ivWithdraw: ImageView = v(R.id.iv_withdraw)
    val llAdContent: LinearLayout = v(R.id.ll_ad_content)
    val llSign: LinearLayout = v(R.id.ll_sign)
    val rvEarnTask: RecyclerView = v(R.id.rv_earn_task)
    val rvNewbieTask: RecyclerView = v(R.id.rv_newbie_task)
    /**
     * This layout's scrollView is a NestedScrollView while the lucky page's is a plain ScrollView;
     * each declared type must match its own layout.
     */
    val scrollView: NestedScrollView = v(R.id.scrollView)
    val signItem1: View = v(R.id.sign_item1)
    val signItem2: View = v(R.id.sign_item2)
    val signItem3: View = v(R.id.sign_item3)
    val signItem4: View = v(R.id.sign_item4)
    val signItem5: View = v(R.id.sign_item5)
    val signItem6: View = v(R.id.sign_item6)
    val signItem7: View = v(R.id.sign_item7)
    val tvMoney: TextView = v(R.id.tv_money)
    val tvTotalGold: TextView = v(R.id.tv_total_gold)
    val tvTotalSignDay: TextView = v(R.id.tv_total_sign_day)
}

class FragmentLuckyBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val ivRule: ImageView = v(R.id.iv_rule)
    val luck: View = v(R.id.luck)
    val pbMotionProcess: ProgressBar = v(R.id.pb_motion_process)
    val scrollView: ScrollView = v(R.id.scrollView)
    val tvDesItem8: TextView = v(R.id.tv_des_item8)
    val tvDuihuan: TextView = v(R.id.tv_duihuan)
    val tvLuckPeople: MyTextView = v(R.id.tv_luck_people)
    val tvProgress: TextView = v(R.id.tv_progress)
}

/**
 * The bindings without a body declare no fields, so their callers reach views only through root;
 * construction checks no ids for them.
 */
class ActivityBirthdayBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityBmiBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityBmiFlashearnBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityDataCountBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityDeviceDetailsBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityFeedbackBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityGuaguaBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityIdiomBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityIpBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityLoanBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityLoanCountBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityLoanRateBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityPersonalBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityRaceBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityRaceRuleBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityRestrictionRulesBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivitySettingBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivitySplashBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityThirdBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityTranslateBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityUnitConvertFlashearnBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityWebUtilBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityWithdrawBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityWriteInvitecodeBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class ActivityWxBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class DialogMoneyBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentBmi004Binding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentDataCountBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentFirewalkTrafficRestrictionBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentGuaguaBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentIdiomBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentLoanBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
/**
 * Unlike its body-less neighbours, this one looks up five ids, so each must exist in the layout it
 * is built over.
 */
class FragmentMyBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root) {
    val llTools: LinearLayout = v(R.id.ll_tools)
    val tvLogin: TextView = v(R.id.tv_login)
    val tvMyGold: TextView = v(R.id.tv_my_gold)
    val tvNickname: TextView = v(R.id.tv_nickname)
    val tvUserId: TextView = v(R.id.tv_user_id)
}

class FragmentRaceBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentTrafficRestrictionBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentWelfareBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class FragmentWelfare1Binding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
class IncludeSplashLayoutLoadingBinding(c: DataBindingComponent?, root: View) : PlainBinding(c, root)
