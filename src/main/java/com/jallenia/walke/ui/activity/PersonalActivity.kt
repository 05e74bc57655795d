/*
 * Reads the saved user record once in initView and fills the text views from it. No server call is
 * made, so values changed elsewhere show only when the screen is opened again.
 */
package com.jallenia.walke.ui.activity

import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import unnamed.ActivityHelper
import unnamed.ActivityPersonalBinding
import unnamed.BaseViewModel
import unnamed.UserInfoHelper
import unnamed.click

/** The logged-in user's own details, from the saved user record. */
class PersonalActivity : ActivityHelper<BaseViewModel<*>, ActivityPersonalBinding>() {

    override fun getLayoutId() = R.layout.activity_personal

    override fun initView() {
        val user = UserInfoHelper.getUserInfo(this)
        findViewById<TextView>(R.id.tv_title).text = "个人信息"
        findViewById<View>(R.id.iv_back).click { finish() }
        findViewById<TextView>(R.id.tv_nickname).text = user.nickname
        findViewById<TextView>(R.id.tv_user_id).text = user.userId
        // An empty mobile shows the placeholder 未绑定 instead of a blank.
        findViewById<TextView>(R.id.tv_mobile).text = user.mobile.ifEmpty { "未绑定" }
        // Only bindWechat 1 counts as bound; every other value shows 未绑定.
        findViewById<TextView>(R.id.tv_wechat).text = if (user.bindWechat == 1) "已绑定" else "未绑定"
    }
}
