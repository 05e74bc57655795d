package com.jallenia.walke.ui.splash

import android.content.Intent
import com.csxm.firewalk.R
import com.jallenia.walke.ui.main.MainActivity
import unnamed.ActivityHelper
import unnamed.ActivitySplashBinding
import unnamed.BaseViewModel

/** The launcher: shows the splash for a moment, then opens MainActivity and closes. */
class SplashActivity : ActivityHelper<BaseViewModel<*>, ActivitySplashBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
        mHandler.postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 1500)
    }
}
