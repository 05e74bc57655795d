/*
 * Drives the lucky-wheel tab of the main screen against the stub server. It covers the eight slot
 * labels, the draw counter on the centre button, and a spin that lights one slot and credits its
 * gold or fragments. It also covers the extra draw after a video, the wait between draws, the
 * daily limit, the tools-tab shortcut and the earn-gold event. Tests seed today's used draws on
 * the stub user before opening. While waiting they advance the main looper's clock in steps of
 * frame, so the spin animation can finish.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.walke.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.User
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LuckWheelTest {
    /**
     * Slot labels in view order rl_item0 to rl_item7. Gold slots pay the number in the label, and
     * fragment slots add that many fragments.
     */
    private val slots = listOf("金币1000", "手机碎片X1", "金币2000", "手机碎片X2", "金币3000", "手机碎片X5", "金币4000", "手机碎片X10")

    @Before
    fun login() {
        loginThroughStub()
    }

    @After
    fun stop() = StubServer.stop()

    private val stubUser get() = StubServer.users.values.single()

    /** The wheel tab, opened from the tab bar after today's [used] draws. */
    private fun open(used: Long = 0): LuckWheelFragment {
        // Sets the stub's day to today along with the used count, so the seeded number counts as
        // today's draws.
        stubUser.day = LocalDate.now()
        stubUser.daily["luck"] = used
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 2 of the tab bar opens the wheel.
        activity.mDataBinding.tabContainer.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<LuckWheelFragment>().single()
    }

    /**
     * The centre item's label shows the draws left, the wait, or the used-up state.
     */
    private fun button(wheel: LuckWheelFragment) = wheel.mDataBinding.tvDesItem8

    private fun slot(wheel: LuckWheelFragment, i: Int) = wheel.mDataBinding.luck.findViewById<View>(
        intArrayOf(R.id.rl_item0, R.id.rl_item1, R.id.rl_item2, R.id.rl_item3, R.id.rl_item4, R.id.rl_item5, R.id.rl_item6, R.id.rl_item7)[i])

    /** How far the main looper's clock moves each round while waiting, so the spin animation runs. */
    private val frame = Duration.ofMillis(50)

    @Test
    fun aSpinLandsOnTheStubsSlotAndCreditsItsReward() = spinOnce(stubUser)

    @Test
    fun aVisitorsSpinClaimsItsRewardWithoutLoggingIn() {
        // Clears the local user, so the spin runs as a visitor and the reward lands on the stub's
        // visitor record.
        UserInfoHelper.clear()
        spinOnce(StubServer.visitor)
    }

    /** One spin from the tab bar: it lands on the stub's slot and credits its reward to [record]. */
    private fun spinOnce(record: User) {
        val wheel = open()
        assertEquals(slots, (0..7).map { slot(wheel, it).findViewById<TextView>(R.id.tv_des_item0).text.toString() })
        awaitMain(frame) { button(wheel).text.toString() == "剩余3次" }
        wheel.mDataBinding.luck.findViewById<View>(R.id.rl_item8).performClick()
        // The spin is over once the count drops to 2 and the stub holds no pending draw.
        awaitMain(frame) { button(wheel).text.toString() == "剩余2次" && record.pendingDraw == null }
        // Exactly one slot's highlight is visible after the spin: the slot the stub chose.
        val lit = (0..7).single { slot(wheel, it).findViewById<View>(R.id.iv_luck).visibility == View.VISIBLE }
        // Keeps only the digits: 金币3000 gives 3000 and 手机碎片X10 gives 10.
        val number = slots[lit].filter(Char::isDigit).toInt()
        if (slots[lit].startsWith("金币")) {
            assertEquals(number, record.info.point)
            assertEquals(number, UserInfoHelper.getUserInfo(wheel.requireActivity()).point)
        } else {
            // Fragments go to the user's kept fragment count and to the progress label, out of
            // 100.
            assertEquals(number.toLong(), record.kept["fragment"])
            assertEquals("$number/100", wheel.mDataBinding.tvProgress.text.toString())
        }
    }

    @Test
    fun withNoDrawsLeftAVideoGivesOneMoreThenTheWaitCountsDown() {
        val wheel = open(used = 3)
        awaitMain(frame) { button(wheel).text.toString() == "获取次数" }
        wheel.mDataBinding.luck.findViewById<View>(R.id.rl_item8).performClick()
        // With 3 draws used, the button asks for more. Clicking it grants one draw, shown at once
        // as one left.
        assertEquals("剩余1次", button(wheel).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        wheel.mDataBinding.luck.findViewById<View>(R.id.rl_item8).performClick()
        // After that draw the button counts down the wait from 01:00. The pattern also accepts
        // 00:50-00:59, so a few ticks may pass first.
        awaitMain(frame) { Regex("(01:00|00:5\\d) 后可抽奖").matches(button(wheel).text) }
        // Three seeded draws plus the one just spun make 4 used, and 10 - 4 = 6.
        assertEquals(6, 10 - stubUser.daily.getValue("luck").toInt())
    }

    @Test
    fun theWheelShortcutSpinsOnceTheCountsLoad() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Opening the tools tab spins once after the counts load: one draw used, two left.
        controller.get().selectToolsTab()
        val wheel = { controller.get().supportFragmentManager.fragments.filterIsInstance<LuckWheelFragment>().single() }
        awaitMain(frame) { stubUser.d("luck") == 1L && stubUser.pendingDraw == null && button(wheel()).text.toString() == "剩余2次" }
        // After a recreation (a rotation, say) the shortcut reaches the wheel that the pager restored.
        controller.recreate()
        controller.get().selectToolsTab()
        awaitMain(frame) { stubUser.d("luck") == 2L && stubUser.pendingDraw == null && button(wheel()).text.toString() == "剩余1次" }
    }

    @Test
    fun todaysLimitReachedSaysUsedUp() {
        val wheel = open(used = 10)
        // With all 10 used, the button shows the used-up text.
        awaitMain(frame) { button(wheel).text.toString() == "次数已用完" }
    }

    @Test
    fun loadEarnGoldPostsTheEarnTabsEvent() {
        val wheel = open()
        awaitMain(frame) { button(wheel).text.toString() == "剩余3次" }
        val got = ArrayList<EarnGoldBean?>()
        val subscriber = object {
            @Subscribe
            fun on(event: EarnGoldEvent) = got.add(event.earnGoldBean)
        }
        EventBus.getDefault().register(subscriber)
        LuckPresenter().loadEarnGold(wheel.requireActivity(), EarnGoldHandler)
        awaitMain(frame) { got.isNotEmpty() }
        EventBus.getDefault().unregister(subscriber)
        // The event posted on EventBus carries a bean listing four newbie tasks.
        assertEquals(4, got.single()!!.newbieTaskList.size)
    }
}
