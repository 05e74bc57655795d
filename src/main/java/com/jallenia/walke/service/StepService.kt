/*
 * Counts steps from the device's step sensor and shows them in a foreground notification. The
 * daily total and the base reading are persisted through getTodaySteps/saveTodaySteps and
 * getBaseStep/saveBaseStep. Binding registers the sensor listener and returns a Messenger: a
 * message with what 0 gets a reply with what 1 carrying today's steps under "steps". Unbinding
 * unregisters the listener. onStartCommand builds the notification and promotes the service to the
 * foreground under id 110. Each sensor event then updates the totals and may rebuild that same
 * notification, at most once per 30 seconds.
 */
package com.jallenia.walke.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger

import com.jallenia.walke.receiver.ThirdActivity

import unnamed.AppVariant
import unnamed.CallbackRegistry
import unnamed.ChannelConfig
import unnamed.ContextHolder
import unnamed.NotificationUtils
import unnamed.getBaseStep
import unnamed.getTodaySteps
import unnamed.saveBaseStep
import unnamed.saveTodaySteps

class StepService : Service(), SensorEventListener {

    /**
     * This holds the time of the last post in milliseconds. Because it starts at 0, the first
     * showStepNotification call always builds a notification, so the lateinit notification is set
     * before startForeground reads it.
     */
    private var lastNotifyTime = 0L

    companion object {
        /**
         * The no-argument Handler uses the Looper of the thread that constructs it. Here that is
         * the thread creating the service, where the messenger field is initialised.
         */
        class IncomingHandler : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> {
                        // The reply goes to the Messenger the client put in replyTo, and the step
                        // count is read fresh from storage on each request.
                        msg.replyTo.send(
                            Message.obtain(
                                null,
                                1
                            ).apply {
                                data = Bundle().apply {
                                    putInt("steps", getTodaySteps(ContextHolder.getContext()))
                                }
                            }
                        )
                    }
                }
                // The message is passed to the base handler after any reply, and any what value
                // other than 0 gets only this call.
                super.handleMessage(msg)
            }
        }
    }

    /**
     * One messenger is shared by every bind, so each client talks to the same handler.
     */
    private val messenger = Messenger(IncomingHandler())

    private lateinit var notificationUtils: NotificationUtils
    private lateinit var notification: Notification
    private var sensorManager: SensorManager? = null

    /**
     * Every bind re-runs sensor registration, which first drops any earlier listener.
     */
    override fun onBind(intent: Intent): IBinder? {
        registerStepSensor()
        return messenger.binder
    }

    // 0 = step counter sensor, 1 = step detector sensor
    private var sensorType = -1
    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed. showStepNotification
     * must run before startForeground because it is what assigns notification.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showStepNotification()
        startForeground(110, notification)
        return START_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        // sensorManager stays non-null, so the next bind's registerStepSensor unregisters again
        // before registering.
        sensorManager?.unregisterListener(this)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification posted under id 110.
        stopForeground(true)
    }

    /**
     * Despite the method name, this only registers a callback that overrides nothing; no channel
     * is built here.
     */
    private fun createNotificationChannel() {
        CallbackRegistry.register(object : CallbackRegistry.Callback {})
    }

    private fun showStepNotification() {
        // The notification is rebuilt at most once per 30 s, counted from the last post.
        if (System.currentTimeMillis() - lastNotifyTime >= 30_000L) {
            // NotificationUtils is created once, on the first rebuild, and reused afterwards.
            if (!::notificationUtils.isInitialized) {
                notificationUtils = NotificationUtils(this)
            }
            val notificationIntent = Intent(this, ThirdActivity::class.java)
            // The request code is 0 and the flag is immutable; tapping the notification opens
            // ThirdActivity, which may forward to the splash screen.
            val pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            // The title depends on two checks: the package must match one of the two happy
            // variants, and channel "003" must be set. Every other combination gets the same
            // default title.
            val contentTitle =
                if (ContextHolder.getContext().packageName == AppVariant.happy.getPackageName() || ContextHolder.getContext().packageName == AppVariant.happyStore.getPackageName()) {
                    if (ChannelConfig.getChannel() == "003") {
                        "每日运动，健康多多"
                    } else {
                        "[通知]您的100元现金奖励已到账，请及时领取～"
                    }
                } else {
                    "[通知]您的100元现金奖励已到账，请及时领取～"
                }
            val contentText = "今日步数" + getTodaySteps(applicationContext) + "步"
            // The notification is kept in the field so a later onStartCommand within 30 seconds
            // reuses it. Notifying with id 110 replaces the foreground notification in place.
            notification = notificationUtils.createNotification(contentTitle, contentText, pendingIntent)
            notificationUtils.getManager().notify(110, notification)
            lastNotifyTime = System.currentTimeMillis()
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The stored base is the last raw reading in counter mode, or a running count of detected
        // steps in detector mode.
        val baseStep: Int = getBaseStep(this)
        when (sensorType) {
            0 -> {
                val stepCounter = event.values[0].toInt()
                // A base of 0 means there is no earlier reading, so the reading itself becomes the
                // base. For example, a base of 0 and a reading of 5000 add 0 steps, and a
                // following reading of 5012 adds 12.
                val previousReading = if (baseStep == 0) {
                    stepCounter
                } else {
                    baseStep
                }
                // If the reading drops below the stored base, the total restarted from 0 (after a
                // reboot, say), so the whole reading is added to today.
                if (stepCounter < previousReading) {
                    // For example, a base of 5000 and a reading of 30 after a restart add 30
                    // steps, and 30 becomes the new base.
                    saveTodaySteps(this, getTodaySteps(this) + stepCounter)
                } else {
                    saveTodaySteps(
                        this,
                        getTodaySteps(this) + (stepCounter - previousReading)
                    )
                }
                // The latest raw reading is stored in every case, so the next event measures from
                // it.
                saveBaseStep(this, stepCounter)
            }
            1 -> {
                var newBaseStep = baseStep
                // The detector reports 1.0 per detected step; any other value adds nothing.
                if (event.values[0] == 1.0f) {
                    saveTodaySteps(this, getTodaySteps(this) + 1)
                    newBaseStep += 1
                }
                saveBaseStep(this, newBaseStep)
            }
            else -> saveBaseStep(this, baseStep)
        }
        // On channel "004", sensor events never refresh the notification, so it changes only
        // through onStartCommand.
        if (ChannelConfig.getChannel() != "004") {
            showStepNotification()
        }
    }


    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    /**
     * The counter sensor is preferred over the detector. If neither exists, nothing is registered
     * and sensorType keeps its earlier value.
     */
    private fun registerStepSensor() {
        if (sensorManager != null)
            sensorManager!!.unregisterListener(this)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        val detector = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        val counter = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        if (counter != null) {
            sensorType = 0
            sensorManager!!.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL)
        } else if (detector != null) {
            sensorType = 1
            sensorManager!!.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }
}
