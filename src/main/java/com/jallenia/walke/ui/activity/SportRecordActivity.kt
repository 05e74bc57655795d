/*
 * Shows step history for the current user. initView loads saved step records into stepRecords,
 * fills today's summary and draws a weekly chart from those records. It then shows the ad
 * container only when LoginChecker allows ads. Each summary value is worked out from today's step
 * count alone, using fixed factors.
 */
package com.jallenia.walke.ui.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jallenia.base.data.bean.StepDataBean
import com.csxm.firewalk.R
import unnamed.ActivityHelper
import unnamed.ActivitySportRecordBinding
import unnamed.AppHolder
import unnamed.BaseViewModel
import unnamed.ChartHelper
import unnamed.DateHelper
import unnamed.LoginChecker
import unnamed.StepRepository

class SportRecordActivity : ActivityHelper<BaseViewModel<*>, ActivitySportRecordBinding>() {

    private val stepRecords = ArrayList<StepDataBean>()
    private lateinit var adContainer: LinearLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_sport_record
    }

    override fun initView() {
        adContainer = findViewById(R.id.ll_ad_content)
        
        loadStepData()

        if (LoginChecker.instance.shouldShowAd()) {
            showAd(adContainer)
            adContainer.visibility = View.VISIBLE
        } else {
            adContainer.visibility = View.GONE
        }

        mDataBinding.backButton.setOnClickListener {
            finish()
        }
    }

    override fun initDataObserver() {
    }

    private fun loadStepData() {
        // Cleared first so that a second load does not add the same history twice.
        stepRecords.clear()
        val context = AppHolder.instance.app
        stepRecords.addAll(StepRepository.getHistoryDataList(context))

        // Today's summary
        val todaySteps = StepRepository.getTodaySteps(context)
        showSummary(todaySteps)

        // Weekly chart
        showWeeklyChart()
    }

    private fun showSummary(todaySteps: Int) {
        val distanceStr = "${formatDistance(todaySteps)}公里"
        // The span from length - 2 to length covers the two-character unit suffix, drawn at 11 dp;
        // e.g. 10000 steps give "6.00" followed by the resized unit.
        setAbsoluteSizeSpan(mDataBinding.distanceValue, distanceStr, 11, distanceStr.length - 2, distanceStr.length)
        mDataBinding.hoursValue.text = formatHours(todaySteps)
        mDataBinding.minutesValue.text = formatMinutes(todaySteps)
        val caloriesStr = "${calculateCalories(todaySteps)}千卡"
        // The calorie unit suffix is also two characters, so the same offsets resize just the
        // unit.
        setAbsoluteSizeSpan(mDataBinding.caloriesValue, caloriesStr, 11, caloriesStr.length - 2, caloriesStr.length)
    }

    private fun showWeeklyChart() {
        val dailySteps = ArrayList<Int>()
        val weekDates = DateHelper.getWeekDates()
        
        for (date in weekDates) {
            var hasData = false
            for (record in stepRecords) {
                // A week date with no matching record gets 0 in dailySteps.
                if (record.curDate == date) {
                    dailySteps.add(record.steps)
                    hasData = true
                }
            }
            if (!hasData) {
                dailySteps.add(0)
            }
        }

        // Because the fold starts from (0, 0), maxVal is never below 0 and minVal never above 0;
        // e.g. [0, 3200, 5000] gives (5000, 0).
        val (maxVal, minVal) = dailySteps.fold(Pair(0, 0)) { acc, value ->
            Pair(maxOf(acc.first, value), minOf(acc.second, value))
        }
        val yLabels = mDataBinding.weekChart.computeLabels(maxVal.toString(), minVal.toString())
        mDataBinding.weekChart.setData(weekDates.toTypedArray(), yLabels, ChartHelper.toValueArray(dailySteps))
    }

    // 计算消耗的卡路里（千卡）
    private fun calculateCalories(steps: Int): String {
        // 10000 steps: 10000 * 0.6 / 60 = 100, then * 200 / 60 ≈ 333.3, truncated to "333".
        return (steps * 0.6 / 60.0 * 200 / 60.0).toInt().toString()
    }

    // 获取运动时间（小时）
    private fun formatHours(steps: Int): String {
        // 10000 steps: 6000 / 3600 ≈ 1.67, truncated to 1 and padded to "01"; values of 10 or more
        // get no padding.
        val hours = (steps * 0.6 / 60 / 60).toInt()
        return if (hours < 10) "0$hours" else hours.toString()
    }

    // 获取运动时间（分钟）
    private fun formatMinutes(steps: Int): String {
        // Takes the whole minutes left after whole hours: 10000 steps give 6000 / 60 = 100 and 100
        // % 60 = 40, so with formatHours the display reads 01 and 40.
        val minutes = (steps * 0.6 / 60 % 60).toInt()
        return if (minutes < 10) "0$minutes" else minutes.toString()
    }

    // 格式化距离显示
    private fun formatDistance(steps: Int): String {
        // 10000 steps: 6000 / 1000 = 6, formatted as "6.00"; the decimal separator follows the
        // default locale.
        return String.format("%.2f", steps * 0.6 / 1000.0)
    }

    // 为文本的指定区间设置字号
    private fun setAbsoluteSizeSpan(textView: TextView?, text: String, textSizeDp: Int, start: Int, end: Int) {
        val builder = SpannableString(text)
        // The true flag makes the size dp instead of pixels; with SPAN_INCLUSIVE_EXCLUSIVE, text
        // inserted at start takes the size but text inserted at end does not.
        builder.setSpan(AbsoluteSizeSpan(textSizeDp, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // A null TextView means nothing is set.
        textView?.text = builder
    }
}
