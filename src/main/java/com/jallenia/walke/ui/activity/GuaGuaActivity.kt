/*
 * Runs the scratch-card screen: it loads card info through the presenter, shows remaining cards,
 * the user's gold and money, a marquee of winner lines, a six-cell prize grid, a count-down
 * overlay and a banner ad. Data flows loadBean → presenter callback stores guaGuaBean →
 * postRefresh → refreshUi on the UI thread, which redraws everything and may start a one-second
 * Timer that decrements timeSlot and reloads once it goes negative. A scratch needs both a server
 * result from onStart and the finish signal from onEnd before the reward ad is shown and the card
 * is reset. onResume reloads unless a count-down tap has just cleared refreshOnResume.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.GetGuaGuaBean
import com.jallenia.base.data.bean.GuaGuaBean
import com.jallenia.walke.view.weight.GuaView
import com.jallenia.walke.view.weight.MyTextView
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import unnamed.ActivityHelper
import unnamed.AdContainerHelper
import unnamed.BaseViewModel
import unnamed.ClickDebounceHelper
import unnamed.CoinCalculator
import unnamed.ActivityGuaguaBinding
import unnamed.GuaguaPresenter
import unnamed.LoginChecker
import unnamed.LuckAdListener
import unnamed.NickNameProvider
import unnamed.ToastUtil
import unnamed.UserInfoHelper

/**
 * 刮刮卡页面：金币/现金、跑马灯、刮奖区、倒计时、广告
 */
class GuaGuaActivity : ActivityHelper<BaseViewModel<*>, ActivityGuaguaBinding>() {

    /**
     * Created in initView; every server call on this screen goes through it.
     */
    private lateinit var presenter: GuaguaPresenter

    private var backButton: ImageView? = null
    private var cardCountText: TextView? = null
    private var moneyText: TextView? = null
    private var goldText: TextView? = null
    private var scrollView: ScrollView? = null
    private var luckPeopleText: MyTextView? = null
    private var item1Layout: RelativeLayout? = null
    private var item1Image: ImageView? = null
    private var item2Layout: RelativeLayout? = null
    private var item2Image: ImageView? = null
    private var item3Layout: RelativeLayout? = null
    private var item3Image: ImageView? = null
    private var item4Layout: RelativeLayout? = null
    private var item4Image: ImageView? = null
    private var item5Layout: RelativeLayout? = null
    private var item5Image: ImageView? = null
    private var item6Layout: RelativeLayout? = null
    private var item6Image: ImageView? = null
    private var itemText6: TextView? = null
    private var itemText5: TextView? = null
    private var itemText4: TextView? = null
    private var itemText3: TextView? = null
    private var itemText2: TextView? = null
    private var itemText1: TextView? = null
    private val itemLayouts = ArrayList<RelativeLayout?>()       // 顺序: item1 → item6
    private val itemImages = ArrayList<ImageView?>()             // 顺序: item1 → item6
    /**
     * Reversed so that itemTexts[i] pairs with prizeValues[i]; tv_6 is bound but not added, so
     * refreshUi never writes its text.
     */
    private val itemTexts = ArrayList<TextView?>()               // 顺序: tv_5 → tv_1
    private var guaGuaView: GuaView? = null
    private var ruleButton: ImageView? = null
    private var countDownText: TextView? = null
    private var countDownLayout: RelativeLayout? = null
    private var adContainer: LinearLayout? = null
    private var showAdImage: ImageView? = null

    /**
     * Last result from getGuaGuaInfo or addGuaGuaNum; null until the first one arrives. refreshUi
     * dereferences it with !!, and the Timer thread decrements its timeSlot.
     */
    private var guaGuaBean: GuaGuaBean? = null
    /**
     * Non-null only while a count-down runs; refreshUi starts one only when timer is null, and
     * both are cleared when timeSlot goes negative or in onDestroy.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    private var marqueeText: String = ""
    private var adShown = false
    
    // 是否需要在onResume时刷新数据
    private var refreshOnResume = true

    private val prizeValues = arrayOf(2000, 1000, 600, 300, 100)
    /**
     * Decoy images; shuffleItems picks one per cell with nextInt(5), so this array must keep
     * exactly five entries.
     */
    private val imageResIds = arrayOf(
        R.drawable.img_guagua_1,
        R.drawable.img_guagua_2,
        R.drawable.img_guagua_3,
        R.drawable.img_guagua_4,
        R.drawable.img_guagua_5
    )

