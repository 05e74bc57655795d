/*
 * Shows the daily clock-in card and its button, and runs the clock-in through ClockInPresenter.
 * Each onResume fetches the clock-in info into clockInInfo. The first resume that finds the stored
 * flag still set also clocks in at once. updateClockInViews then styles the card by clock-in type
 * and package name. It either shows a button labelled with a coin amount or starts a one-second
 * countdown whose end reloads the info. clockInInfo and the timer pair are shared state, and
 * stopTimers must run before a new countdown starts and again when the activity is destroyed.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.jallenia.base.data.bean.ClockInInfoBean
import com.csxm.firewalk.R
import unnamed.ActivityHelper
import unnamed.ClickDebounceHelper
import unnamed.DateHelper
import unnamed.GsonUtil
import unnamed.LogHelper
import unnamed.SpHelper
import unnamed.UserInfoHelper
import unnamed.BaseViewModel
import unnamed.ActivityClockInBinding
import unnamed.ClockInPresenter
import unnamed.ClockInHelper
import unnamed.CoinCalculator
import unnamed.LoginChecker
import java.util.Calendar
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class ClockInActivity : ActivityHelper<BaseViewModel<*>, ActivityClockInBinding>() {

    /**
     * Assigned in initView; loadClockInInfo and the button handler call fetchInfo and clockIn on
     * it, so both rely on initView having already run.
     */
    private lateinit var presenter: ClockInPresenter
    /**
     * Stays null until the first fetch; while null, updateClockInViews draws nothing and the
     * button's clock-in branch does nothing. The countdown decrements timeSlot directly on this
     * object.
     */
    private var clockInInfo: ClockInInfoBean? = null
    /**
     * The countdown task and timer are kept so stopTimers can cancel them when the countdown ends,
     * when a reload starts a new one, and in onDestroy.
     */
    private var refreshTask: TimerTask? = null
    private var refreshTimer: Timer? = null

    override fun getLayoutId(): Int = R.layout.activity_clock_in

    override fun initDataObserver() {
        // no-op
    }

    /**
     * The presenter is created before the click listeners, whose handlers use it. The ad is shown
     * only for one specific package name, and only when LoginChecker.shouldShowAd returns true.
     */
    override fun initView() {
        presenter = ClockInPresenter()
        bindClickListeners()
        if (packageName == "com.cssf.walkprofit") {
            if (LoginChecker.shouldShowAd()) {
                showAd(true)
            }
        }
    }

    /**
     * The back icon just closes the screen. In no-reward mode, or when ClockInHelper reports today
     * as done, the main button only shows a toast and finishes. Otherwise it clocks in only once
     * info has loaded with access == 1, and success reloads with autoClock true.
     */
    private fun bindClickListeners() {
        ClickDebounceHelper.setDebouncedClick(mDataBinding.ivBack) {
            finish()
        }
        ClickDebounceHelper.setDebouncedClick(mDataBinding.rlButton) {
            if (ClockInHelper.isNoReward(this) || ClockInHelper.isClockedIn(this)) {
                showToast("打卡成功~")
                finish()
            } else {
                clockInInfo?.let { info ->
                    if (info.access == 1) {
                        presenter.clockIn(this) {
                            loadClockInInfo(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag under key "ClockInActivity" defaults to true, so on the first resume it is read as
     * true, set to false, and the load then auto-clocks-in. Later resumes read false and only
     * display. The `as Boolean` cast throws ClassCastException if that key holds another type.
     */
    override fun onResume() {
        super.onResume()
        // The flag is written false before loading, so a failed or slow fetch still won't repeat
        // the automatic clock-in on the next resume.
        val autoClock = SpHelper.getValue("ClockInActivity", true) as Boolean
        if (autoClock) {
            SpHelper.putValue("ClockInActivity", false)
            loadClockInInfo(true)
        } else {
            loadClockInInfo(false)
        }
    }

    /**
     * In no-reward mode no request is sent, and the views are redrawn from whatever clockInInfo
     * already holds, which draws nothing if it is still null. Otherwise the result replaces
     * clockInInfo, the views redraw, and when autoClock is true and access == 1 a clock-in is sent
     * whose callback starts this method again with true.
     */
    private fun loadClockInInfo(autoClock: Boolean) {
        if (ClockInHelper.isNoReward(this)) {
            updateClockInViews()
            return
        }

        presenter.fetchInfo(this) { res ->
            LogHelper.d("=====" + GsonUtil.toJson(res))
            clockInInfo = res
            // The card is redrawn before any clock-in request, so the user sees the fetched state
            // even if clockIn then fails.
            updateClockInViews()
            if (res.access == 1 && autoClock) {
                presenter.clockIn(this) {
                    loadClockInInfo(true)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateClockInViews() {
        // The device's default time zone decides the month and weekday labels, while the other
        // date text comes from DateHelper.
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        // Calendar.MONTH is zero-based, hence the +1. January gives 0 + 1 = 1, which maps to "01",
        // and the else arm covers 12.
        val month = when (calendar[Calendar.MONTH] + 1) {
            1 -> "01"; 2 -> "02"; 3 -> "03"; 4 -> "04"; 5 -> "05"; 6 -> "06"
            7 -> "07"; 8 -> "08"; 9 -> "09"; 10 -> "10"; 11 -> "11"; else -> "12"
        }
        // Calendar.DAY_OF_WEEK uses 1 for Sunday (mapped to "天") through 7 for Saturday, and the
        // else arm takes 7.
        val week = when (calendar[Calendar.DAY_OF_WEEK]) {
            1 -> "天"; 2 -> "一"; 3 -> "二"; 4 -> "三"; 5 -> "四"
            6 -> "五"; else -> "六"
        }

        // Everything below runs only once info has been fetched. The day, date and nickname set
        // here are defaults that several package branches overwrite.
        clockInInfo?.let { info ->
            mDataBinding.rlClockRoot.visibility = VISIBLE
            mDataBinding.tvDay.text = DateHelper.getDayOfMonth().toString()

            mDataBinding.tvDate.text = DateHelper.getYearMonth()
            mDataBinding.tvNickname.text = UserInfoHelper.getUserInfo(this).nickname
            // Type 1 and type 2 pick different images, colours and texts. For any other value only
            // the common fields above and the button section below are updated. isOvertime == 0
            // selects the regular-window title and time text; any other value selects the make-up
            // texts.
            when (info.currentClockInType) {
                1 -> { // 早起
                    if (info.isOvertime == 0) {
                        mDataBinding.tvClockTitle.setText("早起打卡")
                        mDataBinding.tvClockTime.setText("早起打卡 06:00-09:00")
                    } else {
                        mDataBinding.tvClockTitle.setText("早起补卡")
                        mDataBinding.tvClockTime.setText("早起补卡 09:00-20:00")
                    }
                    mDataBinding.ivClockBg.setImageResource(R.drawable.img_clockin_morning)
                    mDataBinding.tvClockTime.setTextColor(resources.getColor(com.jallenia.ad.R.color.white))
                    mDataBinding.rlClockRoot.setBackgroundResource(R.color.c9ED1DF)
                    mDataBinding.llTipLeft.visibility = GONE
                    mDataBinding.llTipRight.visibility = VISIBLE
                    mDataBinding.tvSlogan.text = "真开心又在清晨遇见你"
                    // Each package name gets its own styling on top of the type-1 defaults just
                    // set. A name not listed falls to else, which only changes the centre
                    // background.
                    when (packageName) {
                        "com.day.walker" -> {
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_shape)
                            mDataBinding.ivClockBg.visibility = GONE
                            mDataBinding.ivGreeting.visibility = GONE
                        }

                        "com.csxx.walker" -> {
                            mDataBinding.ivGreeting.visibility = GONE
                            // Views fetched with findViewById rather than through the binding must
                            // exist in this package's layout. A missing id returns null, and the
                            // chained call then throws.
                            mDataBinding.root.findViewById<ViewGroup>(R.id.ll_clock_root)
                                .setBackgroundResource(R.drawable.icon_clock_bg)
                            mDataBinding.root.findViewById<ImageView>(R.id.iv_clock_top)
                                .setImageResource(R.drawable.icon_clock_top)
                            mDataBinding.root.findViewById<TextView>(R.id.tv_month).setText(month)
                            mDataBinding.tvDate.setText(DateHelper.getLunarDate())
                            mDataBinding.tvNickname.text = "顺其自然"
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                        }

                        "com.jallenia.walker", "com.treasure.walker", "com.speed.walker", "com.cssg.flashearn", "com.csxh.health" -> {
                            mDataBinding.rlClockRoot.setBackgroundResource(R.drawable.bg_clock_in)
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                            mDataBinding.tvNickname.text = "让清晨的阳光陪你"
                            mDataBinding.ivClockBg.visibility = GONE
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_morning2)
                            mDataBinding.tvDate.setText(DateHelper.getWeekText())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey).text = "星期$week"
                            mDataBinding.tvSlogan.text = "做自己"
                        }

                        "com.cssf.walkprofit" -> {
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.ivClockBg.visibility = GONE
                            mDataBinding.tvDate.setText(DateHelper.getWeekText())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey).setText("星期$week")
                            mDataBinding.rlClockRoot.setBackgroundResource(R.drawable.bg_clock_in)
                        }

                        "com.csxm.firewalk" -> {
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.rlClockRoot.setBackgroundResource(R.drawable.bg_clock_in)
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                            mDataBinding.tvNickname.text = "让清晨的阳光陪你"
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_img)
                            mDataBinding.tvDate.setText(DateHelper.getWeekText())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey).setText("星期$week")
                            mDataBinding.tvSlogan.text = "做自己"
                            mDataBinding.tvClockTitle.setTextColor(Color.BLACK)
                            mDataBinding.ivBack.setImageResource(R.drawable.icon_back_black)
                            // These later assignments replace the week text and tv_dey value set a
                            // few lines above, so the lunar date and lunar week are what end up
                            // shown.
                            mDataBinding.tvDate.setText(DateHelper.getLunarDate())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey)
                                .setText(DateHelper.getLunarWeek())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_des)
                                .setText(DateHelper.getDayOfMonth().toString())
                            mDataBinding.tvClockTime.setTextColor(resources.getColor(com.jallenia.ad.R.color.black))
                        }

                        else -> {
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_morning)
                        }
                    }
                    // Set after the package switch, so branches that hid ivGreeting still load
                    // this image into the hidden view.
                    mDataBinding.ivGreeting.setImageResource(R.drawable.icon_clockin_goodmorning)
                }

                2 -> { // 早睡
                    if (info.isOvertime == 0) {
                        mDataBinding.tvClockTitle.setText("早睡打卡")
                        mDataBinding.tvClockTime.setText("早睡打卡 20:00-23:00")
                    } else {
                        mDataBinding.tvClockTitle.setText("早睡补卡")
                        mDataBinding.tvClockTime.setText("早睡补卡 23:00-06:00")
                    }
                    mDataBinding.ivClockBg.setImageResource(R.drawable.img_clockin_night)
                    mDataBinding.tvClockTime.setTextColor(resources.getColor(R.color.cc3ccee))
                    mDataBinding.rlClockRoot.setBackgroundResource(R.color.c6786A6)
                    mDataBinding.llTipLeft.visibility = VISIBLE
                    mDataBinding.llTipRight.visibility = GONE
                    mDataBinding.tvSlogan.text = "再忙也要记得早睡哦"

                    // This mirrors the type-1 switch with night resources. Here one package name
                    // has its own branch although its body matches the grouped branch below it.
                    when (packageName) {
                        "com.day.walker" -> {
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_shape)
                            mDataBinding.ivClockBg.visibility = GONE
                            mDataBinding.ivGreeting.visibility = GONE
                        }

                        "com.csxx.walker" -> {
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.root.findViewById<ViewGroup>(R.id.ll_clock_root)
                                .setBackgroundResource(R.drawable.icon_clock_bg2)
                            mDataBinding.root.findViewById<ImageView>(R.id.iv_clock_top)
                                .setImageResource(R.drawable.icon_clock_top2)
                            mDataBinding.root.findViewById<TextView>(R.id.tv_month).setText(month)
                            mDataBinding.tvDate.setText(DateHelper.getLunarDate())
                            mDataBinding.tvNickname.text = "顺其自然"
                            mDataBinding.tvDate.setText(DateHelper.getLunarDate())
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                        }

                        "com.jallenia.walker" -> {
                            mDataBinding.rlClockRoot.setBackgroundResource(R.drawable.bg_clock_in)
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                            mDataBinding.tvNickname.text = "让日落的晚霞吻你"
                            mDataBinding.ivClockBg.visibility = GONE
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_night2)
                            mDataBinding.tvDate.setText(DateHelper.getWeekText())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey).text = "星期$week"
                            mDataBinding.tvSlogan.text = "做自己"
                        }
                        "com.treasure.walker", "com.speed.walker", "com.cssg.flashearn", "com.csxh.health" -> {
                            mDataBinding.rlClockRoot.setBackgroundResource(R.drawable.bg_clock_in)
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                            mDataBinding.tvNickname.text = "让日落的晚霞吻你"
                            mDataBinding.ivClockBg.visibility = GONE
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_night2)
                            mDataBinding.tvDate.setText(DateHelper.getWeekText())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey).text = "星期$week"
                            mDataBinding.tvSlogan.text = "做自己"
                        }

                        "com.cssf.walkprofit" -> {
                            mDataBinding.llTipRight.visibility = GONE
                            mDataBinding.ivClockBg.visibility = GONE
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.tvNickname.text = "让日落的晚霞吻你,做自己"
                            mDataBinding.tvDate.setText(DateHelper.getWeekText())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey).setText("星期$week")
                            mDataBinding.rlClockRoot.setBackgroundResource(R.drawable.bg_night_clock)
                        }

                        "com.csxm.firewalk" -> {
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.rlClockRoot.setBackgroundResource(R.drawable.bg_night_clock)
                            mDataBinding.llTipLeft.visibility = GONE
                            mDataBinding.llTipRight.visibility = GONE
                            mDataBinding.tvNickname.text = "让日落的晚霞吻你"
                            mDataBinding.ivGreeting.visibility = GONE
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_img)
                            mDataBinding.tvDate.setText(DateHelper.getWeekText())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey).setText("星期$week")
                            mDataBinding.tvSlogan.text = "做自己"
                            mDataBinding.tvClockTitle.setTextColor(Color.WHITE)
                            mDataBinding.ivBack.setImageResource(R.drawable.icon_back_white)
                            mDataBinding.tvDate.setText(DateHelper.getLunarDate())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_dey)
                                .setText(DateHelper.getLunarWeek())
                            mDataBinding.root.findViewById<TextView>(R.id.tv_des)
                                .setText(DateHelper.getDayOfMonth().toString())
                            mDataBinding.tvClockTime.setTextColor(resources.getColor(com.jallenia.ad.R.color.black))
                        }

                        else -> {
                            mDataBinding.rlCenter.setBackgroundResource(R.drawable.bg_clockin_center_night)
                        }
                    }
                    mDataBinding.ivGreeting.setImageResource(R.drawable.icon_clockin_goodnight)
                }
            }

            // In no-reward mode the bottom area is hidden whatever the access value. The button
            // then shows a bare label without any coin amount.
            if (ClockInHelper.isNoReward(this)) {
                mDataBinding.llBottom.visibility = GONE
            }

            // When access == 1 the button appears, and its label is the regular or make-up prefix
            // depending on isOvertime. Unless no-reward mode is on, the label also carries the
            // coin count from CoinCalculator, which takes the user's point, startDoublePoint and
            // info.point, giving e.g. "打卡+N金币".
            if (info.access == 1) { // 可打卡
                mDataBinding.rlClockButton.visibility = VISIBLE
                if (info.isOvertime == 0) {
                    if (ClockInHelper.isNoReward(this)) {
                        mDataBinding.tvButton.setText("打卡")
                    } else {
                        mDataBinding.tvButton.setText(
                            "打卡" + "+" + CoinCalculator.calculateCoins(UserInfoHelper.getUserInfo(this).point,UserInfoHelper.getUserInfo(this).startDoublePoint, info.point) + "金币"
                        )
                    }
                } else {
                    if (ClockInHelper.isNoReward(this)) {
                        mDataBinding.tvButton.setText("补卡")
                    } else {
                        mDataBinding.tvButton.setText(
                            "补卡" + "+" + CoinCalculator.calculateCoins(
                                UserInfoHelper.getUserInfo(this).point,
                                UserInfoHelper.getUserInfo(this).startDoublePoint,
                                info.point
                            ) + "金币"
                        )
                    }
                }
            } else { // 倒计时
                mDataBinding.rlClockButton.visibility = GONE
                // A reload (on resume, say) replaces the countdown that is already running.
                stopTimers()
                // The task runs on the Timer's background thread. Posting through tvButton moves
                // every view change and the reload onto the UI thread.
                refreshTask = object : TimerTask() {
                    override fun run() {
                        mDataBinding.tvButton.post {
                            info.let { bean ->
                                if (bean.currentClockInType == 2) {
                                    val slot = formatSeconds(bean.timeSlot)
                                    mDataBinding.tvButton.text = "距离早起打卡 ${slot}"
                                } else {
                                    val slot = formatSeconds(bean.timeSlot)
                                    mDataBinding.tvButton.text = "距离早睡打卡 ${slot}"
                                }
                                // Each tick shows the value first and decrements it afterwards.
                                // With timeSlot 2 the ticks show 00:00:02, 00:00:01 and 00:00:00;
                                // the value then reaches -1, and the countdown stops and reloads
                                // with autoClock true.
                                bean.timeSlot--
                                if (bean.timeSlot < 0) {
                                    stopTimers()
                                    loadClockInInfo(true)
                                }
                            }
                        }
                    }
                }
                // A fresh Timer is made every time because a cancelled Timer or TimerTask cannot
                // be scheduled again.
                refreshTimer = Timer()
                // A delay of 0 draws the first tick at once, then the task repeats about every
                // 1000 ms with fixed delay.
                refreshTimer?.schedule(refreshTask, 0, 1000)
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and zero-pads any single-digit part. For
     * 3725: 3725/3600 = 1 → "01", 3725/60 % 60 = 2 → "02", and 3725 % 60 = 5 → "05", giving
     * "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
     */
    private fun formatSeconds(seconds: Int): String {
        val hh = (seconds / 3600).toString()
        val mm = (seconds / 60 % 60).toString()
        val ss = (seconds % 60).toString()
        val h = if (hh.length == 1) "0$hh" else hh
        val m = if (mm.length == 1) "0$mm" else mm
        val s = if (ss.length == 1) "0$ss" else ss
        return "$h:$m:$s"
    }

    /**
     * Stopping the timers here keeps ticks from posting to views or starting reloads after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimers()
    }

    /**
     * Cancels the task and ends the timer thread, then drops both references so the next countdown
     * starts from new objects. It does nothing when both are already null.
     */
    private fun stopTimers() {
        refreshTask?.cancel()
        refreshTimer?.cancel()
        refreshTask = null
        refreshTimer = null
    }
}
