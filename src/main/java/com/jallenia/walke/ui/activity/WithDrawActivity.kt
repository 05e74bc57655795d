/*
 * Runs a withdrawal screen that shows the user's money and gold, a row of up to six selectable
 * amounts, a scrolling notice line, and a countdown that hides the withdraw button until it runs
 * out. Refreshes go through postWithDraw, which queues handler message 1 so that
 * presenter.postWithDraw runs; the presenter's withdrawList LiveData then fires bindData, which
 * repaints balances, notice text and amount items. currentIndex is the shared selection read by
 * the item renderer, the gold-needed label and the withdraw request. onResume starts a new Timer
 * countdown and refetches only if the stored user-info string changed, and onPause cancels that
 * timer.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.walke.view.weight.MyTextView
import com.jallenia.walke.wxapi.WxLoginHelper
import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.CoinCalculator
import unnamed.CoinChecker
import unnamed.DialogHelper
import unnamed.LoginChecker
import unnamed.NickNameProvider
import unnamed.RuleDialogHelper
import unnamed.ToastUtil
import unnamed.UserInfoHelper
import unnamed.WithdrawActivityPresenter
import unnamed.ActivityWithdrawBinding
import unnamed.WithdrawCountdownManager
import unnamed.setOnClick
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class WithDrawActivity : ActivityHelper<BaseViewModel<*>, ActivityWithdrawBinding>() {

    private lateinit var withdrawButton: TextView
    private lateinit var withdrawNotifyView: MyTextView
    private lateinit var countdownButton: TextView
    private lateinit var withdrawMoneyView: TextView
    private lateinit var noticeLayout: RelativeLayout
    private var adContainer: LinearLayout? = null
    private var noticeText: String = ""
    private lateinit var backButton: ImageView
    /**
     * Index of the selected amount. It is used as an index both into the rendered list and into
     * presenter.withdrawList.value, and it stays put across refreshes.
     */
    private var currentIndex = 0
    private lateinit var withdrawGoldView: TextView
    private lateinit var needGoldView: TextView
    private lateinit var presenter: WithdrawActivityPresenter
    /**
     * Filled in order item1 to item6, so position n here shows entry n of the amount list.
     */
    private var itemViews = arrayListOf<View>()
    private lateinit var countdownTimer: Timer
    private lateinit var countdownTask: TimerTask
    /**
     * Seconds left on the countdown. CountdownTask lowers it by one on each tick.
     */
    private var countdownSeconds: Long = 0
    /**
     * Snapshot of the user-info string. onResume compares against it to decide whether a refetch
     * is needed.
     */
    private var lastUserInfo: String = ""

    private fun buildNoticeItem(): String {
        // Builds one notice entry from a random hour count between 1 and 12, because nextInt(12)
        // gives 0 to 11, and a nickname.
        return "${Random().nextInt(12) + 1}小时前用户${NickNameProvider.getNickName()}成功提现100元"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun initView() {
        initViews()
        // Taken before the first fetch, so the onResume that follows does not queue a second
        // refresh for unchanged data.
        lastUserInfo = UserInfoHelper.getUserInfoStr(this)
        presenter = WithdrawActivityPresenter()
        presenter.withdrawList
            .observe(this) {
                // The emitted value is not used. The amounts come from hasWithdraw: when it is 1,
                // the list is six whole amounts starting at 100; otherwise it is 0.3 followed by
                // 100 to 500.
                val list: ArrayList<String> = if (UserInfoHelper.getUserInfo(this).hasWithdraw == 1) {
                    arrayListOf("100", "200", "300", "400", "500", "600")
                } else {
                    arrayListOf("0.3", "100", "200", "300", "400", "500")
                }
                bindData(list)

            }
        postWithDraw()
    }

    override fun initDataObserver() {
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Message 1 is the refresh queued by postWithDraw. Other codes go straight to the base
            // handler.
            1 -> presenter.postWithDraw()
        }
        return super.handleMessage(msg)
    }

    @SuppressLint("SetTextI18n")
    private fun bindData(list: ArrayList<String>) {
        buildNotice()
        withdrawNotifyView.text = noticeText
        withdrawMoneyView.text = UserInfoHelper.getUserInfo(this).money.toString() + "元"
        withdrawGoldView.text = UserInfoHelper.getUserInfo(this).point.toString()
        showMoneyList(list)
    }

    private fun buildNotice() {
        val stringBuffer = StringBuffer()
        // Joins 21 entries (i from 0 to 20) with seven spaces between them and no separator after
        // the last one.
        for (i in 0..20) {
            stringBuffer.append(buildNoticeItem())
            if (i != 20) stringBuffer.append("       ")
        }
        noticeText = stringBuffer.toString()
    }

    private fun initViews() {
        backButton = findViewById(R.id.iv_back)
        backButton.setOnClick {
            finish()
        }
        withdrawNotifyView = findViewById(R.id.tv_withdraw_notify)
        withdrawMoneyView = findViewById(R.id.tv_withdraw_money)
        withdrawGoldView = findViewById(R.id.tv_withdraw_gold)
        needGoldView = findViewById(R.id.tv_need_gold)
        withdrawButton = findViewById(R.id.tv_withdraw_button)
        countdownButton = findViewById(R.id.tv_countdown_button)
        noticeLayout = findViewById(R.id.rl_notice)
        adContainer = findViewById(R.id.ll_ad_content)
        // Checks run in this order: enough gold, then a bound WeChat account, then the
        // needCheckLogin flow. Each failing check shows its prompt and stops before the next one.
        withdrawButton.setOnClick {
            val amount = presenter.withdrawList.value?.get(currentIndex)
            val isCoinEnough = CoinChecker.isCoinEnough(this, amount)
            if (!isCoinEnough) {
                ToastUtil.showToast("所需金币不足")
                return@setOnClick
            }
            //判断是否绑定微信
            if (UserInfoHelper.getUserInfo(this).bindWechat != 1) {
                DialogHelper.showTitleDialog(
                    this,
                    "温馨提示", "提现需要绑定微信哦", cancel = "取消", confirm = "去绑定",
                    onCancel = {},
                    onConfirm = {
                        login()
                    }
                )
                return@setOnClick
            }
            if (LoginChecker.needCheckLogin()) {
                // In this mode, the withdraw request is sent only after the rule dialog's callback
                // and then showAd's callback have both run.
                RuleDialogHelper.bindWechat(this, {
                    showAd {
                        requestWithdraw()
                    }
                })
                return@setOnClick
            }
            requestWithdraw()
        }
        itemViews.add(findViewById(R.id.item1))
        itemViews.add(findViewById(R.id.item2))
        itemViews.add(findViewById(R.id.item3))
        itemViews.add(findViewById(R.id.item4))
        itemViews.add(findViewById(R.id.item5))
        itemViews.add(findViewById(R.id.item6))

        // The ad container and the notice strip only appear in needCheckLogin mode, and only then
        // is the container passed to bindView.
        if (LoginChecker.needCheckLogin()) {
            adContainer!!.visibility = View.VISIBLE
            noticeLayout.visibility = View.VISIBLE
            bindView(adContainer)
        } else {
            adContainer!!.visibility = View.GONE
            noticeLayout.visibility = View.GONE
        }
    }

    private fun login() {
        WxLoginHelper().login("withdraw")
    }

    override fun onResume() {
        super.onResume()
        startCountdown()
        // Refetches only when the user info changed while the screen was stopped, for example if
        // it differs from the snapshot taken in onStop.
        if (UserInfoHelper.getUserInfoStr(this) != lastUserInfo) {
            postWithDraw()
        }
        lastUserInfo = UserInfoHelper.getUserInfoStr(this)
    }

    override fun onStop() {
        super.onStop()
        lastUserInfo = UserInfoHelper.getUserInfoStr(this)
    }

    private fun startCountdown() {
        // A new Timer and task are made on each resume because onPause cancels them, and a
        // cancelled Timer or a task that was already scheduled cannot be scheduled again.
        countdownTimer = Timer()
        countdownTask = CountdownTask()
        if (UserInfoHelper.getUserInfo(this).hasWithdraw == 0) {
            if (!WithdrawCountdownManager.isTimeExpired()) {
                // Milliseconds are turned into whole seconds by integer division, so 90500 ms
                // gives 90 s.
                countdownSeconds = WithdrawCountdownManager.getRemainingTime() / 1000
                countdownTimer.schedule(countdownTask, 0L, 1000L)
            } else {
                countdownButton.visibility = View.GONE
                withdrawButton.visibility = View.VISIBLE
            }
        } else {
            countdownButton.visibility = View.GONE
            withdrawButton.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        countdownTimer.cancel()
        countdownTask.cancel()
    }

    private fun showMoneyList(list: ArrayList<String>) {
        try {
            // Sets the gold needed for the selected amount, grouped in thousands, so a product of
            // 30000 shows as 30,000. If the amount string does not parse, the error is printed and
            // the label keeps its old text.
            val amount = list[currentIndex].toFloat()
            val decimalFormat = DecimalFormat("#,###")
            needGoldView.text = decimalFormat.format(amount * CoinCalculator.GOLD_PER_YUAN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        for (index in 0 until itemViews.size) {
            var money = ""
            val view = itemViews[index]
            try {
                // A list shorter than six throws here, and that slot is hidden. So a four-entry
                // list hides item5 and item6.
                money = list[index]
            } catch (e: Exception) {
                view.visibility = View.GONE
                continue
            }
            view.visibility = View.VISIBLE
            val rl_root = view.findViewById<RelativeLayout>(R.id.rl_root)
            val iv_check = view.findViewById<ImageView>(R.id.iv_check)
            val tv_money = view.findViewById<TextView>(R.id.tv_money)
            if (index == 0) {
                // Only the first entry is reformatted to two decimals, so "0.3" shows as ￥0.30.
                // The others are shown as given.
                tv_money.text = "￥" + formatMoney(money.toDouble())
            } else {
                tv_money.text = "￥" + money
            }
            if (currentIndex == index) {
                iv_check.visibility = View.VISIBLE
                tv_money.isSelected = true
                rl_root.isSelected = true
                // The first-entry amount, 0.3, gets its own check icon in either spelling.
                if (money == "0.3" || money == "0.30") {
                    iv_check.setImageResource(R.drawable.icon_withdraw_xinren_red)
                } else {
                    iv_check.setImageResource(R.drawable.icom_withdraw_check)
                }
            } else {
                tv_money.isSelected = false
                rl_root.isSelected = false
                iv_check.visibility = View.GONE
            }

            view.setOnClick {
                // Selecting an item re-renders the whole row and the gold-needed label with the
                // same list.
                currentIndex = index
                showMoneyList(list)
            }
        }
    }

    private fun requestWithdraw() {
        // Sends the selected amount, or an empty string if the list is not loaded. It queues a
        // refresh once the presenter calls back.
        presenter.applyWithdraw(this, presenter.withdrawList.value?.get(currentIndex).orEmpty()) {
            postWithDraw()
        }
    }

    // Schedules a refresh of the withdraw info through the handler after a short delay
    private fun postWithDraw() {
        // Dropping any pending message 1 first means several calls within 300 ms lead to a single
        // fetch.
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 300L)
    }

    inner class CountdownTask : TimerTask() {
        override fun run() {
            // Timer runs this on a background thread. The view updates and the counter change are
            // posted to the UI thread.
            runOnUiThread {
                if (countdownSeconds > 0) {
                    var minutesStr = (countdownSeconds / 60).toString()
                    var secondsStr = (countdownSeconds % 60).toString()
                    // Pads each part to two digits, so 125 s shows 02:05. Minutes are not capped,
                    // so 3700 s shows 61:40.
                    if (minutesStr.length == 1) {
                        minutesStr = "0$minutesStr"
                    }
                    if (secondsStr.length == 1) {
                        secondsStr = "0$secondsStr"
                    }
                    countdownButton.text = minutesStr + ":" + secondsStr + "后可提现"
                    countdownButton.visibility = View.VISIBLE
                    withdrawButton.visibility = View.GONE
                } else {
                    countdownButton.visibility = View.GONE
                    withdrawButton.visibility = View.VISIBLE
                    // At zero the task and its timer stop, and the withdraw button takes the place
                    // of the countdown.
                    cancel()
                    countdownTimer.cancel()
                }
                countdownSeconds--
            }
        }
    }

    fun formatMoney(money: Double): String {
        // Always gives two decimals with thousands grouping, so 1234.5 becomes 1,234.50 and 0.3
        // becomes 0.30.
        val decimalFormat = DecimalFormat("#,##0.00")
        return decimalFormat.format(money)
    }
}
