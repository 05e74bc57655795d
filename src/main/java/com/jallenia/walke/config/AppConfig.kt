package com.jallenia.walke.config

import android.app.Application

/** The app-wide configuration the walk tab initialises once its ads are set up: holds the Application. */
class AppConfig private constructor() {
    var app: Application? = null
        private set

    fun init(app: Application) {
        this.app = app
    }

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
