/*
 * Hosts a bottom tab bar over a ViewPager2 whose pages are the tab fragments, with swiping turned
 * off. initView calls initFragments to build parallel lists of fragments, icons and titles whose
 * length depends on the channel. It then adds one tab view per fragment and attaches an adapter
 * serving those instances, and loadData shows tab 0. Page changes go through selectTab, while the
 * pager callback and updateTabSelection keep the highlighted tab in step with the shown page.
 * selectEarnTab, selectToolsTab and onNewIntent let other code jump to a tab.
 */
package com.jallenia.walke.ui.main

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.walke.App
import com.csxm.firewalk.R
import unnamed.ActivityHelper
import unnamed.ActivityMainBinding
import unnamed.AppViewModel
import unnamed.BaseViewModel
import unnamed.ChannelHelper
import unnamed.EarnGoldFragment
import unnamed.EventReporter
import unnamed.LuckAdListener
import unnamed.LuckButtonHelper
import unnamed.LuckWheelFragment
import unnamed.MainFragment
import unnamed.MineFragment
import unnamed.PreferenceUtil
import unnamed.ToastUtil

class MainActivity : ActivityHelper<BaseViewModel<*>, ActivityMainBinding>() {

    private lateinit var mainFragment : MainFragment;
    /**
     * Index i in tabFragments, tabIconResIds and tabTitles describes the same tab, so the three
     * lists must keep equal length and order; tab views and pager pages use the same indices.
     */
    private lateinit var tabFragments: List<Fragment>
    private lateinit var tabIconResIds: List<Int>
    private lateinit var tabTitles: List<String>
    private var permissionDialog : Dialog?=null
    private var updateDialog : Dialog?=null
    private var adDialog : Dialog?=null
    private var agreementDialog : Dialog?=null

    private fun createTabView(index: Int): View {
        // Inflated without a parent, so layout params are set here: width 0 with weight 1 gives
        // each tab an equal share of tabContainer, a quarter each with four tabs.
        val tabView = layoutInflater.inflate(R.layout.main_layout_tab, null)
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            weight = 1f
        }
        tabView.layoutParams = params

        val ivIcon = tabView.findViewById<ImageView>(com.jallenia.ad.R.id.iv_icon)
        ivIcon.setImageResource(tabIconResIds[index])
        val tvTitle = tabView.findViewById<TextView>(com.jallenia.ad.R.id.tv_title)
        tvTitle.text = tabTitles[index]

        // The pager starts on page 0, and loadData's selectTab(0) returns early because 0 is
        // already current, so the first tab's highlight has to be set here.
        if (index == 0) {
            ivIcon.isSelected = true
            tvTitle.isSelected = true
        }

        tabView.setOnClickListener {
            selectTab(index)
        }

