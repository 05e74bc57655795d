/*
 * Drives the clock-in screen against the stub server with the stub's clock pinned to chosen times.
 * Each test checks which window the screen reports, the countdown on its button, and the gold
 * credited on the server and in the locally saved user. Every test logs in first. It then sets
 * StubServer.now before building the activity, because the screen reads the time while it sets up.
 */
package unnamed

import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.base.data.net.getApi
import com.jallenia.walke.ui.activity.ClockInActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer
import java.time.LocalDateTime
import java.util.Timer
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class ClockInTest {
    @Before
    fun login() {
        loginThroughStub()
    }

    @After
    fun stop() {
        StubServer.stop()
        // Puts the stub back on the real clock so a pinned time does not leak into later tests.
        StubServer.now = { LocalDateTime.now() }
    }

    /** Opens the screen with the stub's clock at [hour]:[minute]. */
    private fun open(hour: Int, minute: Int = 0): ActivityController<ClockInActivity> {
        StubServer.now = { LocalDateTime.of(2024, 5, 20, hour, minute) }
        // setup() runs create through resume, so the screen has started loading by the time the
        // controller is returned.
        return Robolectric.buildActivity(ClockInActivity::class.java).setup()
    }

    @Test
    fun insideTheMorningWindowOpeningClocksInAndCountsDownToTheNight() {
        val controller = open(7)
        val b = controller.get().mDataBinding
        // 7:00 lies in the 06:00-09:00 morning window, so opening clocks in on its own. The label
        // then counts down to the 20:00 night window: 20:00 minus 7:00 gives 13:00:00.
        awaitMain { b.tvButton.text.startsWith("距离早睡打卡") }
        assertEquals("距离早睡打卡 13:00:00", b.tvButton.text.toString())
        // Both the stub's record and the locally saved user show the 300 gold of that one
        // clock-in.
        assertEquals(300, StubServer.users.values.single().info.point)
        assertEquals(300, UserInfoHelper.getUserInfo(controller.get()).point)
        assertEquals("早起打卡", b.tvClockTitle.text.toString())
        assertEquals("早起打卡 06:00-09:00", b.tvClockTime.text.toString())
        assertEquals(DateHelper.getLunarWeek(), b.root.findViewById<TextView>(R.id.tv_dey).text.toString())
        b.rlButton.performClick()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }

    @Test
    fun aClockedInNightWindowCountsDownToTheMorningWithoutNewGold() {
        StubServer.now = { LocalDateTime.of(2024, 5, 20, 21, 30) }
        // Clocks in through the API before the screen opens, so the screen finds the night window
        // already done.
        runBlocking { getApi().clockIn(HashMap()) }
        val controller = open(21, 30)
        val b = controller.get().mDataBinding
        awaitMain { b.tvButton.text.startsWith("距离早起打卡") }
        // From 21:30 to the next 06:00 morning start is 8 h 30 min.
        assertEquals("距离早起打卡 08:30:00", b.tvButton.text.toString())
        // Waiting for the value one second lower shows the countdown keeps ticking.
        awaitMain { b.tvButton.text.toString() == "距离早起打卡 08:29:59" }
        // Coming back to the screen reloads the info and restarts the countdown on a new timer; the old one is cancelled.
        val first = ReflectionHelpers.getField<Timer>(controller.get(), "refreshTimer")
        controller.pause().resume()
        awaitMain { ReflectionHelpers.getField<Timer>(controller.get(), "refreshTimer") !== first }
        // Timer.schedule throws IllegalStateException on a cancelled timer, which is how the old
        // timer is shown to be stopped.
        assertThrows(IllegalStateException::class.java) { first.schedule(object : TimerTask() { override fun run() {} }, 60_000) }
        // Still only the 300 of the API clock-in: opening inside a window already clocked adds
        // nothing.
        assertEquals(300, StubServer.users.values.single().info.point)
        assertEquals("早睡打卡", b.tvClockTitle.text.toString())
        assertEquals("早睡打卡 20:00-23:00", b.tvClockTime.text.toString())
        controller.destroy()
    }

    @Test
    fun aMakeUpClockInGivesTheMakeUpReward() {
        val controller = open(23, 15)
        val b = controller.get().mDataBinding
        // 23:15 is past the 23:00 close of the night window and inside the 23:00-06:00 make-up
        // window, which pays 100 rather than 300.
        awaitMain { b.tvButton.text.startsWith("距离早起打卡") }
        assertEquals("早睡补卡", b.tvClockTitle.text.toString())
        assertEquals("早睡补卡 23:00-06:00", b.tvClockTime.text.toString())
        assertEquals(100, StubServer.users.values.single().info.point)
        controller.destroy()
    }
}
