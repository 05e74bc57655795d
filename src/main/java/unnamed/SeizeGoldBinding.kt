package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.allen.library.shape.ShapeRelativeLayout
import com.allen.library.shape.ShapeTextView
import com.jallenia.walke.view.weight.LineChartView

/** The walk tab's (fragment_main) views, in the order ViewSeizeGoldBinding hands them over. */
abstract class SeizeGoldBinding protected constructor(
    bindingComponent: Any?, root: View, localFieldCount: Int,
    @JvmField val clPhone: ConstraintLayout, @JvmField val clPhoneTimer: ConstraintLayout, @JvmField val cvCgdb: CardView,
    @JvmField val flCar: FrameLayout, @JvmField val flClock: FrameLayout, @JvmField val flDate: FrameLayout,
    @JvmField val flH5: FrameLayout, @JvmField val flTop1: FrameLayout, @JvmField val flTop2: FrameLayout,
    @JvmField val flTop3: FrameLayout, @JvmField val flTop4: FrameLayout, @JvmField val hscro: LinearLayout,
    @JvmField val ivAdClock: ImageView, @JvmField val ivClock: TextView, @JvmField val ivDataDetail: ImageView,
    @JvmField val ivDoubleGoldAd: ImageView, @JvmField val ivNewPhone: TextView, @JvmField val ivOpenRed: ImageView,
    @JvmField val ivPhoneLottery: ImageView, @JvmField val ivRace: ImageView, @JvmField val ivTemp: TextView,
    @JvmField val ivTop: ImageView, @JvmField val ivTopTurntable: TextView, @JvmField val lavDoubleGold: LottieAnimationView,
    @JvmField val llAdContent: LinearLayout, @JvmField val llChart: LinearLayout, @JvmField val llCollect: LinearLayout,
    @JvmField val llDetailHint: LinearLayout, @JvmField val llMainHot: LinearLayoutCompat,
    @JvmField val llStepData: LinearLayout, @JvmField val llStepData004: LinearLayout, @JvmField val llStepNum: LinearLayout,
    @JvmField val llStorm: LinearLayout, @JvmField val llStormCheck: LinearLayout, @JvmField val llTodayData: LinearLayout,
    @JvmField val llTodayData004: LinearLayout, @JvmField val llWeekData004: LinearLayout, @JvmField val rcv004: RecyclerView,
    @JvmField val rlEarnWay: ShapeRelativeLayout, @JvmField val rlTimer: RelativeLayout, @JvmField val scrollChartMain: LineChartView,
    @JvmField val scrollView: ScrollView, @JvmField val seizeGoldItem1: View, @JvmField val seizeGoldItem2: View,
    @JvmField val seizeGoldItem3: View, @JvmField val seizeGoldItem4: View, @JvmField val seizeGoldItem5: View,
    @JvmField val seizeGoldItem6: View, @JvmField val seizeGoldItem7: View, @JvmField val tvDataDetail: TextView,
    @JvmField val tvDownload: TextView, @JvmField val tvEarnWay: TextView, @JvmField val tvGetgold: TextView,
    @JvmField val tvH5: ImageView, @JvmField val tvStartDouble: ShapeTextView, @JvmField val tvTimer: TextView,
    @JvmField val tvTodayHour: TextView, @JvmField val tvTodayHour004: TextView, @JvmField val tvTodayMin: TextView,
    @JvmField val tvTodayMin004: TextView, @JvmField val tvTodayStepCourse: TextView, @JvmField val tvTodayStepCourse004: TextView,
    @JvmField val tvTodayStepNum: TextView, @JvmField val tvTodayStepPower: TextView, @JvmField val tvTodayStepPower004: TextView,
    @JvmField val tvTopGold1: TextView, @JvmField val tvTopGold2: TextView, @JvmField val tvTopGold3: TextView,
    @JvmField val tvWithdraw: TextView,
) : ViewDataBinding(bindingComponent, root, localFieldCount)
