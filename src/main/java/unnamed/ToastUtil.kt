package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows a short toast, from any thread. */
object ToastUtil {
    fun showToast(msg: String?) {
        val text = msg ?: return
        onMain { Toast.makeText(Utils.app, text, Toast.LENGTH_SHORT).show() }
    }

    fun show(msg: String?) = showToast(msg)
}

/** Runs [block] on the main thread: at once there, posted to it from any other thread. */
fun onMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

/** The toast, under the name the settings screen uses. */
object ToastHelper {
    fun show(msg: String?) = ToastUtil.showToast(msg)
}