    override fun initDataObserver() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guagua
    }

    /**
     * bindViews must come before setupViews, which fills the lists from the bound fields, and
     * before updateAd, which reads adContainer.
     */
    override fun initView() {
        presenter = GuaguaPresenter()
        backButton = findViewById(R.id.iv_back)
        ClickDebounceHelper.click(backButton!!){ finish() }
        bindViews()
        setupViews()
        initMarquee()
        updateAd()
        loadBean()
    }

    /**
     * Cancelling here stops the Timer thread from calling postRefresh or loadBean after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            loadBean()
        }
        // The flag is restored after the check, so a suppression set by onCountDownTouch skips
        // only the next resume.
        refreshOnResume = true
    }


    private fun bindViews() {
        cardCountText = findViewById(R.id.tv_num)
        moneyText = findViewById(R.id.tv_my_money)
        goldText = findViewById(R.id.tv_my_gold)
        scrollView = findViewById(com.jallenia.ad.R.id.scrollView)
        luckPeopleText = findViewById(R.id.tv_luck_people)

        item1Layout = findViewById(R.id.rl_item_1); item1Image = findViewById(R.id.iv_item_1)
        item2Layout = findViewById(R.id.rl_item_2); item2Image = findViewById(R.id.iv_item_2)
        item3Layout = findViewById(R.id.rl_item_3); item3Image = findViewById(R.id.iv_item_3)
        item4Layout = findViewById(R.id.rl_item_4); item4Image = findViewById(R.id.iv_item_4)
        item5Layout = findViewById(R.id.rl_item_5); item5Image = findViewById(R.id.iv_item_5)
        item6Layout = findViewById(R.id.rl_item_6); item6Image = findViewById(R.id.iv_item_6)
        itemText6   = findViewById(R.id.tv_6)
        itemText5   = findViewById(R.id.tv_5)
        itemText4   = findViewById(R.id.tv_4)
        itemText3   = findViewById(R.id.tv_3)
        itemText2   = findViewById(R.id.tv_2)
        itemText1   = findViewById(R.id.tv_1)

        guaGuaView = findViewById(R.id.guagua_view)
        ruleButton = findViewById(R.id.im_rule)

        countDownText = findViewById(R.id.tv_count_down)
        countDownLayout = findViewById(R.id.rl_count_down)

        adContainer = findViewById(R.id.ll_ad_content)
        showAdImage = findViewById(R.id.iv_show_ad)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        showAdImage?.visibility = if (LoginChecker.isLogin()) View.VISIBLE else View.GONE
        guaGuaView?.setOnTouchListener { v, e -> onGuaViewTouch(v, e) }
        countDownLayout?.setOnTouchListener { v, e -> onCountDownTouch(v, e) }

        // Cleared first so a repeated call does not duplicate entries; item1 → item6 order is the
        // index order shuffleItems uses.
        itemLayouts.clear()
        itemLayouts.add(item1Layout); itemLayouts.add(item2Layout); itemLayouts.add(item3Layout)
        itemLayouts.add(item4Layout); itemLayouts.add(item5Layout); itemLayouts.add(item6Layout)

        itemImages.clear()
        itemImages.add(item1Image); itemImages.add(item2Image); itemImages.add(item3Image)
        itemImages.add(item4Image); itemImages.add(item5Image); itemImages.add(item6Image)

        // 奖励文本，下标与 prizeValues 对应
        itemTexts.clear()
        itemTexts.add(itemText5)
        itemTexts.add(itemText4)
        itemTexts.add(itemText3)
        itemTexts.add(itemText2)
        itemTexts.add(itemText1)

        // The server result and the end of scratching can arrive in either order, so both paths
        // call checkReward, which proceeds only once both are present.
        guaGuaView?.setListener(object : GuaView.Listener {
            private var finished = false
            private var bean: GetGuaGuaBean? = null
            override fun onStart() {
                finished = false
                bean = null
                // Before the first loadBean result arrives there is nothing to scratch for.
                val current = guaGuaBean ?: return
                // Without a card left nothing is requested, bean stays null and checkReward never
                // passes, so the scratch yields nothing.
                if (!current.todayComplete && current.remainNumber > 0) {
                    presenter.startGuaGua { rs ->
                        bean = rs
                        // Marks fishNum + 1 cells with the fish image, e.g. fishNum 2 marks three
                        // distinct cells.
                        shuffleItems(rs.fishNum + 1)
                        checkReward()
                    }
                }
            }

            override fun onEnd(){
                finished = true
                checkReward()
            }

            private fun checkReward() {
                if (!finished || bean == null) return
                // Hides the scratch layer before the delayed steps below run.
                guaGuaView?.visibility = View.INVISIBLE
                // After 600 ms the reward ad is shown with the result's amounts; its callback
                // reloads without the loading indicator.
                goldText?.postDelayed({
                    presenter.showRewardAd(
                        this@GuaGuaActivity,
                        bean!!.receivePoint,
                        bean!!.point,
                        bean!!.money
                    ) { loadBean(false) }
                }, 600)
                // At 1000 ms the card is reset and the grid goes back to decoys; both posts go
                // through goldText, so nothing is scheduled if it is null.
                goldText?.postDelayed({ guaGuaView?.reset() }, 1000)
                goldText?.postDelayed({ shuffleItems(0) }, 1000)
            }

        })

        ruleButton?.let {
            ClickDebounceHelper.click(it){ showRuleDialog() }
        }

        // For that package, a logged-out user never sees the show-ad image.
        if (!LoginChecker.isLogin() && packageName == "com.csxh.health") {
            mDataBinding.root.findViewById<View>(R.id.iv_show_ad).visibility = View.GONE
        }
    }

    /**
     * showLoading defaults to true; only the post-reward reload passes false.
     */
    private fun loadBean(showLoading: Boolean = true) {
        presenter.getGuaGuaInfo(this, showLoading) { rs ->
            guaGuaBean = rs
            postRefresh()
        }
    }

    /**
     * Timer ticks run on a background thread, so posting to a view moves refreshUi onto the UI
     * thread.
     */
    private fun postRefresh() {
        countDownText?.post { refreshUi() }
    }

    /**
     * Requires guaGuaBean to be set; it is called only through postRefresh after a result is
     * stored.
     */
    private fun refreshUi() {
        guaGuaView?.reset()

        cardCountText?.text = "今日剩余刮刮卡数：${guaGuaBean?.remainNumber}"
        // 数字格式化
        goldText?.text = DecimalFormat("#,###").format(UserInfoHelper.getUserInfo(this).point)
        moneyText?.text = UserInfoHelper.getUserInfo(this).money.toString()

        // Overlay cases in order: finished for today; no cards but a wait left, shown as mm:ss
        // (timeSlot 125 → 2 and 5 → "02:05后可刮卡"); no cards and no wait, offering three more;
        // otherwise hidden.
        guaGuaBean!!.let { bean ->
            if (bean.todayComplete) {
                countDownLayout?.visibility = View.VISIBLE
                countDownText?.text = "明天再来刮卡吧！"
            } else if (bean.timeSlot > 0 && bean.remainNumber == 0) {
                countDownLayout?.visibility = View.VISIBLE
                val total = bean.timeSlot
                var minutes = (total / 60).toString()
                var seconds = (total % 60).toString()
                if (minutes.length == 1) minutes = "0$minutes"
                if (seconds.length == 1) seconds = "0$seconds"
                countDownText?.text = "$minutes:${seconds}后可刮卡"
            } else if (bean.remainNumber == 0) {
                val isLogin = LoginChecker.isLogin()
                countDownText?.text = if (!isLogin) "得3张刮刮卡" else "看视频得3张刮刮卡"
                countDownLayout?.visibility = View.VISIBLE
            } else {
                countDownLayout?.visibility = View.GONE
            }
        }

        // 奖励展示
        for (i in 0 until itemTexts.size) {
            // Each text gets CoinCalculator's value from the user's point, startDoublePoint and
            // prizeValues[i], e.g. index 0 uses 2000.
            itemTexts[i]?.let {
                it.text = CoinCalculator.calculate(
                    UserInfoHelper.getUserInfo(this@GuaGuaActivity).point,
                    UserInfoHelper.getUserInfo(this@GuaGuaActivity).startDoublePoint,
                    prizeValues[i]
                ).toString()
            }
        }

        // 打乱展示
        shuffleItems(0)

        // 启动倒计时
        guaGuaBean!!.let { bean ->
            if (!bean.todayComplete && bean.timeSlot >= 0 && timer == null) {
                timerTask = object : TimerTask() {
                    // Refresh is posted before the decrement. With timeSlot 2 the first tick runs
                    // at once, timeSlot reaches -1 on the third tick (about 2 s), and the fourth
                    // tick (about 3 s) cancels and reloads.
                    override fun run() {
                        guaGuaBean?.let {
                            if (it.timeSlot < 0) {
                                timer?.cancel(); timer = null
                                timerTask?.cancel(); timerTask = null
                                loadBean(true)
                            } else {
                                postRefresh()
                                it.timeSlot--
                            }
                        }
                    }
                }
                val newTimer = Timer()
                timer = newTimer
                // No initial delay, then one tick every 1000 ms.
                newTimer.schedule(timerTask, 0, 1000)
            }
        }
    }

    /**
     * Every cell first gets a random decoy and is deselected; when fishCount > 0, fishCount
     * distinct cells then get the fish image and are selected.
     */
    private fun shuffleItems(fishCount: Int) {
        val rnd = Random()
        // 随机赋值图片（0..4）
        for (i in itemImages.indices) {
            val randNum = rnd.nextInt(5)
            itemImages[i]?.setImageResource(imageResIds[randNum])
            itemLayouts[i]?.isSelected = false
        }

        if (fishCount > 0) {
            // Fisher-Yates shuffle 的简化版本
            val allNum = intArrayOf(0,1,2,3,4,5)
            val shuffled = ArrayList<Int>()
            // Each step swaps a random slot from the unused prefix to its end and takes that end
            // value, so the picks never repeat: fishCount 2 draws from lengths 6 then 5.
            for (i in 0 until fishCount) {
                val len = allNum.size - i
                val rand = rnd.nextInt(len)
                val last = len - 1
                val tmp = allNum[last]
                allNum[last] = allNum[rand]
                allNum[rand] = tmp
                shuffled.add(allNum[last])
            }
            for (i in 0 until itemImages.size) {
                if (shuffled.contains(i)) {
                    itemImages[i]?.setImageResource(R.drawable.img_guagua_fish)
                    itemLayouts[i]?.isSelected = true
                }
            }
        }
    }

    private fun initMarquee() {
        val sb = StringBuffer()
        // Builds 21 messages (0..20 inclusive) joined by seven spaces, with none after the last.
        for (i in 0 .. 20){
            sb.append(randomWinnerMessage())
            if (i != 20)
                sb.append("       ")
        }
        marqueeText = sb.toString()
        luckPeopleText?.text = marqueeText
    }

    private fun randomWinnerMessage(): String {
        return "恭喜用户" + NickNameProvider.randomName() + "获得1000元现金"
    }

    /**
     * The rule dialog fills the screen: setLayout runs in the show listener so it applies once the
     * window exists. Outside taps do not close it, only the button does.
     */
    private fun showRuleDialog() {
        val dialog = Dialog(this, R.style.NewADDialogStyle)
        val root = LayoutInflater.from(this).inflate(R.layout.dialog_guagua_rule, null)
        val btn = root.findViewById<TextView>(R.id.tv_button)
        ClickDebounceHelper.click(btn){ dialog.dismiss() }
        dialog.setContentView(root)
        dialog.setOnShowListener { dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Keeps the ScrollView from taking over the scratch gesture and gives GuaView focus; returning
     * false lets GuaView still handle the event itself.
     */
    private fun onGuaViewTouch(view: View, event: MotionEvent): Boolean {
        // 刮卡时不让 ScrollView 拦截触摸
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_MOVE -> {
                scrollView!!.requestDisallowInterceptTouchEvent(true)
            }
        }
        guaGuaView?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
        }

        return false
    }

    /**
     * Consumes every event so touches do not reach the card under the overlay. On a press:
     * finished for today shows a toast; a running wait is ignored; with no cards left it hides the
     * overlay, skips the next onResume reload and requests more cards. Success stores and redraws
     * the result; failure reloads. With no data yet it reloads.
     */
    private fun onCountDownTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            guaGuaBean?.let { current ->
                if (current.todayComplete) {
                    ToastUtil.show("明天再来刮卡吧！")
                } else if (current.timeSlot > 0) {
                    // 倒计时中，忽略点击
                } else if (current.remainNumber == 0) {
                    countDownLayout?.visibility = View.GONE
                    refreshOnResume = false  // 立即禁用onResume刷新
                    presenter.addGuaGuaNum(this@GuaGuaActivity,
                        { rs ->
                            guaGuaBean = rs
                            postRefresh()
                        },
                        { loadBean(true) }
                    )
                }
            } ?: loadBean(true)
        }
        return true
    }

    /**
     * If the container is not bound, it hides the show-ad image, looks the container up again and
     * returns without loading. When logged in and adShown is false, it shows the container and
     * requests a banner.
     */
    private fun updateAd() {
        if (adContainer == null) {
            showAdImage!!.visibility = View.GONE
            adContainer = findViewById(R.id.ll_ad_content)
            return
        }
        if (LoginChecker.isLogin()) {
            if (!adShown) {
                showAdImage!!.visibility = View.VISIBLE
                adContainer!!.visibility = View.VISIBLE
                showBannerAd(adContainer, "", false, object : LuckAdListener {
                    // Replaces whatever the container held with the loaded ad view.
                    override fun onAdLoaded(view: View) {
                        adContainer?.removeAllViews()
                        AdContainerHelper.prepare(view)
                        adContainer?.addView(view)
                        adContainer?.let { c -> AdContainerHelper.show(c) }
                    }

                    override fun onAdLoadedFail() {
                        // A failed load calls updateAd again, which repeats the request while the
                        // user is logged in and adShown stays false.
                        updateAd()
                    }
                })
            }
        } else {
            // Logged-out users see neither the ad container nor the show-ad image.
            adContainer!!.visibility = View.GONE
            showAdImage!!.visibility = View.GONE
        }
    }
}