        return tabView
    }

    private fun initFragments() {
        mainFragment = MainFragment.newInstance();
        // Channels "003" and "004" get two tabs and every other channel gets four, so which
        // fragment sits at an index after 0 differs by channel.
        tabIconResIds = listOf(
            *if(ChannelHelper.getChannel() == "003" || ChannelHelper.getChannel() == "004")
                arrayOf(R.drawable.bg_yundong, R.drawable.bg_my)
            else arrayOf(R.drawable.bg_yundong, R.drawable.bg_getgold, R.drawable.bg_zhuanpan, R.drawable.bg_my)
        )

        tabTitles = listOf(
            *if(ChannelHelper.getChannel() == "003" || ChannelHelper.getChannel() == "004")
                arrayOf("走路", "我的")
            else  arrayOf( "走路","赚金币", "大转盘", "我的")
        )


        tabFragments = listOf(
            *if(ChannelHelper.getChannel() == "003" || ChannelHelper.getChannel() == "004")
                arrayOf<Fragment>(mainFragment, MineFragment.newInstance())
            else
            arrayOf<Fragment>(mainFragment,  EarnGoldFragment.newInstance(), LuckWheelFragment.newInstance(), MineFragment.newInstance())
        )
        // After a recreation the pager shows the pages it restored (tagged "f" + position), so the
        // list holds those and selectEarnTab and selectToolsTab reach the shown pages.
        tabFragments = tabFragments.mapIndexed { i, fragment -> supportFragmentManager.findFragmentByTag("f$i") ?: fragment }
    }

    private fun updateTabSelection(selectedIndex: Int) {
        // Treats child i of tabContainer as the view for tab i, matching the order in which
        // initView adds them.
        for (i in tabFragments.indices) {
            val tabView = mDataBinding.tabContainer.getChildAt(i)
            val ivIcon = tabView.findViewById<ImageView>(com.jallenia.ad.R.id.iv_icon)
            val tvTitle = tabView.findViewById<TextView>(com.jallenia.ad.R.id.tv_title)
            ivIcon.isSelected = i == selectedIndex
            tvTitle.isSelected = i == selectedIndex
        }
    }

    fun selectTab(index: Int) {
        // Returning early on the current page makes a repeated tap do nothing; passing false to
        // setCurrentItem jumps without a scroll animation.
        if (index == mDataBinding.viewPager.currentItem) return

        mDataBinding.viewPager.setCurrentItem(index, false)
        updateTabSelection(index)
    }


    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initVar() {
        AppViewModel.initialize()
    }

    override fun regEvent()=false
    override fun initDataObserver() {
    }

    override fun initView() {
        EventReporter.report(this,"launch_main")
        //初始化fragment
        initFragments();
        App.onFrontBackChange(false)
        //数据驱动fragment
        tabFragments.forEachIndexed { index, _ ->  mDataBinding.tabContainer.addView(createTabView(index)) }

        //初始化viewpager 2
        mDataBinding.apply {
            // offscreenPageLimit must be at least 1, so it is set only when there are tabs; a
            // limit equal to the tab count keeps every created page attached.
            if (tabFragments.isNotEmpty()) {
                viewPager.offscreenPageLimit = tabFragments.size
            }
            viewPager.adapter =
                object : FragmentStateAdapter(this@MainActivity) {
                    // Returns the prebuilt instance, so the pages are the same objects that
                    // selectEarnTab and selectToolsTab search.
                    override fun createFragment(position: Int): Fragment =
                        tabFragments[position]

                    override fun getItemCount(): Int = tabFragments.size
                }

            // With swiping off, pages change through setCurrentItem calls such as the one in
            // selectTab.
            viewPager.isUserInputEnabled = false
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateTabSelection(position)
                }
            })
        }

    }

    override fun loadData() {

        // Both branches show tab 0; the else branch, taken for a new user or one who has not
        // accepted the agreement, also stores is_new_user as false.
        val isNewUser = PreferenceUtil.getData("is_new_user", true) as Boolean
        val isAcceptAgreement = PreferenceUtil.getData("is_accept_agreement", false) as Boolean
        if (!isNewUser && isAcceptAgreement) {
            selectTab(0)
        } else {
            PreferenceUtil.saveData("is_new_user", false)
            selectTab(0)
        }

    }

    //跳转到赚金币页面
    fun selectEarnTab() {
        // Finds the tab by fragment type because its index depends on the channel; on channels
        // without an EarnGoldFragment nothing happens.
        for (i in tabFragments.indices) {
            val fragment = tabFragments[i]
            if (fragment is EarnGoldFragment) {
                selectTab(i)
                fragment.postScrollToBottom()
                break
            }
        }
    }

    private var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        // elapsedRealtime is not affected by wall-clock changes. A press at 10000 ms shows the
        // toast, and a second press at 11500 ms (1500 is not above 2000) finishes the activity.
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtil.showToast("再按一次退出应用")
            lastBackPressTime = currentTime
        } else {
            finish() // 退出应用
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still held so none outlives the activity, then calls
        // App.onFrontBackChange(true), pairing with the false call in initView.
        permissionDialog?.dismiss()
        updateDialog?.dismiss()
        adDialog?.dismiss()
        agreementDialog?.dismiss()
        App.onFrontBackChange(true)
        LuckButtonHelper.onActivityDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent; a missing business_data_tab
        // extra falls back to tab 0.
        setIntent(intent)
        val tabIndex = intent.getIntExtra("business_data_tab", 0)
        selectTab(tabIndex)
    }


    //跳转到大转盘页面
    fun selectToolsTab() {
        // Same type search as selectEarnTab, here for LuckWheelFragment, calling onTabShown after
        // the switch.
        for (i in tabFragments.indices) {
            val fragment = tabFragments[i]
            if (fragment is LuckWheelFragment) {
                selectTab(i)
                fragment.onTabShown()
                break
            }
        }
    }

    /** The ad stand-in's full-screen ad. */
    fun showAdDialog() = showAd(true)

    fun showSpinVideo(showClose: Boolean, onComplete: () -> Unit) = showAd(onComplete)

    fun showRewardVideo(onComplete: () -> Unit) = showAd(onComplete)

    fun showFeedAd(container: LinearLayout?, showClose: Boolean, listener: LuckAdListener) =
        showBannerAd(container, "", showClose, listener)

    companion object
}
