/*
 * Shows the user's gold balance, a seven-day sign-in strip, a newbie task list and a daily task
 * list, and loads one ad into a container. Data arrives either through showEarnGold from the
 * presenter or through an EarnGoldEvent on the main thread. Both store the bean and redraw through
 * updateGoldDisplay, which renders the sign days, then the task lists, then the balance. onResume
 * drives refreshes: it compares the user cache key and today's date with the values saved on the
 * last pass, resets state and refetches on a user change, and signs in on a new day. The presenter
 * is created in initView, so onResume and the task callbacks need initView to have run first.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.wxapi.WxLoginHelper
import com.csxm.firewalk.R
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import kotlin.math.max

class EarnGoldFragment : BaseMvvmFragment<BaseViewModel<*>, FragmentEarnGoldBinding>(), EarnFragmentView {

    private var scrollView: NestedScrollView? = null

    private lateinit var totalGoldText: TextView
    private lateinit var moneyText: TextView
    private lateinit var withdrawIcon: View
    private lateinit var signLayout: LinearLayout
    private lateinit var signDayText: TextView
    private lateinit var adContainer: LinearLayout

    /**
     * Null until the presenter or an event supplies data. updateGoldDisplay runs only after it is
     * set, which matters because updateSignDays reads it with !!.
     */
    private var earnGoldBean: EarnGoldBean? = null

    /**
     * Together with lastAdTime this gates loadAd: once it is true, any load within 30 s of
     * lastAdTime returns early.
     */
    private var adLoaded = false
    private var lastAdTime = 0L

    private var initialized = false
    private var lastUserId: String? = ""
    /**
     * Set to today at the end of every onResume, so a mismatch on the next resume means the date
     * changed in between.
     */
    private var lastDate: String? = ""
    private lateinit var presenter: EarnFragmentPresenter
    private var taskLoaded = false
    private var newbieAdapter: NewbieTaskAdapter? = null

    // 签到控件（7天）
    private lateinit var signItem1: View
    private lateinit var signItem2: View
    private lateinit var signItem3: View
    private lateinit var signItem4: View
    private lateinit var signItem5: View
    private lateinit var signItem6: View
    private lateinit var signItem7: View
    private val signViews = arrayListOf<View>()

    // 每天的基础奖励
    private val rewardAmounts = arrayOf(666, 888, 1888, 2888, 3888, 5888, 8888)

    /**
     * 会话ID：用户切换或跨天时重新生成
     */
    private var sessionId: String = UUID.randomUUID().toString()

    /**
     * 任务刷新计数器，用户切换时重置
     */
    private var taskRefreshCount = 0

    companion object {
        /**
         * The fragment is created with an empty argument bundle.
         */
        fun newInstance(): EarnGoldFragment {
            val fragment = EarnGoldFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_earn_gold

    override fun regEvent(): Boolean {
        return true
    }

    override fun initDataObserver() {
    }

    override fun initView() {
        bindViews()
        initPlaceholder()
        ImmersionBar.with(requireActivity())
            .titleBar(mDataBinding.ivWithdraw)
            .addViewSupportTransformColor(mDataBinding.ivWithdraw)
            .init()
        presenter = EarnFragmentPresenter(this)
        initialized = true
        // This sets a baseline, so the first onResume is not taken as a user switch; it is taken as
        // a new day, so the first open of a day signs in through startSign.
        lastUserId = UserInfoHelper.getUserCacheKey(AccountHelper.getUserId())
    }

    override fun showEarnGold(bean: EarnGoldBean?) {
        if (bean != null) {
            // Filters the bean's own list in place, so later readers of this bean see only type 3
            // entries; for example, types 1, 3, 3 leave two entries.
            bean.pointDailyTaskList.retainAll { it.type == 3 }
            earnGoldBean = bean
            updateGoldDisplay()
        }
    }

    override fun newInvite(show: Int, type: Int, url: String) {
        // Only show == 1 opens the dialog. Its confirm button opens WebViewActivity with the given
        // url, and its cancel button does nothing.
        if (show != 1) return
        DialogHelper.showDialog(requireActivity(), "新人专享", "新用户专享提现福利，快去看看吧", "取消", "去看看", {}) {
            startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url", url))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateGoldDisplay() {
        // Both sign days and task lists read earnGoldBean, while the two texts below read cached
        // user info, not the bean.
        updateSignDays()
        updateTaskLists()
        totalGoldText.text = UserInfoHelper.getUserInfo(AccountHelper.getUserId()).point.toString()
        moneyText.text = "≈${UserInfoHelper.getUserInfo(AccountHelper.getUserId()).money}元"
    }

    private fun updateTaskLists() {
        if (earnGoldBean != null) {
            val newbieTasks = ArrayList<Any>()
            val dailyTasks = ArrayList<Any>()
            if (earnGoldBean!!.newbieTaskList.isNotEmpty()) {
                // 已隐藏（isComplete == -1）的新人任务数量
                var hiddenCount = 0
                // Four task types are checked against user-info flags. A task still at 0 whose
                // flag is 1 is set to 1 on the bean itself, so the change persists across redraws.
                for (task in earnGoldBean!!.newbieTaskList) {
                    // 用户信息中已完成的新人任务标记为已完成
                    if (task.type == NewbieTaskType.FIRST_WITHDRAWAL.type
                        && UserInfoHelper.getUserInfo(AccountHelper.getUserId()).hasWithdraw == 1 && task.isComplete == 0
                    ) {
                        task.isComplete = 1
                    }
                    if (task.type == NewbieTaskType.BIND_MOBILE.type
                        && UserInfoHelper.getUserInfo(AccountHelper.getUserId()).bindMobile == 1 && task.isComplete == 0
                    ) {
                        task.isComplete = 1
                    }
                    if (task.type == NewbieTaskType.BIND_WECHAT.type
                        && UserInfoHelper.getUserInfo(AccountHelper.getUserId()).bindWechat == 1 && task.isComplete == 0
                    ) {
                        task.isComplete = 1
                    }
                    if (task.type == NewbieTaskType.INVITATION_CODE.type
                        && UserInfoHelper.getUserInfo(AccountHelper.getUserId()).bindInviteCode == 1 && task.isComplete == 0
                    ) {
                        task.isComplete = 1
                    }
                    // A value of -1 hides the task. For example, three tasks at 1, -1 and 0 give
                    // two listed rows and hiddenCount 1, so the list stays visible.
                    if (task.isComplete != -1) {
                        newbieTasks.add(task)
                        continue
                    }
                    hiddenCount++
                }
                // The list is hidden only when every task is hidden; for example, two tasks both
                // at -1 give hiddenCount 2, which equals the size.
                if (hiddenCount == earnGoldBean!!.newbieTaskList.size) {
                    mDataBinding.rvNewbieTask.visibility = View.GONE
                } else {
                    mDataBinding.rvNewbieTask.visibility = View.VISIBLE
                }
            } else {
                mDataBinding.rvNewbieTask.visibility = View.GONE
            }
            // The adapter is built once. Its two callbacks let a row redraw both lists or call
            // shareEarn.
            if (mDataBinding.rvNewbieTask.adapter == null) {
                mDataBinding.rvNewbieTask.layoutManager = LinearLayoutManager(requireContext())
                newbieAdapter = NewbieTaskAdapter(
                    requireActivity(),
                    R.layout.item_earn_dayl,
                    presenter,
                    { updateTaskLists() },
                    { shareEarn() }
                )
                // With a pool size and cache size of 0, view type 0 rows are not kept for reuse,
                // so rows scrolled back in are created anew.
                mDataBinding.rvNewbieTask.recycledViewPool.setMaxRecycledViews(0, 0)
                mDataBinding.rvNewbieTask.setItemViewCacheSize(0)
                mDataBinding.rvNewbieTask.adapter = newbieAdapter
            }
            newbieAdapter?.setList(newbieTasks)
            LoginChecker.isLogin()

            if (earnGoldBean!!.pointDailyTaskList.isNotEmpty()) {
                for (task in earnGoldBean!!.pointDailyTaskList) {
                    if (task.type == 3) {
                        dailyTasks.add(task)
                    }
                }
            }
            if (earnGoldBean!!.sportsClockInList.isNotEmpty()) {
                for (clockIn in earnGoldBean!!.sportsClockInList) {
                    // Entries whose type falls outside 1..5, such as 0 or 6, are left out of the
                    // daily list.
                    if (clockIn.type !in 1..5) {
                        continue
                    }
                    if (TextUtils.isEmpty(clockIn.id)) {
                        // An empty id is replaced with the current time in milliseconds and
                        // written back to the bean, so later redraws keep that id.
                        clockIn.id = System.currentTimeMillis().toString()
                    }
                    dailyTasks.add(clockIn)
                }
            }
            // This value is captured before any adapter exists. On the first call it is null, so
            // the new adapter is built and filled, and the is-check below fails. Later calls fill
            // the list only through the is-check.
            val adapter = mDataBinding.rvEarnTask.adapter
            if (adapter == null) {
                mDataBinding.rvEarnTask.layoutManager = LinearLayoutManager(requireContext())
                val taskAdapter = NewbieTaskAdapter(
                    requireActivity(),
                    R.layout.item_earn_task,
                    presenter,
                    { updateTaskLists() },
                    { shareEarn() }
                )
                mDataBinding.rvEarnTask.recycledViewPool.setMaxRecycledViews(0, 0)
                mDataBinding.rvEarnTask.setItemViewCacheSize(0)
                mDataBinding.rvEarnTask.adapter = taskAdapter
                taskAdapter.setList(dailyTasks)
            }
            if (adapter is NewbieTaskAdapter) {
                adapter.setList(dailyTasks)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this fragment from the default EventBus, which delivers EarnGoldEvent to
        // onEventMainThread.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 监听 - 接收首页数据并刷新显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EarnGoldEvent) {
        // 事件到来时直接显示数据
        earnGoldBean = event.earnGoldBean
        updateGoldDisplay()
    }

    override fun onResume() {
        super.onResume()

        // 检测用户切换
        val isUserSwitched = UserInfoHelper.getUserCacheKey(AccountHelper.getUserId()) != lastUserId
        
        if (isUserSwitched) {
            // 统一重置用户切换相关的计数器和状态
            taskRefreshCount = 0
            // Clearing the loading flag lets the checkAccessNewInvite callback below run again for
            // the new user.
            newbieAdapter?.setLoading(false)
            taskLoaded = false
            // 生成新的会话ID
            sessionId = UUID.randomUUID().toString()
            // 用户切换后重新拉取数据
            presenter.getEarnGoldData()
        }
        // Saved after the comparison, so the next resume compares against this user.
        lastUserId = UserInfoHelper.getUserCacheKey(AccountHelper.getUserId())

        // 跨天重新拉取数据、广告
        if (lastDate != DateHelper.getToday()) {
            // Clearing adLoaded lets the first load of a new day skip the 30 s throttle.
            adLoaded = false
            loadAd()
            taskLoaded = false
            // 生成新的会话ID
            sessionId = UUID.randomUUID().toString()
            presenter.startSign(activity)
        } else {
            // On the same day the ad load is subject to the 30 s throttle.
            loadAd()
            
            // 没有数据时主动拉取
            if (earnGoldBean == null) {
                presenter.getEarnGoldData()
            } else {
                // 已有数据时刷新金币显示
                totalGoldText.text = UserInfoHelper.getUserInfo(AccountHelper.getUserId()).point.toString()
                moneyText.text = "≈${UserInfoHelper.getUserInfo(AccountHelper.getUserId()).money}元"
            }
            
            // Within this class the loading flag is set here and cleared only on a user switch.
            // After the first callback, later callbacks on the same user return early.
            presenter.checkAccessNewInvite {
                // 防重入检查：确保新人任务不在加载中状态
                if (newbieAdapter?.isLoading() == true) return@checkAccessNewInvite
                newbieAdapter?.setLoading(true)
                updateTaskLists()
            }
        }

        lastDate = DateHelper.getToday()
    }

    override fun onStop() {
        super.onStop()
        // Saving the key on stop means a user change made while the fragment is stopped is
        // detected at the next onResume.
        lastUserId = UserInfoHelper.getUserCacheKey(AccountHelper.getUserId())
    }

    private fun initPlaceholder() {
        // 空实现
    }

    private fun bindViews() {
        scrollView = mDataBinding.scrollView
        totalGoldText = mDataBinding.tvTotalGold
        moneyText = mDataBinding.tvMoney
        withdrawIcon = mDataBinding.ivWithdraw
        signLayout = mDataBinding.llSign
        signDayText = mDataBinding.tvTotalSignDay

        // 初始化7个签到条目
        signItem1 = mDataBinding.signItem1
        signItem2 = mDataBinding.signItem2
        signItem3 = mDataBinding.signItem3
        signItem4 = mDataBinding.signItem4
        signItem5 = mDataBinding.signItem5
        signItem6 = mDataBinding.signItem6
        signItem7 = mDataBinding.signItem7
        // Clearing the list first keeps it at exactly seven entries if bindViews runs again.
        // Insertion order maps index 0 to day 1.
        signViews.clear()
        signViews.add(signItem1)
        signViews.add(signItem2)
        signViews.add(signItem3)
        signViews.add(signItem4)
        signViews.add(signItem5)
        signViews.add(signItem6)
        signViews.add(signItem7)
        adContainer = mDataBinding.llAdContent

        // A tap on the withdraw icon opens WithDrawActivity.
        withdrawIcon.clickWithTrigger {
            val intent = Intent(activity, WithDrawActivity::class.java)
            startActivity(intent)
        }
    }

    private fun updateSignDays() {
        // 已连续签到文案
        val continuityDays = if (earnGoldBean?.continuityDays == 0) 1 else  earnGoldBean!!.continuityDays
        signDayText.text =
            Html.fromHtml("已连续签到<font color='#FFFFE034'>${continuityDays}</font>天")

        // 显示签到布局
        signLayout.visibility = View.VISIBLE
        // 更新签到状态（使用7天签到体系）
        // 今天之前已签到的天数
       val signedDays = if (earnGoldBean!!.continuityDays-1<0) 0 else earnGoldBean!!.continuityDays-1

        // 更新每天的显示状态
        signViews.forEachIndexed { index, signItem ->
            val imgStatus = signItem.findViewById<ImageView>(R.id.iv_seize_gold_icon)
            val tvGold = signItem.findViewById<TextView>(R.id.tv_seize_gold_num)
            val tvDay = signItem.findViewById<TextView>(R.id.tv_seize_gold_des)
            val imgAdEarn = signItem.findViewById<ImageView>(R.id.iv_ad_earn) // 广告图标
            // The ad icon on every item is visible only while the user is logged in.
            if (LoginChecker.isLogin()){
                imgAdEarn?.visibility =View.VISIBLE
            }else{
                imgAdEarn?.visibility = View.GONE
            }
            tvGold.text =(CoinCalculator.calculate(UserInfoHelper.getUserInfo(AccountHelper.getUserId()).point ,
                UserInfoHelper.getUserInfo(AccountHelper.getUserId()).startDoublePoint ,rewardAmounts[index])).toString()
            signItem.findViewById<View>(R.id.ll_sign_item_lay) // 签到项布局


            // With signedDays 2, items 0 and 1 show "已领", item 2 is the current day, and items 3
            // to 6 show "第4天" to "第7天". With signedDays 8, all seven items fall in the first
            // branch.
            when {
                // 已签到的天
                index < signedDays -> {
                    imgStatus.setImageResource(R.drawable.icon_earn_gold_rewards)
                    tvDay.text = "已领"
                    tvDay.setTextColor(resources.getColor(R.color.color_999999))
                    imgAdEarn?.setImageResource(R.drawable.icon_ad_video_earn_grey) // 已签到显示灰色广告图标
                }
                // 当前可签到的天
                index == signedDays -> {
                    // The current day shows "待签到" with its gold hidden only when the double reward
                    // is not yet taken and the user is logged in. Otherwise it shows "已签到" with
                    // the gold.
                    if (earnGoldBean!!.doubleSigned == 0 && LoginChecker.isLogin() ) {
                        tvGold.visibility = View.INVISIBLE
                        imgStatus.setImageResource(R.drawable.icon_earn_gold_rewards)
                        tvDay.text = "待签到"
                        tvDay.setTextColor(resources.getColor(R.color.color_333333))
                    } else {
                        tvGold.visibility = View.VISIBLE
                        imgStatus.setImageResource(R.drawable.icon_earn_gold_rewards)
                        tvDay.text = "已签到"
                        tvDay.setTextColor(Color.parseColor("#A5A7A6"))
                    }
                    imgAdEarn?.setImageResource(R.drawable.icon_ad_video_earn_grey) // 已签到显示灰色广告图标
                }
                // 未签到的天（第7天显示宝箱）
                else -> {
                    tvGold.visibility = View.VISIBLE
                    // The seventh item shows the chest image, and its ad icon image is left
                    // unchanged in this branch.
                    if (index == 6) {
                        imgStatus.setImageResource(R.drawable.icon_earn_storm_chest)
                    } else {
                        imgStatus.setImageResource(R.drawable.icon_earn_gold_rewards_flashearn)
                        imgAdEarn?.setImageResource(R.drawable.icon_ad_video_earn) // 广告图标
                    }
                    tvDay.text = "第${index + 1}天"
                    tvDay.setTextColor(resources.getColor(R.color.color_333333))

                }
            }
        }
        // 确保可签到的位置正确
        val currentDay =
            if (signedDays >= 7) 6 else signedDays
        signViews[max(currentDay, 0)].clickWithTrigger {
            // The tap acts only while doubleSigned is 0. On success the flag is set to 1 and the
            // strip is redrawn, so the current day then shows "已签到".
            if (earnGoldBean!!.doubleSigned == 0) {
                presenter.receiveDoublePoint(activity, earnGoldBean!!.doubleSignedSecret){
                    earnGoldBean!!.doubleSigned = 1
                    updateSignDays()
                }
            }
        }

    }

/**
 * 延迟100毫秒滚动到底部
 */
fun postScrollToBottom() {
    // The scroll runs 100 ms after posting, so it is done against the layout as it stands then. A
    // null scrollView makes both steps no-ops.
    scrollView?.postDelayed({ scrollView?.fullScroll(NestedScrollView.FOCUS_DOWN) }, 100)
}

    private fun loadAd() {
        // Logged-out users never load an ad.
        if (!LoginChecker.isLogin()) return

        // 加载过广告后，30秒内不重复加载
        if (adLoaded) {
            // If the last ad time is t, a call at t + 20 s returns, while a call at t + 40 s goes
            // on and records the new time.
            if (System.currentTimeMillis() - lastAdTime < 30000) {
                return
            }
            lastAdTime = System.currentTimeMillis()
        }

        // Loading stops if the fragment is not attached, since the code below needs its activity,
        // which must be a MainActivity for the cast to succeed.
        if (!isAdded) return

        // The flag is set before the request, so later calls are throttled even while this one is
        // pending.
        adLoaded = true
        AdShowHelper.showAd(
            activity as MainActivity,
            adContainer,
            null,
            false,
            object : LuckAdListener {
                // The time is refreshed on success, and the container is emptied before the new
                // view is added, so it holds one ad view.
                override fun onAdLoaded(view: View) {
                    lastAdTime = System.currentTimeMillis()
                    adContainer.removeAllViews()
                    AdContainerHelper.prepareView(view)
                    adContainer.addView(view)
                    AdContainerHelper.showContainer(adContainer)
                }

                override fun onAdLoadedFail() {
                    // A retry goes through loadAd again, so it faces the same login, 30 s and
                    // isAdded checks.
                    loadAd()
                }
            }
        )
    }

    private fun shareEarn() {
        // Passed to both adapters as the share callback, and it starts WxLoginHelper.login with
        // "earn".
        WxLoginHelper().login("earn")
    }
}
