/*
 * Signs a user in with a phone number and an SMS code, or binds a phone number when the extra
 * "from" is 1. initView reads that extra, binds the views, wires the click handlers and builds the
 * agreement text with two links that open WebViewActivity. The get-code tap validates the number
 * and calls LoginPresenter.sendCode, whose success callback focuses the code field and starts
 * updateCountdown. The tap handler and updateCountdown share countdown and isCounting to block new
 * requests until the count ends. The login tap checks the number, and the agreement box for some
 * packages, before LoginPresenter.login, and closes the screen on success.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jallenia.base.view.activity.WebViewActivity
import com.csxm.firewalk.R

import unnamed.ActivityHelper
import unnamed.AppFlavor
import unnamed.BaseViewModel
import unnamed.LoginChecker
import unnamed.LoginPresenter
import unnamed.ActivityPhoneLoginBinding
import unnamed.PhoneUtils
import unnamed.ToastUtil
import unnamed.WebPath
import unnamed.debounceClick

class PhoneLoginActivity : ActivityHelper<BaseViewModel<*>, ActivityPhoneLoginBinding>() {
    
    // UI组件
    private lateinit var ivBack: ImageView

    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var tvGetCode: TextView
    private lateinit var rlLogin: RelativeLayout
    private lateinit var tvTitle: TextView

    // 登录P层
    private lateinit var presenter: LoginPresenter
    
    // 防抖时间戳
    private var lastCodeClickTime = 0L

    // 页面来源，1 表示绑定手机号
    private var fromType = 0


    //是否正在倒计时
    private var isCounting = false


    //倒数计时
    private var countdown = 60

    

    
    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }
    
    override fun initView() {
        // 先读取来源，绑定视图时要据此设置标题
        if (intent.hasExtra("from")) {
            fromType = intent.getIntExtra("from", 0)
        }

        // 绑定视图
        bindViews()
        
        // 设置点击监听（使用防抖）
        setupClickListeners()

        presenter = LoginPresenter()

        // The span offsets below index into this literal, so editing the text means recomputing
        // both ranges.
        val spannableString = SpannableString("我已阅读并同意《用户协议》和《隐私协议》")

        val userAgreementClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@PhoneLoginActivity, WebViewActivity::class.java)
                val url = AppFlavor.userAgreementUrl(packageName) + WebPath.DEFAULT.suffix()
                intent.putExtra("url", url)
                startActivity(intent)
            }

            // Removes the default link underline and colours the link with the app's blue. The
            // privacy span does the same.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.color_ff5777ff)
            }
        }

        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@PhoneLoginActivity, WebViewActivity::class.java)
                val url = AppFlavor.privacyUrl(packageName) + WebPath.DEFAULT.suffix()
                intent.putExtra("url", url)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.color_ff5777ff)
            }
        }

        // The end index is exclusive: 7..13 covers the six characters of 《用户协议》, and 14..20 covers
        // 《隐私协议》 and ends at the string length of 20.
        spannableString.setSpan(userAgreementClickableSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyClickableSpan, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not open.
        mDataBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.tvAgreement.text = spannableString

    }
    
    override fun initDataObserver() {
       
    }
    
    /**
     * 绑定视图控件
     */
    private fun bindViews() {
        ivBack = findViewById(R.id.iv_back)
        etPhone = findViewById(R.id.et_phone)
        etCode = findViewById(R.id.et_code)
        tvGetCode = findViewById(R.id.tv_get_code)
        rlLogin = findViewById(R.id.rl_login)
        // The title id comes from the com.jallenia.ad module's R class, not from this app's R.
        tvTitle = findViewById(com.jallenia.ad.R.id.tv_title)
        if (fromType == 1) {
            tvTitle.text = "绑定手机号"
        }
    }
    
    /**
     * 设置点击监听（使用防抖）
     */
    private fun setupClickListeners() {
        // 返回按钮
        ivBack.debounceClick {
            finish()
        }
        
        // 获取验证码按钮
        tvGetCode.debounceClick {
            // 检查防抖时间（500ms），倒计时进行中也不处理
            val currentTime = System.currentTimeMillis()
            // countdown drops below 60 after updateCountdown's first tick, so taps are ignored
            // while the timer shows. The timestamp is also updated on rejected taps, so rapid
            // tapping keeps extending the 500 ms window.
            if (currentTime - lastCodeClickTime < 500 || countdown < 60) {
                lastCodeClickTime = currentTime
                return@debounceClick
            }
            lastCodeClickTime = currentTime
            if (!PhoneUtils.isValidPhone(etPhone.text.toString())) {
                ToastUtil.show("请输入正确的手机号")
                return@debounceClick

            }
            // isCounting covers the gap between the request and the first tick, while countdown is
            // still 60.
            if (!isCounting) {
                if (etPhone.text.toString().isNotEmpty()) {
                    // Set at once, so a tap before the answer sends no second code; a failed send clears it.
                    isCounting = true
                    // The first lambda is the callback that clears isCounting. The trailing lambda
                    // runs when sending succeeds.
                    presenter.sendCode(this, etPhone.text.toString(), { isCounting = false }) {
                        etCode.isFocusable = true
                        etCode.isFocusableInTouchMode = true
                        etCode.requestFocus()
                        updateCountdown()
                    }
                }
            }

        }
        
        // 登录按钮
        rlLogin.debounceClick {
            if (!PhoneUtils.isValidPhone(etPhone.text.toString())) {
                ToastUtil.show("请输入正确的手机号")
                return@debounceClick

            }
            // Only the happy package also accepts an agreement already recorded by LoginChecker.
            // flashearn and firewalk need the box ticked here, and any other package skips this
            // check.
            if (packageName == AppFlavor.happy.packageName()
                && !LoginChecker.agreement.isAgreed()
                && !mDataBinding.agreeCheck.isSelected
            ) {
                ToastUtil.show("请先同意用户协议和隐私协议")
                return@debounceClick

            }
            if (packageName == AppFlavor.flashearn.packageName()
                && !mDataBinding.agreeCheck.isSelected
            ) {
                ToastUtil.show("请先同意用户协议和隐私协议")
                return@debounceClick
            }

            if (packageName == AppFlavor.firewalk.packageName()
                && !mDataBinding.agreeCheck.isSelected
            ) {
                ToastUtil.show("请先同意用户协议和隐私协议")
                return@debounceClick
            }

            // With a valid phone but an empty code, the tap ends without a message.
            if (etPhone.text.toString().isNotEmpty()) {
                if (etCode.text.toString().isNotEmpty()) {
                    presenter.login(
                        this,
                        etPhone.text.toString(),
                        etCode.text.toString()
                    ) {
                        finish()
                    }
                }
            }
        }

        // 协议勾选
        mDataBinding.agreeCheck.setOnClickListener {
            // The box's checked state is kept only in isSelected, which flips on each tap and is
            // read by the login handler.
            mDataBinding.agreeCheck.isSelected = !mDataBinding.agreeCheck.isSelected
        }
    }
    
    /**
     * 更新倒计时
     */
    @SuppressLint("SetTextI18n")
    private fun updateCountdown() {

        // Starting from 60, the button shows 60S, 59S … 1S, one per second. On the next call it
        // shows 获取 and resets countdown to 60 and isCounting to false, which re-enables the
        // get-code tap.
        if (countdown == 0) {
            tvGetCode.text = "获取"
            isCounting = false
            countdown = 60
        } else {
            tvGetCode.text = "${countdown}S"
            countdown--
            
            // 1秒后再次更新
            tvGetCode.postDelayed({
                // Posting on tvGetCode runs the next tick on the main thread after 1000 ms.
                updateCountdown()
            }, 1000)
        }
    }

}
