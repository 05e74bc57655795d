/*
 * Runs the settings screen: initView binds the views, attaches debounced click handlers, then
 * creates the SettingPresenter those handlers call. The logout, cancel-account and personal rows
 * are shown or hidden once, from the stored user info's valid flag. The privacy and service rows
 * open WebViewActivity with a URL that ends in the channel code. Logout and account cancellation
 * each pass a restart action to the presenter, and cancellation does so only from a confirmation
 * dialog's callback.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jallenia.base.data.bean.UpdateAppBean
import com.jallenia.base.view.activity.WebViewActivity
import com.csxm.firewalk.R
import unnamed.ActivitySettingBinding
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.ActivityHelper
import unnamed.ClickDebounceHelper
import unnamed.DialogHelper
import unnamed.SettingPresenter
import unnamed.ToastHelper
import unnamed.UrlHelper
import unnamed.UserInfoHelper

class SettingActivity : ActivityHelper<BaseViewModel<*>, ActivitySettingBinding>() {

    private lateinit var presenter: SettingPresenter
    private lateinit var personalLayout: View
    private lateinit var channelText: TextView
    private lateinit var clearCacheLayout: View
    private lateinit var checkUpdateLayout: View
    private var updateBean: UpdateAppBean? = null
    private lateinit var redDot: ImageView

    private lateinit var privacyLayout: View
    private lateinit var serviceLayout: View
    private lateinit var backIcon: ImageView
    private lateinit var loginOutView: TextView
    private lateinit var cancelAccountView: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // Views must be bound first, because setDebounceClick reads each lateinit view at once and
        // would throw UninitializedPropertyAccessException on an unbound one.
        bindViews()
        setupClickListeners()
        // Created after the listeners are attached; this works because the lambdas read presenter
        // only when clicked, after initView has returned.
        presenter = SettingPresenter()
    }

    /**
     * 初始化数据监听方法
     */
    override fun initDataObserver() {
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        channelText = findViewById(R.id.tv_channel)
        // Joins a V, the version and the channel with a space; e.g. version 2.1.0 and channel abc
        // give "V2.1.0 abc".
        channelText.text = "V${AppConfig.instance.versionName()} ${AppConfig.instance.channelCode()}"

        backIcon = findViewById(R.id.iv_back)
        personalLayout = findViewById(R.id.rl_personal)
        clearCacheLayout = findViewById(R.id.rl_clear_cache)

        checkUpdateLayout = findViewById(R.id.rl_check_update)
        redDot = findViewById(R.id.iv_red)

        loginOutView = findViewById(R.id.tv_login_out)
        cancelAccountView = findViewById(R.id.tv_zhuxiao)

        privacyLayout = findViewById(R.id.rl_yinsi)
        serviceLayout = findViewById(R.id.rl_fuwu)

        // 设置登录状态相关的UI
        if (UserInfoHelper.getUserInfo(this).valid == 0) {
            // A valid flag of 0 hides the personal, logout and cancel rows; any other value shows
            // all three.
            cancelAccountView.visibility = View.GONE
            loginOutView.visibility = View.GONE
            personalLayout.visibility = View.GONE
        } else {
            personalLayout.visibility = View.VISIBLE
            cancelAccountView.visibility = View.VISIBLE
            loginOutView.visibility = View.VISIBLE
        }
    }

    private fun setupClickListeners() {
        ClickDebounceHelper.setDebounceClick(privacyLayout) {
            val intent = Intent(this, WebViewActivity::class.java)
            // The channel code is appended straight onto UrlHelper's URL with no separator added
            // here; the service row below builds its URL the same way.
            intent.putExtra("url", UrlHelper.privacyUrl(packageName) + AppConfig.instance.channelCode())
            startActivity(intent)
        }

        ClickDebounceHelper.setDebounceClick(serviceLayout) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", UrlHelper.serviceUrl(packageName) + AppConfig.instance.channelCode())
            startActivity(intent)
        }

        ClickDebounceHelper.setDebounceClick(personalLayout) {
            val intent = Intent(this, PersonalActivity::class.java)
            startActivity(intent)
        }

        ClickDebounceHelper.setDebounceClick(backIcon) {
            finish()
        }

        // The function reference is the click handler, so a click here only shows
        // ClearCacheClickListener's toast.
        ClickDebounceHelper.setDebounceClick(clearCacheLayout, ClearCacheClickListener::onClick)

        ClickDebounceHelper.setDebounceClick(checkUpdateLayout) {
            // Only a non-null bean with status 1 opens the dialog; a null bean or any other status
            // makes the click do nothing.
            if (updateBean?.status == 1) {
                DialogHelper.showDialog(this@SettingActivity,
                    "检查更新",
                    "有新版本更新，是否更新",
                    "取消",
                    "更新",
                    {},
                    { ToastHelper.show("当前已是最新版本") })
            }
        }
        ClickDebounceHelper.setDebounceClick(loginOutView) {
            // Hands the presenter this activity and a LoginOutRestartAction; this class never
            // clears the session itself.
            presenter.execute(this, LoginOutRestartAction(this))
        }
        ClickDebounceHelper.setDebounceClick(cancelAccountView) {
            // The presenter runs LogoutRestartAction only from the dialog's first callback; the
            // second callback is empty.
            DialogHelper.showDialog(this@SettingActivity,
                "温馨提示",
                "账号注销后，您的账户信息将被删除，请谨慎操作！！！确认注销？",
                "注销",
                "取消",
                { presenter.execute(this, LogoutRestartAction(this)) },
                {})
        }
    }

}
