/*
 * Shows a login chooser: phone login opens PhoneLoginActivity, WeChat login calls WxLoginHelper
 * with "choose", and the close icon finishes the screen. initView binds the views, wires the
 * listeners, records the current user id and builds the agreement sentence with two links that
 * open WebViewActivity. onResume finishes the screen once the stored user id differs from the
 * recorded one, so a completed login dismisses it. The agreement box is a selected-state toggle,
 * and it gates WeChat login only for the happy package and only when LoginChecker does not skip
 * the agreement.
 */
package com.jallenia.walke.ui.activity

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.csxm.firewalk.R
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.wxapi.WxLoginHelper

import unnamed.ToastUtil
import unnamed.LoginChecker
import unnamed.BaseViewModel
import unnamed.ChannelConfig
import unnamed.AppVariant
import unnamed.ActivityHelper
import unnamed.UserInfoHelper
import unnamed.ActivityChooseLoginBinding
import unnamed.setDebouncedClickListener

class ChooseLoginActivity : ActivityHelper<BaseViewModel<*>, ActivityChooseLoginBinding>() {
    private lateinit var phoneLoginLayout: RelativeLayout
    private lateinit var closeIcon: ImageView
    private lateinit var wechatLoginLayout: RelativeLayout
    /**
     * This is the user id seen when the view was set up; it stays empty until initView assigns it.
     */
    private var userIdAtStart = ""

    private fun bindViews() {
        phoneLoginLayout = findViewById(R.id.rl_phone_login)
        // The close icon id comes from the ad module's R class, not this app's.
        closeIcon = findViewById(com.jallenia.ad.R.id.iv_close)
        wechatLoginLayout = findViewById(R.id.rl_wechat_login)
    }

    private fun setClickListeners() {
        phoneLoginLayout.setDebouncedClickListener {
            val intent = Intent(this@ChooseLoginActivity, PhoneLoginActivity::class.java)
            this@ChooseLoginActivity.startActivity(intent)
        }

        wechatLoginLayout.setDebouncedClickListener {
            // Only the happy package checks the box; every other package, including happyStore,
            // goes straight to WeChat login.
            if (packageName == AppVariant.happy.getPackageName()) {
                if (!LoginChecker.isAgreementSkipped()) {
                    if (!mDataBinding.agreementCheck.isSelected) {
                        ToastUtil.show("请先同意用户协议和隐私协议")
                        // This returns from the click lambda only, so the screen stays open for
                        // the user to tick the box.
                        return@setDebouncedClickListener
                    }
                }
            }
            WxLoginHelper().login("choose")
        }

        closeIcon.setDebouncedClickListener {
            finish()
        }

        // This is a plain listener, not a debounced one, so each tap flips the state.
        mDataBinding.agreementCheck.setOnClickListener { view ->
            toggleAgreementCheck(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_login
    }

    override fun initDataObserver() {

    }

    override fun onResume() {
        super.onResume()
        // For example, an empty id at setup and a non-empty id after a login returns means the ids
        // differ, so the screen closes.
        if (userIdAtStart != UserInfoHelper.getUserId(this)) {
            finish()
        }
    }

    override fun initView() {
        bindViews()
        setClickListeners()
        // The id is recorded in the same setup pass that wires the listeners.
        userIdAtStart = UserInfoHelper.getUserId(this)
        val spanString =
            SpannableString("我已阅读并同意《用户协议》和《隐私协议》")
        val clickableSpanUser = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@ChooseLoginActivity, WebViewActivity::class.java)
                // The channel is appended straight onto the base URL; no separator is added here.
                val url =
                    StringBuilder().append(AppVariant.getUserAgreementUrl(packageName))
                        .append(ChannelConfig.getChannel()).toString()
                intent.putExtra("url", url)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The link is drawn without an underline, in the app's link colour; the privacy
                // span below does the same.
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.ffe0594)
            }
        }
        val clickableSpanPrivacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@ChooseLoginActivity, WebViewActivity::class.java)
                val url =
                    StringBuilder().append(AppVariant.getPrivacyPolicyUrl(packageName))
                        .append(ChannelConfig.getChannel()).toString()
                intent.putExtra("url", url)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.ffe0594)
            }
        }
        // The offsets count characters of the sentence: 7 until 13 covers the first bracketed
        // title including its brackets, and 14 until 20 covers the second. Character 13 stays
        // plain, so the offsets must change if the sentence does.
        spanString.setSpan(clickableSpanUser, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanString.setSpan(clickableSpanPrivacy, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mDataBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance() //必须要设置否则点击不生效
        mDataBinding.tvAgreement.text = spanString
        // The box is hidden in the same case where the WeChat gate ignores it.
        if (LoginChecker.isAgreementSkipped()) {
            mDataBinding.agreementLayout.visibility = View.GONE
        }
    }

    private fun toggleAgreementCheck(v: View) {
        // The selected state stands in for the checkbox's checked state, and it is what the WeChat
        // click reads.
        mDataBinding.agreementCheck.isSelected = !mDataBinding.agreementCheck.isSelected
    }
}
