/*
 * Clears the session through SessionHelper, then launches MainActivity with
 * FLAG_ACTIVITY_NEW_TASK; being a () -> Unit lets SettingActivity pass it to
 * SettingPresenter.execute for account cancellation.
 */
package com.jallenia.walke.ui.activity

import android.content.Intent
import com.jallenia.walke.ui.main.MainActivity
import unnamed.SessionHelper

class LogoutRestartAction(
    private val activity: SettingActivity
) : () -> Unit {

    override fun invoke() {
        SessionHelper.clear()
        val intent = Intent(activity, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }
}
