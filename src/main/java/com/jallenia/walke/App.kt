package com.jallenia.walke

import android.app.Application
import unnamed.Utils

/** The Application: hands its context to the helpers and knows whether the main screen is running. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }

    companion object {
        private var background = true

        /** MainActivity reports false when it starts and true when it is destroyed. */
        @JvmStatic
        fun onFrontBackChange(isBackground: Boolean) {
            background = isBackground
        }

        /** A notification tap starts the app from the splash only while the main screen is not running. */
        @JvmStatic
        fun shouldLaunchSplash(): Boolean = background
    }
}
