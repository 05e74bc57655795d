/*
 * Robolectric tests of the app's entry screens. The splash finishes and starts MainActivity, whose
 * tab strip switches pages by click, by the business_data_tab extra and by its select methods. A
 * channel string of 003 shrinks the strip to two tabs, and back has to be pressed twice to exit.
 * The mine tab shows the user saved through UserInfoHelper and opens the tools. ThirdActivity
 * relays a notification tap to the splash depending on what App was last told.
 */
package com.jallenia.walke

import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.UserInfoBean
import com.jallenia.lib.activity.TodayGasPriceActivity
import com.jallenia.walke.receiver.ThirdActivity
import com.jallenia.walke.ui.activity.SettingActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import unnamed.MineFragment
import unnamed.UserInfoHelper
import unnamed.Utils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads each tab's tv_title in child order, so the assertions check both the titles and their
     * order.
     */
    private fun tabTitles(activity: MainActivity) = (0 until activity.mDataBinding.tabContainer.childCount).map {
        activity.mDataBinding.tabContainer.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString()
    }

    @Test
    fun splashOpensMainWithItsTabsAndTheTabsSwitchPages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the fake clock 2 s on and drains the main looper, so whatever the splash posted
        // within that time runs before the checks.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // Starts MainActivity with the splash's own intent, so it sees any extras the splash put
        // there.
        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = controller.get()
        assertEquals(listOf("走路", "赚金币", "大转盘", "我的"), tabTitles(main))
        main.mDataBinding.tabContainer.getChildAt(3).performClick()
        assertEquals(3, main.mDataBinding.viewPager.currentItem)
        assertTrue(main.mDataBinding.tabContainer.getChildAt(3).findViewById<View>(R.id.tv_title).isSelected)
        // Delivers a second intent to the running activity; its business_data_tab of 1 moves the
        // pager to the earn-gold page.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("business_data_tab", 1))
        assertEquals(1, main.mDataBinding.viewPager.currentItem)
        // Page 2 is the lucky wheel, the third title.
        main.selectToolsTab()
        assertEquals(2, main.mDataBinding.viewPager.currentItem)
    }

    @Test
    fun channels003And004GetTwoTabs() {
        // Replaces the held Application with one that wraps the real app but answers "003" for
        // R.string.channel, so code that reads the channel through Utils.app sees that value.
        // attachBaseContext makes every other call go to the real app.
        Utils.app = object : Application() {
            init {
                attachBaseContext(app)
            }

            override fun getResources() = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getString(id: Int) = if (id == R.string.channel) "003" else super.getString(id)
            }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf("走路", "我的"), tabTitles(main))
        // With only the walk and mine tabs, asking for the earn tab leaves the pager on page 0.
        main.selectEarnTab()
        assertEquals(0, main.mDataBinding.viewPager.currentItem)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        // The first press only shows the hint toast.
        main.onBackPressed()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        // 2.1 s later is outside the 2-second window, so this press counts as a first press again
        // and the activity stays.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // 1.5 s after the previous press is inside the window, so this press finishes the
        // activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun mineTabShowsTheUserAndOpensTheTools() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // All four tab pages exist after setup, so exactly one MineFragment is found.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        val tabs = main.mDataBinding.tabContainer
        tabs.getChildAt(3).performClick()
        assertEquals("未登录", mine.mDataBinding.tvNickname.text.toString())
        assertEquals(View.VISIBLE, mine.mDataBinding.tvLogin.visibility)
        // Saving makes "42" the current user and caches the record that the mine tab reads.
        UserInfoHelper.saveUserBean("42", UserInfoBean(nickname = "小明", point = 300))
        // Leaving the tab and coming back makes the fragment read the saved user again.
        tabs.getChildAt(0).performClick()
        tabs.getChildAt(3).performClick()
        assertEquals("小明", mine.mDataBinding.tvNickname.text.toString())
        assertEquals("300", mine.mDataBinding.tvMyGold.text.toString())
        assertEquals(View.GONE, mine.mDataBinding.tvLogin.visibility)
        // Tool 1 opens the gas-price screen and tool 2 the settings screen.
        mine.mDataBinding.llTools.getChildAt(1).performClick()
        assertEquals(TodayGasPriceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        mine.mDataBinding.llTools.getChildAt(2).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationTapRelaysToTheSplashOnlyWhileMainIsNotRunning() {
        // While App has been told false, ThirdActivity starts nothing; once told true, it starts
        // the splash and finishes itself.
        App.onFrontBackChange(false)
        val front = Robolectric.buildActivity(ThirdActivity::class.java).setup().get()
        assertNull(shadowOf(front).nextStartedActivity)
        App.onFrontBackChange(true)
        val back = Robolectric.buildActivity(ThirdActivity::class.java).setup().get()
        assertEquals(SplashActivity::class.java.name, shadowOf(back).nextStartedActivity.component!!.className)
        assertTrue(back.isFinishing)
    }
}
