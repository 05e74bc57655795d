/*
 * Runs an eight-cell prize wheel. initView parses a fixed prize table and wires up the views and
 * clicks. onResume loads the user's LuckBean through LuckPresenter, and each callback stores it
 * and then calls updateLuckViews and refreshLuckViews. Tapping the centre cell either spins
 * (presenter.spin, a highlight animation, an optional video, then presenter.receiveReward) or,
 * with no spins left, offers a reward video or blocks behind a countdown. The countdown is a
 * java.util.Timer whose task posts to the UI thread every second and decrements luckBean.timeSlot.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.jallenia.base.data.bean.AppConfig
import com.jallenia.base.data.bean.LuckBean
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.view.weight.MyTextView
import com.csxm.firewalk.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class LuckWheelFragment : BaseMvvmFragment<BaseViewModel<*>, FragmentLuckyBinding>() {
    private var viewsReady = false

    /**
     * Set by triggerSpin when a spin was requested but could not run yet; updateLuckViews checks
     * it and retries the spin.
     */
    private var pendingSpin = false

    /**
     * The eight prize cells in layout order, so a cell's index matches the same index in
     * turntableParams.
     */
    private val luckViews = ArrayList<View>()
    /**
     * Index of the highlighted cell, 0 to 7. A successful spin first sets it to the server's
     * chosen index, and the animation then moves it from cell to cell.
     */
    private var currentIndex = 0

    /**
     * Full laps the highlight makes before it stops on the prize cell.
     */
    private val spinRounds = 3
    /**
     * Cell the next animation starts from, saved when an animation ends.
     */
    private var startIndex = 0
    private var luckPeopleText = ""

    private var countdownTimer: Timer? = null
    private var luckTimerTask: TimerTask? = null

    /**
     * Time of the last ad load, used by loadAd for its 30-second spacing.
     */
    private var lastAdTime = 0L

    private var adShown = false

    /**
     * Used with todayLeftNumber to decide when the countdown gate applies.
     */
    private var maxLuckTimes = 10


    private lateinit var scrollView: ScrollView
    private lateinit var luckPeopleView: MyTextView
    var adContainer: LinearLayout? = null
        private set
    private lateinit var ruleIcon: ImageView
    private lateinit var progressText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var exchangeText: TextView
    private lateinit var luckNumView: TextView
    private lateinit var luckButton: View


    private lateinit var presenter: LuckPresenter

    private var luckBean: LuckBean? = null
    /**
     * Prize table indexed by cell. Entries are nullable, and refreshLuckViews stops at the first
     * null one.
     */
    private var turntableParams: List<AppConfig.TurntableDrawParams?>? = null

    /**
     * True while a spin request, its animation or its video is in flight; the click handler
     * ignores taps while it is set.
     */
    private var loading = false

    /**
     * User id seen at the last onStop or onResume; onResume compares it with the current id to
     * detect a change of user.
     */
    private var userId = ""

    /**
     * Day of the last onResume, used to detect a day change.
     */
    private var lastDate = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_lucky
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        // Eight entries in cell order: type 1 is a coin prize and type 2 is a fragment prize, each
        // with its number.
        val json =
            "[{\"type\":1,\"number\":1000,\"weight\":0.3,\"twoWeight\":0.96},{\"type\":2,\"number\":1,\"weight\":0.3,\"twoWeight\":0},{\"type\":1,\"number\":2000,\"weight\":0.1,\"twoWeight\":0.02},{\"type\":2,\"number\":2,\"weight\":0.15,\"twoWeight\":0},{\"type\":1,\"number\":3000,\"weight\":0.05,\"twoWeight\":0.015},{\"type\":2,\"number\":5,\"weight\":0.05,\"twoWeight\":0},{\"type\":1,\"number\":4000,\"weight\":0.03,\"twoWeight\":0.01},{\"type\":2,\"number\":10,\"weight\":0.02,\"twoWeight\":0}]"
        val listType = object : TypeToken<List<AppConfig.TurntableDrawParams?>>() {}.type
        turntableParams = Gson().fromJson(json, listType)

        initViews()
        buildLuckPeopleText()
        setupLuckPeople()
        bindClicks()
        presenter = LuckPresenter()
        // No code in this class reads viewsReady.
        viewsReady = true

        userId = UserInfoManager.getUserId(requireActivity())
        lastDate = DateUtil.getToday()

    }

    /**
     * Requires luckBean to be non-null. It always clears any running countdown first, then
     * restarts one only when the countdown branch is taken, so repeated calls never stack timers.
     */
    @SuppressLint("SetTextI18n")
    private fun updateLuckViews() {
        luckTimerTask?.cancel()
        luckTimerTask = null

        countdownTimer?.cancel()
        countdownTimer = null

        progressText.text = Html.fromHtml(
            "<font color='#FF5656'>" + luckBean?.mobileFragment + "</font>" + "/100"
        )
        progressBar.max = 100
        progressBar.progress = luckBean!!.mobileFragment
        // With nothing left today, the early return also skips the pendingSpin retry.
        if (luckBean!!.todayLeftNumber <= 0) {
            luckNumView.text = "次数已用完"
            return
        }
        if (luckBean!!.remainNumber <= 0) {
            //未登录
            if (!LoginState.isLogin()) {
                luckNumView.text = "次数已用完"
                return
            } else {
                // With maxLuckTimes 10, this gate applies once todayLeftNumber is 6 or lower (10 -
                // 6 = 4 > 3) and a wait time remains; otherwise the user is offered a video for
                // another spin.
                if (maxLuckTimes - luckBean!!.todayLeftNumber > 3 && luckBean!!.timeSlot > 0) {
                    luckNumView.setCompoundDrawables(null, null, null, null)
                    startCountdown(luckNumView)
                } else {
                    val drawable = resources.getDrawable(R.drawable.icon_luck_watch_video)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    luckNumView.text = "获取次数"
                    luckNumView.setCompoundDrawables(drawable, null, null, null)
                }
            }
        } else {
            luckNumView.text = "剩余" + luckBean!!.remainNumber.toString() + "次"
            luckNumView.setCompoundDrawables(null, null, null, null)
        }
        // Retries a spin that triggerSpin could not run earlier; triggerSpin clears the flag only
        // when the click actually goes through.
        if (pendingSpin) {
            triggerSpin()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshLuckViews() {
        for (index in 0 until luckViews.size) {
            // Cells without a matching table entry keep their old content, because the loop stops
            // at the first missing entry.
            val params = turntableParams?.get(index)?:break
            val itemView = luckViews[index]
            val textView = itemView.findViewById<TextView>(R.id.tv_des_item0)
            val iconView = itemView.findViewById<ImageView>(R.id.iv_icon_item0)
            val ivLuck = itemView.findViewById<ShapeTextView>(R.id.iv_luck)
            if (params.type == 2) {
                textView.text = "手机碎片X${params.number}"
                iconView.setImageResource(R.drawable.icon_luck_huawei)
            } else {
                // The coin amount shown comes from CoinCalculator, based on the user's point and
                // startDoublePoint values and the entry's number.
                textView.text =
                    "金币" + CoinCalculator.calculate(UserInfoManager.getUserInfo(requireActivity()).point, UserInfoManager.getUserInfo(requireActivity()).startDoublePoint, params.number)
                iconView.setImageResource(R.drawable.icon_luck_gold)
            }
            // Marks only currentIndex, so after a spin the highlight stays on the prize cell.
            if (index == currentIndex) {
                ivLuck.visibility = View.VISIBLE
                textView.setTextColor(Color.parseColor("#FFFFEAC1"))
            } else {
                ivLuck.visibility = View.GONE
                textView.setTextColor(Color.parseColor("#FFDE412A"))
            }
        }
    }

    private fun bindClicks() {
        luckButton.setOnClick {

            // luckBean is null until a load from onResume completes.
            if (luckBean == null) {
                ToastUtil.showToast("当前网络不稳定，请重新操作")
                return@setOnClick
            }
            if (luckBean!!.todayLeftNumber <= 0) {
                ToastUtil.showToast("次数已用完")
                return@setOnClick
            }
            if (loading) return@setOnClick


            if (luckBean!!.remainNumber > 0) {
                loading = true
                // In the success callback, the counters are decremented and clamped at 0 locally
                // before the animation, so the view reflects the spin before any reload.
                presenter.spin(activity, onSuccess = {
                    currentIndex = it.index
                    luckBean!!.todayLeftNumber--
                    luckBean!!.remainNumber--
                    luckBean!!.timeSlot = it.timeSlot
                    luckBean!!.mobileFragment = it.mobileFragment
                    if (luckBean!!.todayLeftNumber < 0) {
                        luckBean!!.todayLeftNumber = 0
                    }
                    if (luckBean!!.remainNumber < 0) {
                        luckBean!!.remainNumber = 0
                    }
                    playSpinAnimation {


                        // loading is cleared only once the animation ends, and for logged-in users
                        // only after showSpinVideo calls back, so taps during the video do
                        // nothing.
                        if (LoginState.isLogin()) {
                            (activity as MainActivity).showSpinVideo(false) {
                                loading = false
                                presenter.receiveReward(
                                    activity,
                                    it.receivePoint,
                                    it.point,
                                    it.money.toFloat(),
                                    it.receiveMobileFragment
                                ) {
                                    updateLuckViews()
                                    refreshLuckViews()
                                }
                            }
                        } else {
                            loading = false
                            presenter.receiveReward(
                                activity,
                                it.receivePoint,
                                it.point,
                                it.money.toFloat(),
                                it.receiveMobileFragment
                            ) {
                                updateLuckViews()
                                refreshLuckViews()
                            }
                        }


                    }
                }, onFail = {
                    loading = false
                })

            } else {
                // Same gate as in updateLuckViews; without it, a user could watch a video while
                // the countdown is still running.
                if (maxLuckTimes - luckBean!!.todayLeftNumber > 3 && luckBean!!.timeSlot > 0) {
                    if (LoginState.isLogin()) {
                        ToastUtil.showToast("请倒计时结束后再来")
                    } else {
                        ToastUtil.showToast("次数已用完")
                    }
                    return@setOnClick
                }
                (activity as MainActivity).showRewardVideo {
                    // The video grants exactly one spin by setting remainNumber to 1, and the view
                    // is redrawn from that local value.
                    luckBean!!.remainNumber = 1
                    updateLuckViews()
                    refreshLuckViews()
                    ToastUtil.showToast("抽奖次数已发放")
                }
            }

        }
        ruleIcon.setOnClick {
            RuleDialog.showRule(requireActivity())
        }
    }

    private fun initViews() {
        scrollView = mDataBinding.scrollView
        luckPeopleView = mDataBinding.tvLuckPeople
        ruleIcon = mDataBinding.ivRule
        progressText = mDataBinding.tvProgress
        progressBar = mDataBinding.pbMotionProcess
        exchangeText = mDataBinding.tvDuihuan
        exchangeText.setOnClickListener {
            ToastUtil.showToast("碎片不足")
        }


        val include = mDataBinding.luck
        // tvDesItem8 is the label inside the centre cell; updateLuckViews writes the
        // remaining-spins or countdown text into it.
        luckNumView = mDataBinding.tvDesItem8
        luckViews.clear()
        luckViews.add(include.findViewById(R.id.rl_item0))
        luckViews.add(include.findViewById(R.id.rl_item1))
        luckViews.add(include.findViewById(R.id.rl_item2))
        luckViews.add(include.findViewById(R.id.rl_item3))
        luckViews.add(include.findViewById(R.id.rl_item4))
        luckViews.add(include.findViewById(R.id.rl_item5))
        luckViews.add(include.findViewById(R.id.rl_item6))
        luckViews.add(include.findViewById(R.id.rl_item7))
        if (!LoginState.isLogin()) {
            luckNumView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The centre cell rl_item8 acts as the spin button; it is not one of the eight prize
        // cells.
        luckButton = include.findViewById(R.id.rl_item8)
        // view can still be null at this point, so adContainer may stay null and loadAd then skips
        // loading.
        adContainer = view?.findViewById<LinearLayout>(R.id.ll_ad_content)
    }

    private fun buildLuckPeopleText() {
        val builder = StringBuffer()
        // Builds 21 random messages joined by 20 seven-space gaps, shown in luckPeopleView.
        for (index in 0..20) {
            builder.append(makeWinText())
            if (index != 20) {
                builder.append("       ")
            }
        }
        luckPeopleText = builder.toString()
    }

    private fun makeWinText(): String {
        // nextInt(8) returns 0 to 7, so this relies on turntableParams holding at least eight
        // entries, which the fixed table does.
        val index = Random().nextInt(8)
        val params = turntableParams?.get(index)
        return if (params != null) {
            if (params.type == 2) {
                "恭喜用户${NickNameProvider.getNickName()}集齐手机碎片成功兑换华为P50一台"
            } else {
                "恭喜${NickNameProvider.getNickName()}获得${params.number}金币"
            }
        } else {
            ""
        }

    }

    private fun playSpinAnimation(onEnd: () -> Unit) {
        val start = startIndex
        // Example: with startIndex 5 and a target of 2, the animator runs from 5 to 3*8+2 = 26;
        // value % 8 then lands on cell 2 at the end, after three laps' worth of steps.
        val end = spinRounds * 8 + currentIndex

        val animator = ValueAnimator.ofInt(start, end).setDuration(2000L)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            // Each frame clears the highlight at the current cell before moving it to the new one,
            // so only one cell is lit at a time.
            luckViews[currentIndex].findViewById<ShapeTextView>(R.id.iv_luck).visibility = View.GONE
            luckViews[currentIndex].findViewById<TextView>(R.id.tv_des_item0)
                .setTextColor(Color.parseColor("#FFDE412A"))
            currentIndex = value % 8
            luckViews[currentIndex].findViewById<ShapeTextView>(R.id.iv_luck).visibility =
                View.VISIBLE
            luckViews[currentIndex].findViewById<TextView>(R.id.tv_des_item0)
                .setTextColor(Color.parseColor("#FFFFEAC1"))


        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Stores where the highlight stopped, so the next spin continues from that cell.
                startIndex = currentIndex
                onEnd()
            }
        })
        animator.start()
    }

    private fun setupLuckPeople() {
        LuckButtonHelper.initButton(luckButton)


        luckPeopleView.text = luckPeopleText
        refreshLuckViews()
    }

    /**
     * Called only by updateLuckViews, which passes luckNumView as textView.
     */
    private fun startCountdown(textView: TextView) {
        if (!LoginState.isLogin()) {
            luckNumView.text = "次数用完"
            return
        }
        // Cancels any earlier timer so that only one task ever decrements timeSlot.
        cancelTimer()
        countdownTimer = Timer()
        luckTimerTask = object : TimerTask() {
            override fun run() {
                // The task runs on the Timer's own thread. It returns early when the fragment has
                // no context, and all view work is posted to the UI thread.
                val context = context ?: return

                val number = luckBean?.timeSlot?:0
                // The text uses the value read before the decrement. Example: 125 gives minutes
                // "2" and seconds "5", which are padded to "02:05".
                var minutes = "" + number / 60
                var seconds = (number % 60).toString()

                if (minutes.length == 1) minutes = "0$minutes"
                if (seconds.length == 1) seconds = "0$seconds"
                activity?.runOnUiThread(Runnable {
                    if (luckBean==null) return@Runnable
                    if (number > 0) {
                        // The countdown is kept only in the local luckBean, one second per tick.
                        luckBean!!.timeSlot--
                        textView.text = "${minutes}:${seconds} 后可抽奖"
                    } else {
                        val drawable =
                            context.resources.getDrawable(R.drawable.icon_luck_watch_video)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        luckNumView.setCompoundDrawables(drawable, null, null, null)
                        // At zero, updateLuckViews runs again; with timeSlot at 0 the gate no
                        // longer applies, so the label switches to the video offer.
                        cancelTimer()
                        updateLuckViews()
                        refreshLuckViews()
                    }
                })
            }
        }
        // The first tick runs immediately, then once every 1000 ms.
        countdownTimer?.schedule(luckTimerTask, 0, 1000)
    }

    private fun cancelTimer() {
        if (luckTimerTask != null) {
            luckTimerTask!!.cancel()
            luckTimerTask = null
        }
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its task cannot post updates to a destroyed fragment.
        cancelTimer()
    }

    private fun loadAd() {
        if (!LoginState.isLogin()) {
            return
        }
        // The 30-second spacing only applies after the first display. The first load since a day
        // change, or since the fragment was created, goes through without it.
        if (adShown) {
            val curTime = System.currentTimeMillis()
            //至少间隔三十秒刷新一次
            if (curTime - lastAdTime < 30 * 1000) return
            lastAdTime = System.currentTimeMillis()
        }

        if (isAdded && adContainer != null) {
            adShown = true
            (activity as MainActivity).showFeedAd(adContainer, showClose = false,
                listener = object : LuckAdListener {
                    override fun onAdLoaded(ad: View?) {
                        lastAdTime = System.currentTimeMillis()
                        adContainer?.removeAllViews()
                        AdViewHelper.detach(ad)
                        adContainer?.addView(ad)
                        adContainer?.let { AdViewHelper.attach(it) }


                    }

                    override fun onAdLoadedFail() {
                        // A failed load calls loadAd again immediately. Since adShown is already
                        // set, that retry goes through the 30-second check.
                        loadAd()
                    }
                }
            )
        }
    }

    /**
     * Can be called from outside the fragment. It runs a spin by simulating a tap on the centre
     * cell, but only when luckBean is loaded and no countdown is running; otherwise pendingSpin
     * stays set for updateLuckViews.
     */
    fun triggerSpin() {
        pendingSpin = true
        if (luckBean ==null|| luckBean!!.timeSlot > 0) return
        luckButton.performClick()
        pendingSpin = false
    }

    fun onTabShown() = triggerSpin()

    override fun onResume() {
        super.onResume()
        // userId was saved at the last onStop, so a login or logout in between triggers a reload
        // here.
        val sameUser = userId == UserInfoManager.getUserId(requireActivity())
        if (!sameUser) {
            presenter.loadLuckBean(activity) {
                luckBean = it
                updateLuckViews()
                refreshLuckViews()
            }
        }
        userId = UserInfoManager.getUserId(requireActivity())
        // On a new day, the ad throttle is reset and the wheel and earned-gold data are reloaded.
        // The earned-gold result goes to EarnGoldHandler, which posts it as an event.
        if (lastDate != DateUtil.getToday()) {
            adShown = false
            loadAd()
            //刷新转盘
            presenter.loadLuckBean(activity) {
                luckBean = it
                updateLuckViews()
                refreshLuckViews()
            }
            //更新赚钱信息
            presenter.loadEarnGold(activity, EarnGoldHandler)
            LuckReporter.report()
        } else {
            loadAd()
            // On the same day, the bean is reloaded only if it is missing or a countdown is
            // pending, which refreshes the remaining wait time.
            if (luckBean == null || luckBean!!.timeSlot > 0) {
                presenter.loadLuckBean(activity) {
                    luckBean = it
                    updateLuckViews()
                    refreshLuckViews()
                }
            }
        }
        lastDate = DateUtil.getToday()

    }

    override fun onStop() {
        super.onStop()
        // Records the user at stop time as the baseline for the comparison in onResume.
        userId = UserInfoManager.getUserId(requireActivity())
    }

    companion object Factory {
        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance(): LuckWheelFragment = LuckWheelFragment().apply {
            arguments = Bundle()
        }
    }
}
