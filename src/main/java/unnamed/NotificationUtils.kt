/*
 * The channel is created in init before any notification is built, because on Android 8 and later
 * a notification needs an existing channel. createNotification then builds on that channel, and
 * callers post through getManager.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.csxm.firewalk.R

/** The step notification: its channel, the notification itself and the manager that posts it. */
class NotificationUtils(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the step notification silent.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_LOW))
        }
    }

    fun createNotification(title: String, text: String, pendingIntent: PendingIntent): Notification =
        NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.bg_yundong)
            .setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).setOngoing(true).build()

    fun getManager(): NotificationManager = manager

    companion object {
        const val CHANNEL_ID = "step"
    }
}
