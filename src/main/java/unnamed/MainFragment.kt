/*
 * Drives the home screen of a step-counting rewards app: it shows today's step figures, a
 * seven-day chart, a row of rewards for reaching step levels, timed bonus icons at the top, banner
 * ads and a new-user withdraw countdown. Setup happens in initView, which binds views, installs
 * click handlers, binds and starts StepService, and registers with EventBus. Step counts arrive
 * through a service task and Handler messages into handleMessage, which refreshes the labels and
 * chart. Several java.util.Timer pairs (step polling, double-gold countdown, withdraw countdown)
 * are replaced whenever restarted and cancelled in onPause or onDestroy. onResume compares stored
 * date keys to decide between a full reload and a light refresh.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.allen.library.shape.ShapeRelativeLayout
import com.jallenia.base.constants.Constants
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.RandomDataBean
import com.jallenia.base.data.bean.StepDataBean
import com.jallenia.tools.activity.TranslateLibActivity
import com.jallenia.walke.config.AppConfig
import com.jallenia.walke.service.StepService
import com.jallenia.walke.ui.activity.ClockInActivity
import com.jallenia.walke.ui.activity.GuaGuaActivity
import com.jallenia.walke.ui.activity.RaceActivity
import com.jallenia.walke.ui.activity.RemoveRedActivity
import com.jallenia.walke.ui.activity.SportRecordActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.view.weight.LineChartView
import com.csxm.firewalk.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Home page that also receives presenter callbacks through StormListener and step messages through
 * Handler.Callback; the messenger field wraps a Handler that calls back into handleMessage.
 */
