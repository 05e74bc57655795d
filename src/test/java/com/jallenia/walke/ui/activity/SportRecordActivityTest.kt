package com.jallenia.walke.ui.activity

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
import unnamed.saveTodaySteps
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SportRecordActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun sportRecordShowsTodayAndTheWeekFromTheHistory() {
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time
        PreferenceUtil.saveData("steps:day", SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday))
        PreferenceUtil.saveData("steps:today", 5000)
        // The first write of a new day moves yesterday into the history.
        saveTodaySteps(app, 12000)
        val activity = Robolectric.buildActivity(SportRecordActivity::class.java).setup().get()
        val binding = activity.mDataBinding
        assertEquals("7.20公里", binding.distanceValue.text.toString())
        assertEquals("02", binding.hoursValue.text.toString())
        assertEquals("00", binding.minutesValue.text.toString())
        assertEquals("400千卡", binding.caloriesValue.text.toString())
        assertArrayEquals(DateHelper.getWeekDates().toTypedArray(), ReflectionHelpers.getField(binding.weekChart, "xLabels"))
        assertArrayEquals(intArrayOf(0, 0, 0, 0, 0, 5000, 12000), ReflectionHelpers.getField(binding.weekChart, "dataValues"))
    }
}
