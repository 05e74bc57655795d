package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's one preference store; a value's type follows its default. */
object PreferenceUtil {
    val prefs: SharedPreferences get() = Utils.app.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getData(key: String, default: Any): Any = with(prefs) {
        when (default) {
            is Boolean -> getBoolean(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            else -> getString(key, default.toString()) ?: default
        }
    }

    fun saveData(key: String, value: Any) = with(prefs.edit()) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, value.toString())
        }
        apply()
    }

    fun getString(key: String?): String? = prefs.getString(key, null)
}

/** The preference store, under the names clock-in and the treasure boxes use. */
object SpHelper {
    fun getValue(key: String, default: Any) = PreferenceUtil.getData(key, default)

    fun putValue(key: String, value: Any) = PreferenceUtil.saveData(key, value)

    fun getString(context: Context, key: String): String? = PreferenceUtil.getString(key)
}

/** The preference store, under the name the idiom game uses. */
object MmkvHelper {
    fun get(): SharedPreferences = PreferenceUtil.prefs
}

/** Reads and writes strings of a store from [MmkvHelper.get]. */
object SpUtil {
    fun getString(store: SharedPreferences, key: String): String? = store.getString(key, null)

    fun put(store: SharedPreferences, key: String, value: String) = store.edit().putString(key, value).apply()
}

/** The preference store, under the name the earn-gold presenter uses. */
object Prefs {
    fun getString(context: Context, key: String): String? = PreferenceUtil.getString(key)
}
