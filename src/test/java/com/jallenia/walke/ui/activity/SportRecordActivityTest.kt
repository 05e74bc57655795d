/*
 * Robolectric test of SportRecordActivity. Six past days are written into the step history by
 * letting UserStepsHelper's day roll-over run once per day, and today is then set to 12000. The
 * test checks today's distance, time and calories, the chart's labels and values, and where the
 * chart draws its value labels.
 */
package com.jallenia.walke.ui.activity

import android.graphics.Canvas
import android.graphics.Paint
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import unnamed.DateHelper
import unnamed.PreferenceUtil
import unnamed.getTodaySteps
import unnamed.saveTodaySteps
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SportRecordActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun sportRecordShowsTodayAndTheWeekFromTheHistory() {
        val week = listOf(3000, 0, 2000, 2400, 8765, 5000, 12000)
        // Each pass stores a day from 6 down to 1 days ago with its count; the read then moves
        // that day into the history, which ends up holding the first six counts.
        for (i in 0..5) {
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, i - 6) }.time
            PreferenceUtil.saveData("steps:day", SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day))
            PreferenceUtil.saveData("steps:today", week[i])
            // The first read of a new day moves the finished day into the history.
            getTodaySteps(app)
        }
        // The expected figures equal 12000 × 0.6 m, 12000 ÷ 100 minutes and 12000 ÷ 30 kcal.
        saveTodaySteps(app, 12000)
        val activity = Robolectric.buildActivity(SportRecordActivity::class.java).setup().get()
        val binding = activity.mDataBinding
        assertEquals("7.20公里", binding.distanceValue.text.toString())
        assertEquals("02", binding.hoursValue.text.toString())
        assertEquals("00", binding.minutesValue.text.toString())
        assertEquals("400千卡", binding.caloriesValue.text.toString())
        assertArrayEquals(DateHelper.getWeekDates().toTypedArray(), ReflectionHelpers.getField(binding.weekChart, "xLabels"))
        assertArrayEquals(week.toIntArray(), ReflectionHelpers.getField(binding.weekChart, "dataValues"))
        val labels = mutableListOf<Pair<Int, Float>>()
        // This canvas only records the drawText calls whose text is a number, with their y.
        binding.weekChart.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                text.toIntOrNull()?.let { labels += it to y }
            }
        })
        // Every day, the first too, gets its value label, drawn higher the larger the value.
        assertEquals(week, labels.map { it.first })
        // A larger value has a smaller y, so sorting by y in descending order lists the values
        // from smallest to largest.
        assertEquals(week.sorted(), labels.sortedByDescending { it.second }.map { it.first })
    }
}
