package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows a short toast, from any thread. */
object ToastUtil {
    fun showToast(msg: String?) {
        val text = msg ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.app, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { showToast(text) }
        }
    }

    fun show(msg: String?) = showToast(msg)
}

/** The toast, under the name the settings screen uses. */
object ToastHelper {
    fun show(msg: String?) = ToastUtil.showToast(msg)
}
