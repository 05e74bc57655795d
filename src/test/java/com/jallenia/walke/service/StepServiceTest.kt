/*
 * Robolectric test of StepService with a fake step-counter sensor. Sensor readings sent to the
 * service are added to today's stored steps, and the total appears in notification 110. A what-0
 * message sent through the bound Messenger is answered with what 1 and the total under "steps".
 */
package com.jallenia.walke.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import unnamed.getTodaySteps
import unnamed.saveTodaySteps

@RunWith(RobolectricTestRunner::class)
class StepServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun boundServiceCountsSensorStepsAndAnswersTheMessenger() {
        // The fake counter is registered before the service is created, so the service finds it
        // when it starts.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        sensors.addSensor(counter)
        // Today starts at 120, so the readings are added on top of it.
        saveTodaySteps(app, 120)
        val service = Robolectric.buildService(StepService::class.java).create().get()
        val binder = service.onBind(Intent())
        // Traced: 1000 adds 0 (120), 1050 adds 50 (170), 30 adds 30 (200), 100 adds 70 (270).
        val steps = listOf(1000f, 1050f, 30f, 100f).map {
            // Steps 11 s apart: the service reads the real clock, so its last stamp moves back 11 s.
            ReflectionHelpers.setField(service, "lastNotifyTime", ReflectionHelpers.getField<Long>(service, "lastNotifyTime") - 11_000)
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, floatArrayOf(it)).build())
            getTodaySteps(app)
        }
        // The first reading adds 0, a rise adds the difference, a drop (the counter restarted) adds the reading.
        assertEquals(listOf(120, 170, 200, 270), steps)
        // Posted at the first step and again 33 s later.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(110)
        assertEquals("今日步数270步", notification.extras.getString(Notification.EXTRA_TEXT))

        var reply: Message? = null
        // The handler keeps a copy made by Message.obtain(it) because the looper recycles the
        // original once it has been dispatched.
        val replyTo = Messenger(Handler(Looper.getMainLooper()) { reply = Message.obtain(it); true })
        Messenger(binder).send(Message.obtain(null, 0).apply { this.replyTo = replyTo })
        // Draining the main looper delivers the service's reply to the handler.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, reply!!.what)
        assertEquals(270, reply!!.data.getInt("steps"))
    }
}
