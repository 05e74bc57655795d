package unnamed

import android.util.Log
import com.google.gson.Gson

/** Debug logging under one tag. */
object LogHelper {
    fun d(msg: String) {
        Log.d("walk", msg)
    }
}

/** Debug logging, under the name the idiom game uses. */
object Loger {
    fun d(msg: String) = LogHelper.d(msg)
}

/** JSON for logs. */
object GsonUtil {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)
}
