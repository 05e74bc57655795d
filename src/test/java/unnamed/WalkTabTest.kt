/*
 * Tests the walk tab of the main screen against the backend stub, with a new user logged in and
 * 3000 steps saved for today before MainActivity is built. Each test reads and taps views through
 * the tab fragment's data binding, reads the stub's record of the user's points to see what the
 * server credited, and uses awaitMain wherever an answer comes back on the stub's thread.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.RandomDataBean
import com.jallenia.tools.activity.TranslateLibActivity
import com.jallenia.walke.ui.activity.ClockInActivity
import com.jallenia.walke.ui.activity.GuaGuaActivity
import com.jallenia.walke.ui.activity.RaceActivity
import com.jallenia.walke.ui.activity.RemoveRedActivity
import com.jallenia.walke.ui.activity.SportRecordActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalkTabTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var userId: String
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var b: SeizeGoldBinding

    @Before
    fun setUp() {
        userId = loginThroughStub().userId
        UserStepsHelper.saveTodaySteps(app, 3000)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // single() fails unless exactly one MainFragment is attached, so the binding kept is that
        // of the only walk tab.
        b = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().mDataBinding
    }

    @After
    fun stop() = StubServer.stop()

    private fun stubPoint() = StubServer.users.getValue(userId).info.point

    private fun clickGetGold(): String? {
        // Moves the main looper's clock on a second and runs what is due before the tap; the
        // result is the test's latest toast, which may be one shown earlier, or null if none was
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        b.tvGetgold.performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun showsTodayAndExchangesStepsWithTheirLimits() {
        assertEquals("3000步", b.tvTodayStepNum.text.toString())
        assertEquals(listOf("1.80公里", "00", "30", "100千卡"),
            listOf(b.tvTodayStepCourse, b.tvTodayHour, b.tvTodayMin, b.tvTodayStepPower).map { it.text.toString() })
        // The stub's walk/exchange credits half the steps, 3000 / 2 = 1500, doubled only while
        // double gold runs, which it does not here.
        assertEquals("兑换1500金币", b.tvGetgold.text)
        b.tvGetgold.performClick()
        awaitMain { b.tvGetgold.text == "继续努力" }
        assertEquals(1500, stubPoint())
        assertEquals(3000, UserStepsHelper.getReceivedSteps(app))
        assertEquals("多多运动，赚取更多金币", clickGetGold())
        UserStepsHelper.saveTodaySteps(app, 25000)
        UserStepsHelper.saveReceivedSteps(app, 20000)
        assertEquals("今日已达上限", clickGetGold())
        UserStepsHelper.saveReceivedSteps(app, 0)
        // With ADB reported on, the tap only gives a toast; the stub still holding 1500 shows no
        // exchange reached it.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        assertEquals("多多运动，继续努力", clickGetGold())
        assertEquals(1500, stubPoint())
    }

    @Test
    fun serviceStepsChartStormItemBubbleAndDoubleGold() {
        UserStepsHelper.saveTodaySteps(app, 4000)
        // The count is saved after the tab was built, so the main looper runs until the tab shows
        // it.
        awaitMain { b.tvTodayStepNum.text.toString() == "4000步" }
        b.tvDataDetail.performClick()
        assertEquals(View.VISIBLE to "关闭", b.scrollChartMain.visibility to b.tvDataDetail.text)
        b.scrollChartMain.performClick()
        assertEquals(View.GONE to "展开", b.scrollChartMain.visibility to b.tvDataDetail.text)

        b.seizeGoldItem1.performClick()
        val des = b.seizeGoldItem1.findViewById<TextView>(R.id.tv_seize_gold_des)
        awaitMain { des.text == "已领" }
        // The stub's walk/storm opens stage 0 and credits STAGE_POINTS[0], 600, once a day, and
        // keeps the stage count of 1 across days.
        assertEquals(1 to 600, MainFragment.stage to stubPoint())

        awaitMain { b.tvTopGold3.isShown && b.ivTopTurntable.isShown }
        val bubble = b.tvTopGold3.text.toString().toInt()
        // The number the bubble shows must equal what the stub credits for it, since no double
        // gold runs yet.
        b.tvTopGold3.performClick()
        awaitMain { b.tvTopGold3.visibility == View.GONE }
        assertEquals(600 + bubble, stubPoint())

        // Every text the countdown shows is kept, so a busy machine that runs two ticks in one idle
        // still shows its first one.
        val shown = mutableListOf<String>()
        b.tvDownload.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { shown += s.toString() }
        })
        EventBus.getDefault().post(StartDoubleEvent(125))
        awaitMain { shown.isNotEmpty() }
        // 125 seconds are posted and the first text shown is 02:04, which is 124 seconds.
        assertEquals("02:04", shown.first())

        // A top item of type 3 with h5Type 7 shows its frame in place of the text item.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        // randomDataList is private and is reached by name through reflection, so renaming it
        // breaks this test only at run time.
        ReflectionHelpers.getField<List<RandomDataBean>>(page, "randomDataList")[0].apply { randomType = 3; h5Type = 7; status = 0 }
        page.refreshTopGold()
        assertEquals(View.VISIBLE to View.GONE, b.flTop3.visibility to b.tvTopGold3.visibility)
    }

    @Test
    fun shortcutsOpenTheirScreens() {
        val collect = b.llCollect
        val shortcuts = listOf(b.ivClock to ClockInActivity::class.java, b.ivTemp to GuaGuaActivity::class.java,
            b.tvWithdraw to WithDrawActivity::class.java, b.rlEarnWay to SportRecordActivity::class.java,
            b.ivOpenRed to RemoveRedActivity::class.java, collect.getChildAt(1) to RaceActivity::class.java,
            collect.getChildAt(2) to TranslateLibActivity::class.java)
        for ((view, screen) in shortcuts) {
            view.performClick()
            // Each tap must record exactly one start; a tap that starts nothing leaves null, and
            // the test fails.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
        collect.getChildAt(0).performClick()
        // The first collect shortcut starts no activity; it moves the main screen's pager to page
        // 1.
        assertEquals(1, activity.mDataBinding.viewPager.currentItem)
    }

    @Test
    fun aRecreatedWalkTabHoldsOneDataCardAndOneTrafficCard() {
        controller.recreate()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().mDataBinding
        // Each frame must hold exactly one child after the rebuild, so a card added a second time
        // fails the check.
        assertEquals(listOf(1, 1), listOf(page.flDate.childCount, page.flCar.childCount))
    }
}