class MainFragment : BaseMvvmFragment<BaseViewModel<*>, SeizeGoldBinding>(), Handler.Callback,
    StormListener {

    /**
     * Top frames A and B fade out at once in delayHideTopGold; C and D fade out one second later.
     */
    private lateinit var flTopA: FrameLayout
    private lateinit var flTopB: FrameLayout

    private lateinit var tvTopGoldA: TextView
    private lateinit var tvTopGoldB: TextView
    private lateinit var tvTopGoldC: TextView
    /**
     * Set to true at the end of initView once views, presenter and the EventBus registration
     * exist.
     */
    private var initialized = false
    /**
     * Timer that polls the bound StepService; recreated on each connection because a cancelled
     * Timer cannot schedule again.
     */
    private var stepTimer: Timer? = null
    private var serviceTask: TimerTask? = null
    /**
     * Holds the bindService result so onDestroy unbinds only when the bind was accepted.
     */
    private var serviceBound = false

    private var ivOpenRed: ImageView? = null


    /**
     * On each connection any earlier polling task and timer are cancelled first, so a reconnect
     * never leaves two pollers running; the new task gets the binder and this fragment and runs at
     * once, then every 500 ms.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            if (serviceTask != null) {
                serviceTask!!.cancel()
            }
            if (stepTimer != null) {
                stepTimer!!.cancel()
            }
            stepTimer = Timer()
            serviceTask = StepServiceTask(service, this@MainFragment)
            stepTimer?.schedule(serviceTask, 0, 500)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Order matters: the presenter must exist before randomDataList is read, bindViews must run
     * before any helper touches the lateinit views (otherwise an
     * UninitializedPropertyAccessException is thrown), and refreshTopGold needs both the view
     * lists and randomDataList. The two date keys are stored last so onResume can tell whether a
     * reload is due.
     */
    override fun initView() {
        presenter = MainPresenter(this)
        randomDataList = presenter.getRandomDataList()
        bindViews()
        delayHideTopGold()
        bindClickListeners()
        refreshAd()
        loadHistoryData()
        bindServiceIfLogged()
        updateStepData(UserStepsHelper.getTodaySteps(Utils.app))
        updateChart()
        refreshWithdrawTimer()
        refreshTopGold()

        // The lambda handed to initAd runs AppConfig initialisation against the application; when
        // it runs depends on the presenter.
        presenter.initAd(getActivity()) { AppConfig.getInstance().init(requireActivity().application) }
        EventBus.getDefault().register(this)
        initialized = true
        // Baseline for onResume, which reloads step data when the stored last date differs from
        // this key.
        lastDateKey = UserInfoHelper.getLastDate(Utils.app)
        // Baseline for onResume's day check; when the day changes there, the ad is forced to
        // reload and the step data is rebuilt.
        lastDate = DateHelper.today()
        addSeizeGoldFragment()
        addCarFragment()
    }

    /**
     * Copies binding views into fields and rebuilds the index-aligned lists: listTop and
     * listRandomTop are filled in the same C, A, B, D/turntable order, so index i in both, and in
     * randomDataList, always refer to the same top slot.
     */
    private fun bindViews() {
        flTopA = mDataBinding.flTop1
        flTopB = mDataBinding.flTop2
        flTopC = mDataBinding.flTop3
        flTopD = mDataBinding.flTop4
        // Clearing first keeps the lists at exactly four entries when bindViews runs again on a
        // recreated view.
        listTop.clear()
        listTop.add(flTopC)
        listTop.add(flTopA)
        listTop.add(flTopB)
        listTop.add(flTopD)
        scrollHorizontal = mDataBinding.hscro
        h5Container = mDataBinding.flH5
        lotteryCountView = mDataBinding.tvDownload
        ivOpenRed = mDataBinding.ivOpenRed
        raceIcon = mDataBinding.ivRace
        phoneLotteryIcon = mDataBinding.ivPhoneLottery
        newUserTimerLayout = mDataBinding.rlTimer
        newUserTimerText = mDataBinding.tvTimer
        tvLotteryTip = mDataBinding.tvStartDouble
        collectLayout = mDataBinding.llCollect
        stepDataLayout = mDataBinding.llStepData
        earnWayLayout = mDataBinding.rlEarnWay
        scrollView = mDataBinding.scrollView
        stormLayout = mDataBinding.llStorm
        withdrawText = mDataBinding.tvWithdraw
        tvTopGoldA = mDataBinding.tvTopGold1
        tvTopGoldB = mDataBinding.tvTopGold2
        tvTopGoldC = mDataBinding.tvTopGold3
        tvTopTurntable = mDataBinding.ivTopTurntable
        stormCheckLayout = mDataBinding.llStormCheck
        listRandomTop.clear()
        listRandomTop.add(tvTopGoldC)
        listRandomTop.add(tvTopGoldA)
        listRandomTop.add(tvTopGoldB)
        listRandomTop.add(tvTopTurntable)
        tvTodayStep = mDataBinding.tvTodayStepNum
        tvGetGold = mDataBinding.tvGetgold
        tvEarnWay=mDataBinding.tvEarnWay
        seizeGoldItem1 = mDataBinding.seizeGoldItem1
        seizeGoldItem2 = mDataBinding.seizeGoldItem2
        seizeGoldItem3 = mDataBinding.seizeGoldItem3
        seizeGoldItem4 = mDataBinding.seizeGoldItem4
        seizeGoldItem5 = mDataBinding.seizeGoldItem5
        seizeGoldItem6 = mDataBinding.seizeGoldItem6
        seizeGoldItem7 = mDataBinding.seizeGoldItem7
        // Seven storm items, index-aligned with the seven values in stormThresholds that
        // refreshStormList walks.
        stormListView.clear()
        stormListView.add(seizeGoldItem1)
        stormListView.add(seizeGoldItem2)
        stormListView.add(seizeGoldItem3)
        stormListView.add(seizeGoldItem4)
        stormListView.add(seizeGoldItem5)
        stormListView.add(seizeGoldItem6)
        stormListView.add(seizeGoldItem7)
        tvTodayStepCourse = mDataBinding.tvTodayStepCourse
        tvTodayHour = mDataBinding.tvTodayHour
        tvTodayMin = mDataBinding.tvTodayMin
        tvTodayPower = mDataBinding.tvTodayStepPower
        tvDataDetail = mDataBinding.tvDataDetail
        tvDataDetailIcon = mDataBinding.ivDataDetail
        lavDoubleGold = mDataBinding.lavDoubleGold
        scrollChartView = mDataBinding.scrollChartMain
        llAdContent = mDataBinding.llAdContent

        // The channel id picks the layout variant: "001" only hides ivTemp and skips the collect
        // row and icon animations; "003"/"004" show the chart and step panel and hide every reward
        // and top view; all others fill the collect row, animate the race and lottery icons and
        // show the reward views.
        when (AppChannel.channel()) {

            "001" -> {
                mDataBinding.ivTemp.visibility = View.GONE
            }

            "003", "004" -> {
                mDataBinding.llChart.visibility = View.VISIBLE
                mDataBinding.llStepData.visibility = View.VISIBLE
                mDataBinding.llTodayData.visibility = View.GONE
                mDataBinding.llDetailHint.visibility = View.GONE
                mDataBinding.tvGetgold.visibility = View.GONE
                mDataBinding.tvWithdraw.visibility = View.GONE
                mDataBinding.flH5.visibility = View.GONE
                mDataBinding.flTop1.visibility = View.GONE
                mDataBinding.flTop2.visibility = View.GONE
                mDataBinding.flTop3.visibility = View.GONE
                mDataBinding.flTop4.visibility = View.GONE
                mDataBinding.tvTopGold1.visibility = View.GONE
                mDataBinding.tvTopGold2.visibility = View.GONE
                mDataBinding.tvTopGold3.visibility = View.GONE
                mDataBinding.ivPhoneLottery.visibility = View.GONE
                mDataBinding.ivTopTurntable.visibility = View.GONE
                mDataBinding.clPhone.visibility = View.GONE
                mDataBinding.clPhoneTimer.visibility = View.GONE
                mDataBinding.rlTimer.visibility = View.GONE

            }
            else -> {
                fillCollectItems()
                FadeHelper.startBreath(raceIcon)
                FadeHelper.startShake(phoneLotteryIcon)
                mDataBinding.llChart.visibility = View.GONE
                mDataBinding.llStepData.visibility = View.GONE
                mDataBinding.llTodayData.visibility = View.VISIBLE
                mDataBinding.llDetailHint.visibility = View.VISIBLE
                mDataBinding.tvGetgold.visibility = View.VISIBLE
                mDataBinding.tvWithdraw.visibility = View.VISIBLE
                mDataBinding.flH5.visibility = View.VISIBLE
                mDataBinding.flTop1.visibility = View.VISIBLE
                mDataBinding.flTop2.visibility = View.VISIBLE
                mDataBinding.flTop3.visibility = View.VISIBLE
                mDataBinding.flTop4.visibility = View.VISIBLE
                mDataBinding.tvTopGold1.visibility = View.VISIBLE
                mDataBinding.tvTopGold2.visibility = View.VISIBLE
                mDataBinding.tvTopGold3.visibility = View.VISIBLE
                mDataBinding.ivPhoneLottery.visibility = View.VISIBLE
                mDataBinding.ivTopTurntable.visibility = View.VISIBLE
                mDataBinding.clPhone.visibility = View.VISIBLE
                mDataBinding.clPhoneTimer.visibility = View.VISIBLE
                mDataBinding.rlTimer.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Adds the card into R.id.fl_date through this page's own fragment manager, unless the page was
     * restored with it.
     */
    private fun addSeizeGoldFragment() {
        val manager: FragmentManager = childFragmentManager
        if (manager.findFragmentById(R.id.fl_date) != null) return
        manager.beginTransaction()
            .add(R.id.fl_date,
                DataCountFragmentFactory.create(R.layout.fragment_data_count)
            )
            .commit()
    }

    /**
     * Adds the card into R.id.fl_car through this page's own fragment manager, unless the page was
     * restored with it.
     */
    private fun addCarFragment() {
        val manager: FragmentManager = childFragmentManager
        if (manager.findFragmentById(R.id.fl_car) != null) return
        manager.beginTransaction()
            .add(R.id.fl_car,
                TrafficFragmentFactory.create(layoutId = R.layout.fragment_firewalk_traffic_restriction)
            )
            .commit()
    }

    /**
     * Fades out the first group of top items right away and queues the second group, so the top
     * row clears in two waves during startup.
     */
    private fun delayHideTopGold() {
        FadeHelper.fadeOut(tvTopGoldA)
        FadeHelper.fadeOut(tvTopGoldB)
        FadeHelper.fadeOut(flTopA)
        FadeHelper.fadeOut(flTopB)
        FadeHelper.fadeOut(mDataBinding.clPhone)
        FadeHelper.fadeOut(mDataBinding.clPhoneTimer)
        // The remaining top items follow one second later
        tvTopGoldC.postDelayed({
            hideTopGoldViews()
        }, 1000)
    }

    /**
     * Second wave of the fade started in delayHideTopGold, run from the UI thread through
     * postDelayed.
     */
    private fun hideTopGoldViews() {
        FadeHelper.fadeOut(tvTopGoldC)
        FadeHelper.fadeOut(tvTopTurntable)
        FadeHelper.fadeOut(flTopC)
        FadeHelper.fadeOut(flTopD)
    }

    /**
     * Installs every click handler; the storm, top-item and step-detail handlers depend on the
     * lists and views that bindViews has already filled.
     */
    private fun bindClickListeners() {
        ClickDebounceHelper.debounceClick(mDataBinding.ivClock) {
            startActivity(Intent(requireContext(), ClockInActivity::class.java))
        }
        // The cast assumes the host activity is MainActivity; any other host throws a
        // ClassCastException here.
        ClickDebounceHelper.debounceClick(mDataBinding.ivNewPhone) {
            (activity as MainActivity).showAdDialog()
        }
        ClickDebounceHelper.debounceClick(mDataBinding.ivTemp) {
            val intent = Intent(activity, GuaGuaActivity::class.java)
            startActivity(intent)
        }
        ClickDebounceHelper.debounceClick(phoneLotteryIcon) {
            (activity as MainActivity).showAdDialog()
        }
        ClickDebounceHelper.debounceClick(mDataBinding.clPhone) {
            // The withdraw check result comes back through WithdrawCallback, which gets this
            // fragment as its target.
            presenter.checkWithdraw(activity, WithdrawCallback(this))
        }
        ClickDebounceHelper.debounceClick(withdrawText) {
            val intent = Intent(getContext(), WithDrawActivity::class.java)
            startActivity(intent)
        }

        // Every storm item opens the same presenter flow; which stage is claimed is left to the
        // presenter.
        for (i in stormListView.indices) {
            val view = stormListView[i]
            ClickDebounceHelper.debounceClick(view) {
                presenter.onStormClick(activity)
            }
        }

        // In review mode the top items are hidden and get no listener. Otherwise the captured
        // index i picks the matching entry in randomDataList at click time, so later updates to
        // that entry are seen. h5Type 5 and 6 also open an activity, and onStormItemOpen is called
        // for every type.
        for (i in listRandomTop.indices) {
            val tvTopGold = listRandomTop[i]
            if (LoginChecker.isReviewMode()) {
                tvTopGold.visibility = View.GONE
            } else {
                ClickDebounceHelper.debounceClick(tvTopGold) {
                    val bean = randomDataList!![i]
                    if (bean.h5Type == 5) {
                        startActivity(Intent(activity, ClockInActivity::class.java))
                    } else if (bean.h5Type == 6) {
                        startActivity(Intent(activity, GuaGuaActivity::class.java))
                    }
                    presenter.onStormItemOpen(activity, i, bean)
                }
            }
        }
        ClickDebounceHelper.debounceClick(earnWayLayout) {
            startActivity(Intent(requireContext(), SportRecordActivity::class.java))
        }
        // Steps are capped at the daily limit before the checks. Example with a limit of 20000 and
        // 500 already received: 25000 steps today gives 19500 unreceived and todaySteps of 20000.
        // The checks run in order: limit already reached, too few unreceived steps, restricted
        // device; only a click that passes all three asks the presenter to exchange.
        ClickDebounceHelper.debounceClick(tvGetGold) {
            var todaySteps = UserStepsHelper.getTodaySteps(Utils.app)
            val receivedSteps = UserStepsHelper.getReceivedSteps(Utils.app)
            var unreceivedSteps = todaySteps - receivedSteps
            if (todaySteps > Constants.dailyStepNumberLimit) {
                unreceivedSteps = Constants.dailyStepNumberLimit - receivedSteps
                todaySteps = Constants.dailyStepNumberLimit
            }
            // The message for the reached-limit case depends on whether the device is restricted.
            if (receivedSteps >= Constants.dailyStepNumberLimit) {
                if (DeviceHelper.isRestricted(requireContext())) {
                    ToastUtil.show("多多运动，继续努力")
                } else {
                    ToastUtil.show("今日已达上限")
                }
                return@debounceClick
            }
            // Review mode and channels "003"/"004" show a different encouragement than the other
            // channels when too few steps are pending.
            if (unreceivedSteps < Constants.receiveStepMinNumber) {
                val channelId = AppChannel.channel()
                if (LoginChecker.isReviewMode() ||
                    channelId == "003" || channelId == "004"
                ) {
                    ToastUtil.show("多多运动，继续努力")
                } else {
                    ToastUtil.show("多多运动，赚取更多金币")
                }
                return@debounceClick
            }
            if (DeviceHelper.isRestricted(requireContext())) {
                ToastUtil.show("多多运动，继续努力")
                return@debounceClick
            }
            presenter
                .exchangeSteps(
                    activity,
                    unreceivedSteps,
                    todaySteps,
                    ExchangeCallback(todaySteps,this)
                )
        }

        // Which way this toggles is decided by the label text, and detailExpanded follows it.
        ClickDebounceHelper.debounceClick(tvDataDetail) {
            // The argument is whether the label still reads "展开" before it is changed, so
            // detailExpanded becomes true exactly when the chart is being opened.
            toggleDetail(tvDataDetail.text == "展开")
            if (tvDataDetail.text == "展开") {
                tvDataDetail.text = "关闭"
                tvDataDetailIcon.setImageResource(R.drawable.icon_upper)
                scrollChartView.visibility = View.VISIBLE
            } else {
                tvDataDetail.text = "展开"
                tvDataDetailIcon.setImageResource(R.drawable.icon_down)
                scrollChartView.visibility = View.GONE
            }
        }
        // Tapping the chart itself always collapses it and resets the label and icon to the closed
        // state.
        ClickDebounceHelper.debounceClick(scrollChartView) {
            toggleDetail(false)
            tvDataDetail.text = "展开"
            tvDataDetailIcon.setImageResource(R.drawable.icon_down)
            scrollChartView.visibility = View.GONE
        }
        // Updates the label, icon and chart from the current detailExpanded first and flips the
        // flag afterwards, so the flag always describes what is on screen.
        ClickDebounceHelper.debounceClick(stepDataLayout) {
            if (detailExpanded) {
                tvDataDetail.text = "展开"
                tvDataDetailIcon.setImageResource(R.drawable.icon_down)
                scrollChartView.visibility = View.GONE
            } else {
                tvDataDetail.text = "关闭"
                tvDataDetailIcon.setImageResource(R.drawable.icon_upper)
                scrollChartView.visibility = View.VISIBLE
            }
            toggleDetail(!detailExpanded)
        }
        ClickDebounceHelper.debounceClick(newUserTimerLayout) {
            val intent = Intent(getContext(), WithDrawActivity::class.java)
            startActivity(intent)
        }
        // Uses throttleClick with the helper's WINDOW_MS instead of the debounce used elsewhere.
        ClickDebounceHelper.throttleClick(mDataBinding.ivOpenRed, ClickDebounceHelper.WINDOW_MS) {
            val intent = Intent(getContext(), RemoveRedActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Rebuilds the horizontal collect row from scratch; removeAllViews keeps repeat calls from
     * stacking items.
     */
    private fun fillCollectItems() {
        scrollHorizontal.visibility = View.VISIBLE
        collectLayout.removeAllViews()
        val channelId = AppChannel.channel()
        if (channelId != "003" && channelId != "004") {
            // Tags 0 to 2 become the three cards; each tag sets that card's background, label and
            // colour and is passed to onCollectClick.
            val defaultItems = arrayOf<Int>(0, 1, 2)
            for (tag in defaultItems) {
                val collectItem = LayoutInflater.from(getContext())
                    .inflate(R.layout.ll_item_collect, null)
                val container = collectItem.findViewById<FrameLayout>(R.id.fl_container)
                val desView = collectItem.findViewById<TextView>(R.id.tv_des)
                val adView = collectItem.findViewById<ImageView>(R.id.iv_ad_show)
                // Zero width with weight 1 gives every card an equal share of the row's width.
                val params = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.weight = 1f
                params.leftMargin = 10
                params.rightMargin = 10
                params.gravity=Gravity.CENTER

                collectItem.setLayoutParams(params)

                when (tag) {
                    0 -> {
                        container.setBackgroundResource(R.drawable.icon_zhuanzhuan_main)
                        desView.text = "做运动"
                        desView.setTextColor(Color.parseColor("#FF227DEB"))
                    }
                    1 -> {
                        container.setBackgroundResource(R.drawable.icon_main_clockin)
                        // The ad marker on the race card is shown only to logged-in users.
                        adView.setVisibility(if (LoginChecker.isLogin()) View.VISIBLE else View.GONE)
                        desView.text = "达标赛"
                        desView.setTextColor(Color.parseColor("#FF4F7CEF"))
                    }
                    2 -> {
                        container.setBackgroundResource(R.drawable.icon_main_convert)
                        desView.text = "繁体转换"
                        desView.setTextColor(Color.parseColor("#FFFFFFFF"))
                    }
                }
                collectItem.setOnClickListener { v -> onCollectClick(tag, v) }
                collectLayout.addView(collectItem)
            }
        } else {
            // The shorter variant makes two equal cards, but only tag 0 gets a background, label
            // and click target in onCollectClickLite.
            val liteItems = arrayOf<Int>(0, 1)
            for (tag in liteItems) {
                val collectItem = LayoutInflater.from(getContext())
                    .inflate(R.layout.ll_item_collect, null)
                val container = collectItem.findViewById<FrameLayout>(R.id.fl_container)
                val desView = collectItem.findViewById<TextView>(R.id.tv_des)
                val params = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.weight = 1f
                params.leftMargin = 10
                params.rightMargin = 10
                collectItem.setLayoutParams(params)

                if (tag == 0) {
                    container.setBackgroundResource(R.drawable.icon_main_convert)
                    desView.text = "繁体转换"
                    desView.setTextColor(Color.parseColor("#FFFFFFFF"))
                }
                collectItem.setOnClickListener { v -> onCollectClickLite(tag, v) }
                collectLayout.addView(collectItem)
            }
        }
    }

    /**
     * Routes a collect-card tag to its screen: 0 switches MainActivity to its earn tab (the host
     * must be a MainActivity), 1 opens the race screen, 2 opens the translate screen with its
     * layout.
     */
    private fun onCollectClick(position: Int, view: View) {
        when (position) {
            0 -> {
                val mainActivity = getActivity() as MainActivity
                mainActivity.selectEarnTab()
            }

            1 -> startActivity(
                Intent(
                    requireContext(), RaceActivity::class.java
                )
            )

            2 -> TranslateLibActivity.startActivity(
                requireContext(), R.layout.activity_translate
            )
        }
    }


    /**
     * Only tag 0 does anything; other tags are ignored.
     */
    private fun onCollectClickLite(position: Int, view: View) {
        when (position) {
            0 -> {
                TranslateLibActivity.startActivity(
                    requireContext(), R.layout.activity_translate
                )
            }

            else -> {}
        }
    }



    /**
     * The step service is bound and started only for a logged-in user, so logged-out users get no
     * live step updates on this page.
     */
    private fun bindServiceIfLogged() {
        if (LoginStateHelper.isLogged(requireContext())) {
            startStepService()
        }
    }

    /**
     * The service is both bound, for the connection callback, and started, so it keeps running on
     * its own after the fragment unbinds. From Android O on it must be started with
     * startForegroundService.
     */
    private fun startStepService() {
        val serviceIntent = Intent(requireContext(), StepService::class.java)
        serviceBound = requireContext().bindService(
            serviceIntent,
            this.serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().startForegroundService(serviceIntent)
        } else {
            requireContext().startService(serviceIntent)
        }
    }

    /**
     * Single place that writes detailExpanded, called by the three detail click handlers.
     */
    private fun toggleDetail(expand: Boolean) {
        detailExpanded = expand
    }

    /**
     * Resets one slot's status to 0 so refreshTopGold shows it again; runs after the delay queued
     * in onRandomDataUpdated.
     */
    private fun clearRandomStatus(index: Int) {
        randomDataList!![index].status = 0
        refreshTopGold()
    }

    /**
     * Copies the new values into the existing list entry, since the click handlers read from the
     * same list, and redraws the top row. Slots 0 and 1 are cleared after randomReShowTime and the
     * others after randomOtherReShowTime; raceIcon only provides the UI-thread postDelayed.
     */
    override fun onRandomDataUpdated(index: Int, randomDataBean: RandomDataBean) {
        randomDataList!![index].point = randomDataBean.point
        randomDataList!![index].h5Type = randomDataBean.h5Type
        randomDataList!![index].randomType = randomDataBean.randomType
        randomDataList!![index].status = randomDataBean.status
        refreshTopGold()
        val reShowTime = if (index <= 1) Constants.randomReShowTime else Constants.randomOtherReShowTime
        raceIcon.postDelayed({ clearRandomStatus(index) }, reShowTime)
    }

    /**
     * Stores the presenter's stage index; refreshStormList treats items below it as collected and
     * the item at it as current.
     */
    override fun onStormStageChanged(currentIndex: Int) {
        stormProgress = currentIndex
        refreshStormList()
    }

    /**
     * Relays the earned-gold result to other EventBus subscribers; the bean is passed on even when
     * null.
     */
    override fun onEarnGold(bean: EarnGoldBean?) {
        val event = EarnGoldEvent()
        event.earnGoldBean = bean
        EventBus.getDefault().post(event)
    }

    /**
     * Replaces any running countdown with a fresh one-second Timer. The first tick runs at once
     * and decrements before drawing, so 125 seconds first shows "02:04". When the count reaches 0,
     * the phone entry is restored unless the device is restricted, the stored startDoublePoint is
     * reset to 0 and saved, and the timer and task are cancelled.
     */
    override fun onDoubleGoldStart(seconds: Int) {
        doubleGoldTimer?.cancel()
        doubleGoldTask?.cancel()
        doubleGoldSeconds = seconds
        doubleGoldTask = object : TimerTask() {
            override fun run() {
                // The tick runs on the Timer thread and returns quietly once the fragment has no
                // activity; view changes are posted to the UI thread.
                val host = activity ?: return
                host.runOnUiThread {
                    lavDoubleGold.visibility = View.VISIBLE
                    if (doubleGoldSeconds > 0) {
                        doubleGoldSeconds = doubleGoldSeconds - 1
                        val minute = doubleGoldSeconds / 60
                        val second = doubleGoldSeconds % 60
                        var m = minute.toString()
                        var s = second.toString()
                        // Pads minutes and seconds to two digits.
                        if (m.length == 1) m = "0$m"
                        if (s.length == 1) s = "0$s"
                        lotteryCountView?.text = "$m:$s"
                        lotteryCountView?.visibility = View.VISIBLE
                        mDataBinding.ivDoubleGoldAd.visibility = View.GONE
                        if (mDataBinding.clPhoneTimer.visibility != View.VISIBLE) {
                            mDataBinding.clPhoneTimer.visibility = View.VISIBLE
                        }
                    } else {
                        if (!DeviceHelper.isRestricted(requireContext())) {
                            mDataBinding.clPhone.visibility = View.VISIBLE
                        }
                        mDataBinding.clPhoneTimer.visibility = View.GONE
                        lavDoubleGold.visibility = View.VISIBLE
                        lotteryCountView?.visibility = View.GONE
                        lotteryCountView?.text = ""
                        mDataBinding.ivDoubleGoldAd.visibility = View.VISIBLE
                        UserInfoHelper.getUserInfo(Utils.app).startDoublePoint = 0
                        UserInfoHelper.saveUserInfo(Utils.app, UserInfoHelper.getUserInfo(Utils.app))
                        doubleGoldTimer?.cancel()
                        cancel()
                    }
                }
            }
        }
        doubleGoldTimer = Timer()
        doubleGoldTimer!!.schedule(doubleGoldTask, 0, 1000)
    }

    override fun onDoubleGoldStop() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun initDataObserver() {}

    /**
     * Countdown for the new-user withdraw banner, run once per second by withdrawTimer. It draws
     * newUserSecondsLeft as mm:ss and then decrements it; at 0 or below it shows the bind message
     * and cancels both itself and the timer. Example: 90 seconds draws "01:30" inside the banner
     * text.
     */
    inner class NewUserTimerTask : TimerTask() {
        override fun run() {
            val host = activity ?: return
            host.runOnUiThread {
                if (newUserSecondsLeft > 0) {
                    val minute = (newUserSecondsLeft / 60).toString()
                    val second = (newUserSecondsLeft % 60).toString()
                    val mm = (if (minute.length == 1) "0$minute" else minute)
                    val ss = (if (second.length == 1) "0$second" else second)
                    val timeStr = "新用户$mm:$ss" + "后可提现0.3元"
                    newUserTimerText.setText(timeStr)
                } else {
                    newUserTimerText.setText("请及时绑定微信提现0.3元")
                    cancel()
                    withdrawTimer?.cancel()
                }
                newUserSecondsLeft--
            }
        }
    }

    /**
     * Returns early in review mode and on channels "003"/"004" with the banner hidden. Otherwise
     * it always makes a new Timer and task, because onPause cancels them and a cancelled Timer
     * cannot schedule again. Users who have never withdrawn either get a countdown from
     * remainingMillis (90500 ms gives 90 seconds) or, when binding is required, the static bind
     * message. Users who have withdrawn get no banner.
     */
    private fun refreshWithdrawTimer() {
        val channelId = AppChannel.channel()
        if (LoginChecker.isReviewMode() || channelId == "003" || channelId == "004") {
            newUserTimerLayout.setVisibility(View.GONE)
            return
        }
        withdrawTimer?.cancel()
        withdrawTimer = null
        clockTimerTask?.cancel()
        clockTimerTask = null
        withdrawTimer = Timer()
        clockTimerTask = NewUserTimerTask()
        val userInfo = UserInfoHelper.getUserInfo(Utils.app)
        val notWithdrawn = userInfo.hasWithdraw == 0
        if (notWithdrawn) {
            if (!WithdrawTimerHelper.isBindRequired()) {
                newUserSecondsLeft = WithdrawTimerHelper.remainingMillis() / 1000
                withdrawTimer!!.schedule(clockTimerTask, 0, 1000)
            } else {
                withdrawTimer?.cancel()
                clockTimerTask?.cancel()
                newUserTimerText.text = "请及时绑定微信提现0.3元"
            }
            if (WithdrawTimerHelper.shouldShowTimer()) {
                newUserTimerLayout.setVisibility(View.VISIBLE)
            }
        } else {
            withdrawTimer?.cancel()
            clockTimerTask?.cancel()
            newUserTimerLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Only what == 1 is handled: its "steps" value refreshes the labels, then history and chart
     * are reloaded. Exceptions from the update are swallowed, and returning false lets the Handler
     * keep processing the message.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            if (msg.what == 1) {
                updateStepData(msg.data.getInt("steps"))
                loadHistoryData()
                updateChart()
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun updateStepData(todaySteps: Int) {
        val stepText = todaySteps.toString() + "步"
        // Size 16 dp is applied to the last character only, the unit after the number.
        setSpanSize(
            tvTodayStep,
            stepText,
            16,
            stepText.length - 1,
            stepText.length
        )

        val distanceText = formatKilometers(todaySteps) + "公里"
        // The size-11 span covers the last two characters, the unit; the calorie label below uses
        // the same split.
        setSpanSize(
            tvTodayStepCourse,
            distanceText,
            11,
            distanceText.length - 2,
            distanceText.length
        )
        tvTodayHour.text = formatHours(todaySteps)
        tvTodayMin.text = formatMinutes(todaySteps)
        val calorieText = formatCalories(todaySteps) + "千卡"
        setSpanSize(
            tvTodayPower,
            calorieText,
            11,
            calorieText.length - 2,
            calorieText.length
        )


        // Pending steps use the same cap as the exchange click, so the button text matches what a
        // click would exchange.
        val receivedSteps = UserStepsHelper.getReceivedSteps(Utils.app)
        var todayStepValue = todaySteps - receivedSteps
        if (todaySteps > Constants.dailyStepNumberLimit) {
            todayStepValue = Constants.dailyStepNumberLimit - receivedSteps
        }
        if (todayStepValue < Constants.receiveStepMinNumber) {
            FadeHelper.stopAnimation(tvGetGold)
            tvGetGold.text = "继续努力"
        } else {
            // Blinking starts only when no animation is set, so repeated step updates do not
            // restart it.
            if (tvGetGold.animation == null) {
                FadeHelper.startBlink(tvGetGold)
            }
            val point = UserInfoHelper.getUserInfo(Utils.app).point
            val doublePoint = UserInfoHelper.getUserInfo(Utils.app).startDoublePoint
            // The exchange value is computed from half the pending steps, with the user's point
            // and startDoublePoint also passed to CoinCalculator.
            tvGetGold.text = "兑换" + CoinCalculator.calculate(point, doublePoint, todayStepValue.toLong() / 2) + "金币"
        }
        // A restricted device always ends with the neutral label, whatever the step count.
        if (DeviceHelper.isRestricted(requireContext())){
            tvGetGold.text = "继续努力"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshStormList() {
        for (i in stormThresholds.indices) {
            val item: View = stormListView[i]
            val tvSuspension = item.findViewById<TextView>(R.id.tv_suspension)
            val ivIcon = item.findViewById<ImageView>(R.id.iv_seize_gold_icon)
            val ivAdShow = item.findViewById<ImageView>(R.id.iv_ad_show)
            val tvNum = item.findViewById<TextView>(R.id.tv_seize_gold_num)
            val tvDes = item.findViewById<TextView>(R.id.tv_seize_gold_des)
            if (!LoginChecker.isLogin()) {
                ivAdShow.visibility = View.GONE
            }
            // Index 6 is the last threshold, which gets the special label instead of a coin
            // amount.
            if (i < 6) {
                val info = UserInfoHelper.getUserInfo(Utils.app)
                tvSuspension.text = "+" + CoinCalculator.calculate(info.point, info.startDoublePoint, stormThresholds[i].toLong()) + "金币"
                tvNum.text = CoinCalculator.calculate(info.point, info.startDoublePoint, stormThresholds[i].toLong()).toString()
            } else {
                tvSuspension.text = "神秘礼物"
                tvNum.text = "神秘\n" + "礼物"
            }
            if (i < stormProgress) {
                ivIcon.setImageResource(R.drawable.icon_storm_gold_gray)
                tvSuspension.visibility = View.INVISIBLE
                tvSuspension.setTextColor(Color.WHITE)
                tvDes.text = "已领"
                tvDes.setTextColor(getResources().getColor(R.color.c999999))
                if (stormProgress == 7) {
                    tvDes.text = "通关"
                }
            } else if (i == stormProgress) {
                // The last item always uses the chest icon, both when it is current and when it is
                // still ahead.
                if (i == stormThresholds.size - 1) {
                    ivIcon.setImageResource(R.drawable.icon_storm_chest)
                } else {
                    ivIcon.setImageResource(R.drawable.icon_double_star_firewalk)
                }
                tvSuspension.setTextColor(Color.WHITE)
                tvSuspension.visibility = View.VISIBLE
                tvDes.text = "可翻倍"
                tvDes.setTextColor(getResources().getColor(R.color.c333333))
            } else {
                if (i == stormThresholds.size - 1) {
                    ivIcon.setImageResource(R.drawable.icon_storm_chest)
                } else {
                    tvNum.visibility = View.VISIBLE
                    ivIcon.setImageResource(R.drawable.icon_storm_gold_gray)
                }
                tvSuspension.visibility = View.INVISIBLE
                val info = UserInfoHelper.getUserInfo(Utils.app)
                tvSuspension.text = CoinCalculator.calculate(info.point, info.startDoublePoint, stormThresholds[i].toLong()).toString()
                tvDes.text = (i + 1).toString() + "天"
                tvDes.setTextColor(getResources().getColor(R.color.c333333))
            }
        }
    }

    /**
     * The span size is in dp because the second AbsoluteSizeSpan argument is true. It covers start
     * to end, so "1234步" with start 4 and end 5 enlarges only the final character.
     */
    private fun setSpanSize(tv: TextView?, str: String, size: Int, start: Int, end: Int) {
        val spannable = SpannableString(str)
        val span = AbsoluteSizeSpan(size, true)
        spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv?.text = spannable
    }

    private fun formatHours(todaySteps: Int): String {
        // Truncates to whole hours and pads to two digits: 10000 steps gives 1.66, shown as "01".
        var hours = (todaySteps * 0.6 / 60 / 60).toInt()
        return if (hours < 10) {
            "0$hours"
        } else {
            hours.toString()
        }
    }

    private fun formatMinutes(todaySteps: Int): String {
        // Minutes within the hour: 10000 steps gives 100 % 60 = 40, shown as "40".
        var min = (todaySteps * 0.6 / 60 % 60).toInt()
        return if (min < 10) {
            "0$min"
        } else {
            min.toString()
        }
    }

    private fun formatKilometers(todaySteps: Int): String {
        // Always two decimals, formatted with the default locale: 10000 steps gives "6.00", 1234
        // gives "0.74".
        return String.format("%.2f", (todaySteps * 0.6) / 1000)
    }

    private fun formatCalories(todaySteps: Int): String {
        // Truncated to an integer: 10000 steps gives 333.33, shown as "333".
        return (todaySteps * 0.6 / 60 * 200 / 60).toInt().toString()
    }

    /**
     * Replaces the cached history in place, so updateChart always reads the latest stored list.
     */
    private fun loadHistoryData() {
        stepDataList.clear()
        stepDataList.addAll(UserStepsHelper.getHistoryDataList(Utils.app))
    }

    /**
     * Builds one value per date from DateHelper.last7Days, taking the steps of each history entry
     * with that date and adding 0 when none match. Max and min start at 0, so min never goes above
     * 0 and an all-zero week passes "0" and "0" to computeLabels.
     */
    private fun updateChart() {
        val chartData: MutableList<Int> = ArrayList()
        val bottomDateStr = DateHelper.last7Days()
        for (date in bottomDateStr) {
            var isCurDate = false
            for (index in stepDataList.indices) {

                if (stepDataList[index].curDate == date) {
                    chartData.add(stepDataList[index].steps)
                    isCurDate = true
                }
            }
            if (!isCurDate) {
                chartData.add(0)
            }
        }

        var max = 0
        var min = 0
        for (value in chartData) {
            if (max < value) max = value
            if (min > value) min = value
        }

        val labels = scrollChartView.computeLabels(max.toString(), min.toString())
        scrollChartView.setData(bottomDateStr.toTypedArray(), labels, chartData.toIntArray())
    }

    /**
     * For a logged-in user it shows the ad icons and requests a banner. Once adLoaded is set, a
     * new request goes out only if 30 seconds have passed since lastAdLoadTime; onResume clears
     * adLoaded on a new day to skip that wait. The banner is requested only while the fragment is
     * added. Logged-out users get the icons hidden and no request.
     */
    private fun refreshAd() {
        if (LoginChecker.isLogin()) {
            mDataBinding.ivAdClock.visibility = View.VISIBLE
            mDataBinding.ivDoubleGoldAd.visibility = View.VISIBLE
            if (adLoaded) {
                // Reload the banner at most every 30 seconds
                if (System.currentTimeMillis() - lastAdLoadTime < 30000L) {
                    return
                }
                lastAdLoadTime = System.currentTimeMillis()
            }
            if (isAdded) {
                val container = llAdContent
                adLoaded = true
                ActivityHelper.showBanner(activity as MainActivity, container, null, false, object : LuckAdListener {
                    // Each shown ad replaces whatever the container held before and restarts the
                    // 30-second window.
                    override fun onAdShow(adView: View) {
                        lastAdLoadTime = System.currentTimeMillis()
                        container.removeAllViews()
                        AdContainerHelper.prepare(adView)
                        container.addView(adView)
                        AdContainerHelper.finish(container)
                    }

                    override fun onAdLoadedFail() {}
                })
            }
        } else {
            mDataBinding.ivDoubleGoldAd.visibility = View.GONE
            mDataBinding.ivAdClock.visibility = View.GONE
        }
    }

    /**
     * Stops the step-polling, withdraw and double-gold timers and unbinds the service when the
     * bind succeeded, so no timer callback outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (serviceTask != null) {
            serviceTask!!.cancel()
        }
        if (serviceTask != null) {
            serviceTask = null
        }
        if (stepTimer != null) {
            stepTimer!!.cancel()
        }
        if (stepTimer != null) {
            stepTimer = null
        }
        if (clockTimerTask != null) {
            clockTimerTask!!.cancel()
        }
        if (clockTimerTask != null) {
            clockTimerTask = null
        }
        if (withdrawTimer != null) {
            withdrawTimer!!.cancel()
        }
        if (withdrawTimer != null) {
            withdrawTimer = null
        }
        if (serviceBound) {
            requireContext().unbindService(serviceConnection)
        }
        if (doubleGoldTask != null) {
            doubleGoldTask!!.cancel()
        }
        if (doubleGoldTimer != null) {
            doubleGoldTimer!!.cancel()
        }
        if (doubleGoldTask != null) {
            doubleGoldTask = null
        }
        if (doubleGoldTimer != null) {
            doubleGoldTimer = null
        }
    }

    override fun regEvent(): Boolean {
        return true
    }

    /**
     * Sticky, so a StartUseEvent posted before registration is still delivered when initView
     * registers, and the withdraw banner is rebuilt then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(startUse: StartUseEvent) {
        refreshWithdrawTimer()
    }

    /**
     * Cancelling here stops the countdown while hidden; onResume calls refreshWithdrawTimer, which
     * builds a new Timer and task.
     */
    override fun onPause() {
        super.onPause()
        withdrawTimer?.cancel()
        clockTimerTask?.cancel()

    }

    /**
     * Two checks run in order: if the stored last date changed since the previous stop or resume,
     * the presenter data and step views are reloaded; if the calendar day changed, the ad is also
     * forced to reload. Otherwise only the ad (still throttled), the top row and the storm list
     * are refreshed. Both dates are stored again for the next resume.
     */
    override fun onResume() {
        super.onResume()
        var lastDateStr: String = UserInfoHelper.getLastDate(Utils.app)
        if (lastDateStr != lastDateKey) {
            presenter.refreshData(getActivity())
            val totalStep = UserStepsHelper.getTodaySteps(Utils.app)
            updateStepData(totalStep)
            loadHistoryData()
            updateChart()
        }
        lastDateKey = UserInfoHelper.getLastDate(Utils.app)
        refreshWithdrawTimer()
        if (lastDate != DateHelper.today()) {
            presenter.refreshData(getActivity())
            adLoaded=false
            refreshAd()
            val totalStep = UserStepsHelper.getTodaySteps(Utils.app)
            updateStepData(totalStep)
            loadHistoryData()
            updateChart()
        } else {
            refreshAd()
            refreshTopGold()
            refreshStormList()
        }
        lastDate = DateHelper.today()
    }

    /**
     * Stores the last date at stop, so onResume only reloads when it changed while the page was
     * away.
     */
    override fun onStop() {
        super.onStop()
        lastDateKey = UserInfoHelper.getLastDate(Utils.app)
    }

    /**
     * Does nothing in review mode or on channels "003"/"004". For each of the four slots,
     * randomDataList[i] drives the text view and the frame at the same index, so the list must
     * hold at least four entries. Status 1 hides both views. Otherwise randomType 1 shows a coin
     * value, 2 shows a star, and 3 picks an icon by h5Type, with 7 and 8 showing the frame instead
     * of the text view. Any other randomType leaves the slot as it was.
     */
    override fun refreshTopGold() {
        if (LoginChecker.isReviewMode()) return
        val channelId = AppChannel.channel()
        if (channelId == "003" || channelId == "004") return
        for (i in listRandomTop.indices) {
            val bean = randomDataList!![i]
            val view = listRandomTop[i]
            val topFrame = listTop[i]
            if (bean.status != null && bean.status == 1) {
                view.visibility = View.GONE
                topFrame.visibility = View.GONE
            } else {
                when (bean.randomType) {
                    1 -> {
                        view.visibility = View.VISIBLE
                        view.setBackgroundResource(R.drawable.bg_main_fragment_top_gold)
                        val point = UserInfoHelper.getUserInfo(Utils.app).point
                        val doublePoint = UserInfoHelper.getUserInfo(Utils.app).startDoublePoint
                        val formattedValue = CoinCalculator.calculate(point, doublePoint, bean.point)
                        view.text = formattedValue.toString()
                    }
                    2 -> {
                        view.visibility = View.VISIBLE
                        view.text = ""
                        view.setBackgroundResource(R.drawable.icon_main_top_star)
                    }
                    3 -> {
                        view.text = ""
                        if (bean.h5Type == 7 || bean.h5Type == 8) {
                            topFrame.visibility = View.VISIBLE
                            view.visibility = View.GONE
                        } else {
                            topFrame.visibility = View.GONE
                            view.visibility = View.VISIBLE
                        }
                        when (bean.h5Type) {
                            1 -> view.setBackgroundResource(R.drawable.icon_main_h5png)
                            2 -> view.setBackgroundResource(R.drawable.icon_main_top_turntable)
                            5 -> view.setBackgroundResource(R.drawable.icon_main_top_clockin)
                            // The frame shown above stays.
                            7, 8 -> Unit
                            6 -> {
                                // On channel "001" the h5Type 6 slot is left without a background.
                                if (AppChannel.channel() == "001") {
                                    view.setBackgroundResource(0)
                                } else {
                                    view.setBackgroundResource(R.drawable.icon_main_web)
                                }
                            }
                            else -> {
                                view.visibility = View.GONE
                                topFrame.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Not sticky, so only StartDoubleEvents posted while registered start the countdown.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(startDoubleEvent: StartDoubleEvent) {
        onDoubleGoldStart(startDoubleEvent.seconds)
    }

    companion object {
        /**
         * Created with an empty argument bundle; no arguments are read in initView.
         */
        fun newInstance(): MainFragment {
            val args = Bundle()
            val fragment = MainFragment()
            fragment.setArguments(args)
            return fragment
        }

        /**
         * The storm stage lives in the companion, so every MainFragment instance shares one value;
         * the getter, the setter and the stage property all read and write the same field.
         */
        fun getStormStage(): Int {
            return stormStage
        }

        fun setStormStage(stormStage: Int) {
            this.stormStage = stormStage
        }

        private var stormStage = 0

        var stage: Int
            get() = stormStage
            set(value) { stormStage = value }
    }

    /**
     * Seconds left for the new-user countdown; set from remainingMillis / 1000 and decremented by
     * NewUserTimerTask after each draw.
     */
    private var newUserSecondsLeft: Long = 0
    private lateinit var phoneLotteryIcon: ImageView
    private var clockTimerTask: TimerTask? = null
    private lateinit var newUserTimerText: TextView
    private lateinit var tvTopTurntable: TextView
    private lateinit var newUserTimerLayout: RelativeLayout
    /**
     * Whether the step chart is open; written only through toggleDetail.
     */
    private var detailExpanded = false
    /**
     * Last date read from UserInfoHelper at initView, onResume and onStop; compared in onResume.
     */
    private var lastDateKey: String = ""
    /**
     * Calendar day seen at the last resume; a different day triggers the full reload.
     */
    private var lastDate: String = ""
    private val listTop = ArrayList<FrameLayout>()
    private lateinit var llAdContent: LinearLayout
    private var doubleGoldTimer: Timer? = null
    private var doubleGoldTask: TimerTask? = null
    /**
     * Seconds left in the double-gold countdown; written by onDoubleGoldStart and decremented by
     * its TimerTask on the UI thread.
     */
    var doubleGoldSeconds = 0
    private var lotteryCountView: TextView? = null
    /**
     * Set once a banner request is sent; enables the 30-second wait in refreshAd.
     */
    private var adLoaded = false
    private var lastAdLoadTime = 0L
    /**
     * Slot data from the presenter; indexed by position in the click handlers, refreshTopGold and
     * onRandomDataUpdated, and never reassigned after initView.
     */
    private var randomDataList: List<RandomDataBean>? = null
    private lateinit var collectLayout: LinearLayout
    private lateinit var stepDataLayout: LinearLayout
    private lateinit var tvTodayStepCourse: TextView
    private lateinit var tvTodayHour: TextView
    private lateinit var tvTodayMin: TextView
    private lateinit var tvTodayPower: TextView
    private lateinit var tvDataDetail: TextView
    private lateinit var lavDoubleGold: LottieAnimationView
    private lateinit var earnWayLayout: ShapeRelativeLayout
    private lateinit var scrollHorizontal: LinearLayout
    private lateinit var h5Container: FrameLayout
    private lateinit var scrollView: ScrollView
    private lateinit var withdrawText: TextView
    private lateinit var tvDataDetailIcon: ImageView
    private lateinit var scrollChartView: LineChartView
    private lateinit var tvGetGold: TextView
    private lateinit var tvEarnWay: TextView
    private lateinit var raceIcon: ImageView
    private lateinit var seizeGoldItem1: View
    private lateinit var seizeGoldItem2: View
    private lateinit var seizeGoldItem3: View
    private lateinit var seizeGoldItem4: View
    private lateinit var seizeGoldItem5: View
    private lateinit var seizeGoldItem6: View
    private lateinit var seizeGoldItem7: View
    private val stormListView = ArrayList<View>()
    private val stepDataList: MutableList<StepDataBean> =
        ArrayList<StepDataBean>()
    lateinit var presenter: MainPresenter
    private lateinit var flTopC: FrameLayout
    private lateinit var flTopD: FrameLayout
    private val listRandomTop = ArrayList<TextView>()
    private val messenger = Messenger(Handler(this))
    private lateinit var stormLayout: LinearLayout
    private lateinit var stormCheckLayout: LinearLayout
    /**
     * Seven step levels, one for each item in stormListView; index 6 is the final reward, and
     * values 0 to 5 are also passed to CoinCalculator for the coin labels.
     */
    private var stormThresholds = arrayOf(600, 1000, 2000, 3000, 5000, 7000, 10000)

    private var withdrawTimer: Timer? = null

    /**
     * Index of the current storm stage, from onStormStageChanged; 7 means all seven items are
     * collected.
     */
    private var stormProgress = 0
    private var stormStepLabel: String = ""
    private var stormPowerLabel: String = ""

    private var tvLotteryTip: TextView? = null
    private var tvTodayStep: TextView? = null

}
