package unnamed

import android.app.Application
import android.content.Context

/** Holds the Application; the Application class sets it with [init] when it starts. */
object Utils {
    lateinit var app: Application

    fun init(application: Application) {
        app = application
    }
}

/** The app context, under the name the sport record uses. */
object AppHolder {
    val instance get() = Utils
}

/** The app context, under the name the step service uses. */
object ContextHolder {
    fun getContext(): Context = Utils.app
}

/** The app context, under the name the earn-gold presenter uses. */
object AppContext {
    fun get(): Context = Utils.app
}
