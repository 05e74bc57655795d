package unnamed

import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.util.TimerTask

/** Asks the bound step service for today's steps (what 0); its what-1 answer goes to [fragment] on the main thread. */
class StepServiceTask(binder: IBinder, fragment: MainFragment) : TimerTask() {
    private val service = Messenger(binder)
    private val reply = Messenger(Handler(Looper.getMainLooper(), fragment))

    override fun run() {
        service.send(Message.obtain(null, 0).apply { replyTo = reply })
    }
}
