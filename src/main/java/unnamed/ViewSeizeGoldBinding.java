/*
 * Maps an inflated layout's views into the fields of SeizeGoldBinding. A static table gives each
 * view id a slot in the array that mapBindings fills from the view tree, and the private
 * constructor casts those slots in the superclass's parameter order. The binding has no variables
 * or observed fields, so its rebind cycle only sets and clears a dirty flag: invalidateAll marks
 * it dirty and requests a rebind, and executeBindings clears the mark.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.allen.library.shape.ShapeRelativeLayout;
import com.allen.library.shape.ShapeTextView;
import com.jallenia.walke.view.weight.LineChartView;
import com.csxm.firewalk.R;

/**
 * SeizeGoldBinding receives the mapped views through its constructor; only the root layout and the
 * dirty flags live in this class.
 */
public class ViewSeizeGoldBinding extends SeizeGoldBinding {

    /**
     * Null because the layout binds no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the objects array; values 2 to 69 each appear once, while
     * slots 0 and 1 are placed by mapBindings from the layout's binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * All bits set, so hasPendingBindings is true from construction; the constructor's
     * invalidateAll then lowers it to 1, which is still nonzero and still pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.seize_gold_item1, 2);
        sViewsWithIds.put(R.id.seize_gold_item2, 3);
        sViewsWithIds.put(R.id.seize_gold_item3, 4);
        sViewsWithIds.put(R.id.seize_gold_item4, 5);
        sViewsWithIds.put(R.id.seize_gold_item5, 6);
        sViewsWithIds.put(R.id.seize_gold_item6, 7);
        sViewsWithIds.put(R.id.seize_gold_item7, 8);
        // This id comes from another module's R class; it resolves because resource ids are merged
        // into one table when the app is built.
        sViewsWithIds.put(com.jallenia.ad.R.id.scrollView, 9);
        sViewsWithIds.put(R.id.iv_top, 10);
        sViewsWithIds.put(R.id.rl_earn_way, 11);
        sViewsWithIds.put(R.id.tv_earn_way, 12);
        sViewsWithIds.put(R.id.ll_step_num, 13);
        sViewsWithIds.put(R.id.tv_today_step_num, 14);
        sViewsWithIds.put(R.id.tv_withdraw, 15);
        sViewsWithIds.put(R.id.tv_h5, 16);
        sViewsWithIds.put(R.id.tv_top_gold2, 17);
        sViewsWithIds.put(R.id.fl_h5, 18);
        sViewsWithIds.put(R.id.fl_top_1, 19);
        sViewsWithIds.put(R.id.tv_top_gold1, 20);
        sViewsWithIds.put(R.id.fl_top_2, 21);
        sViewsWithIds.put(R.id.fl_top_3, 22);
        sViewsWithIds.put(R.id.tv_top_gold3, 23);
        sViewsWithIds.put(R.id.iv_phone_lottery, 24);
        sViewsWithIds.put(R.id.fl_top_4, 25);
        sViewsWithIds.put(R.id.iv_top_turntable, 26);
        sViewsWithIds.put(R.id.cl_phone, 27);
        sViewsWithIds.put(R.id.lav_double_gold, 28);
        sViewsWithIds.put(R.id.iv_double_gold_ad, 29);
        sViewsWithIds.put(R.id.tv_start_double, 30);
        sViewsWithIds.put(R.id.cl_phone_timer, 31);
        sViewsWithIds.put(R.id.tv_download, 32);
        sViewsWithIds.put(R.id.iv_race, 33);
        sViewsWithIds.put(R.id.tv_getgold, 34);
        sViewsWithIds.put(R.id.iv_open_red, 35);
        sViewsWithIds.put(R.id.ll_ad_content, 36);
        sViewsWithIds.put(R.id.ll_main_hot, 37);
        sViewsWithIds.put(R.id.iv_new_phone, 38);
        sViewsWithIds.put(R.id.iv_temp, 39);
        sViewsWithIds.put(R.id.fl_clock, 40);
        sViewsWithIds.put(R.id.iv_clock, 41);
        sViewsWithIds.put(R.id.iv_ad_clock, 42);
        sViewsWithIds.put(R.id.cv_cgdb, 43);
        sViewsWithIds.put(R.id.ll_storm_check, 44);
        sViewsWithIds.put(R.id.hscro, 45);
        sViewsWithIds.put(R.id.ll_collect, 46);
        sViewsWithIds.put(R.id.fl_date, 47);
        sViewsWithIds.put(R.id.fl_car, 48);
        sViewsWithIds.put(R.id.ll_today_data, 49);
        sViewsWithIds.put(R.id.tv_data_detail, 50);
        sViewsWithIds.put(R.id.iv_data_detail, 51);
        sViewsWithIds.put(R.id.ll_step_data, 52);
        sViewsWithIds.put(R.id.tv_today_step_course, 53);
        sViewsWithIds.put(R.id.tv_today_step_power, 54);
        sViewsWithIds.put(R.id.tv_today_hour, 55);
        sViewsWithIds.put(R.id.tv_today_min, 56);
        sViewsWithIds.put(R.id.scroll_chart_main, 57);
        sViewsWithIds.put(R.id.ll_today_data_004, 58);
        sViewsWithIds.put(R.id.ll_step_data_004, 59);
        sViewsWithIds.put(R.id.tv_today_step_course_004, 60);
        sViewsWithIds.put(R.id.tv_today_hour_004, 61);
        sViewsWithIds.put(R.id.tv_today_min_004, 62);
        sViewsWithIds.put(R.id.tv_today_step_power_004, 63);
        sViewsWithIds.put(R.id.ll_week_data_004, 64);
        sViewsWithIds.put(R.id.rcv_004, 65);
        sViewsWithIds.put(R.id.rl_timer, 66);
        sViewsWithIds.put(R.id.tv_timer, 67);
        sViewsWithIds.put(R.id.ll_chart, 68);
        sViewsWithIds.put(R.id.ll_detail_hint, 69);
    }

    /**
     * mapBindings walks the view tree once, fills the slots from the table and the tags, then
     * hands the array to the private constructor.
     */
    public ViewSeizeGoldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 70 is the array length and must be one more than the highest index in sViewsWithIds
        // (69). A new view needs both a table entry and a larger count.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 70, sIncludes, sViewsWithIds));
    }

    private ViewSeizeGoldBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Zero observed fields, then views in the superclass's parameter order. For example,
        // R.id.cl_phone maps to 27 in the table, so objects[27] becomes the first ConstraintLayout
        // argument. A cast that does not match the inflated view's class throws at construction;
        // an id absent from the layout leaves its slot null, and the cast passes null through.
        super(bindingComponent, view, 0
            , (ConstraintLayout) objects[27]
            , (ConstraintLayout) objects[31]
            , (CardView) objects[43]
            , (FrameLayout) objects[48]
            , (FrameLayout) objects[40]
            , (FrameLayout) objects[47]
            , (FrameLayout) objects[18]
            , (FrameLayout) objects[19]
            , (FrameLayout) objects[21]
            , (FrameLayout) objects[22]
            , (FrameLayout) objects[25]
            , (LinearLayout) objects[45]
            , (ImageView) objects[42]
            , (TextView) objects[41]
            , (ImageView) objects[51]
            , (ImageView) objects[29]
            , (TextView) objects[38]
            , (ImageView) objects[35]
            , (ImageView) objects[24]
            , (ImageView) objects[33]
            , (TextView) objects[39]
            , (ImageView) objects[10]
            , (TextView) objects[26]
            , (LottieAnimationView) objects[28]
            , (LinearLayout) objects[36]
            , (LinearLayout) objects[68]
            , (LinearLayout) objects[46]
            , (LinearLayout) objects[69]
            , (LinearLayoutCompat) objects[37]
            , (LinearLayout) objects[52]
            , (LinearLayout) objects[59]
            , (LinearLayout) objects[13]
            , (LinearLayout) objects[1]
            , (LinearLayout) objects[44]
            , (LinearLayout) objects[49]
            , (LinearLayout) objects[58]
            , (LinearLayout) objects[64]
            , (RecyclerView) objects[65]
            , (ShapeRelativeLayout) objects[11]
            , (RelativeLayout) objects[66]
            , (LineChartView) objects[57]
            , (ScrollView) objects[9]
            , (View) objects[2]
            , (View) objects[3]
            , (View) objects[4]
            , (View) objects[5]
            , (View) objects[6]
            , (View) objects[7]
            , (View) objects[8]
            , (TextView) objects[50]
            , (TextView) objects[32]
            , (TextView) objects[12]
            , (TextView) objects[34]
            , (ImageView) objects[16]
            , (ShapeTextView) objects[30]
            , (TextView) objects[67]
            , (TextView) objects[55]
            , (TextView) objects[61]
            , (TextView) objects[56]
            , (TextView) objects[62]
            , (TextView) objects[53]
            , (TextView) objects[60]
            , (TextView) objects[14]
            , (TextView) objects[54]
            , (TextView) objects[63]
            , (TextView) objects[20]
            , (TextView) objects[17]
            , (TextView) objects[23]
            , (TextView) objects[15]);
        // Clears the binding tag that mapBindings used to place this view and the root, so the
        // layout's markers are not left on the views.
        this.llStorm.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(view);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once on a later
        // frame and clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Every read and write of mDirtyFlags holds this object's lock, so an invalidation and a
        // rebind on different threads cannot interleave.
        synchronized(this) {
            // With no variables or expressions there is nothing to apply; clearing the flag is all
            // a rebind does.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return (mDirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false ;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while storing nothing, so setting any variable changes no
        // view.
        return true;
    }



}
