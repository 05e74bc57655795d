package unnamed

import android.content.Context
import android.provider.Settings

/** Devices that may not exchange steps for gold: those with USB debugging on. */
object DeviceHelper {
    fun isRestricted(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
}
