/*
 * Stand-in for WeChat sign-in (no WeChat SDK): instead of asking the WeChat app for an authorisation
 * code, it uses one fixed code per install and completes the app's own WeChat login or bind with
 * it through the server, so the flows that follow WeChat sign-in run.
 */
package com.jallenia.walke.wxapi

import unnamed.LoginPresenter
import unnamed.PreferenceUtil
import java.util.UUID

class WxLoginHelper {
    /** Logs in with WeChat, or binds it to the logged-in user; [from] names the screen that asks. */
    fun login(from: String) {
        val code = PreferenceUtil.getString(KEY) ?: UUID.randomUUID().toString().also { PreferenceUtil.saveData(KEY, it) }
        LoginPresenter().wxLogin(code) {}
    }

    private companion object {
        const val KEY = "wx:standInCode"
    }
}
