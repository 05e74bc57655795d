package unnamed

import android.os.Looper
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.base.data.net.baseUrl
import com.jallenia.base.data.net.getApi
import com.jallenia.walke.ui.activity.ClockInActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.LocalDateTime

/** Logs a new stub user in, as the phone login does. */
fun stubLogin() = runBlocking {
    Utils.init(RuntimeEnvironment.getApplication())
    baseUrl = "http://127.0.0.1:${StubServer.start(0)}/"
    val phone = hashMapOf("mobile" to "13800000000")
    getApi().sendCode(phone)
    phone["code"] = StubServer.codes.getValue("13800000000")
    getApi().login(phone).data.let { UserInfoHelper.saveUserBean(it.userId, it) }
}

/** Runs the main looper until [done] holds, for at most five seconds. */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(done())
}

@RunWith(RobolectricTestRunner::class)
class ClockInTest {
    @Before
    fun login() = stubLogin()

    @After
    fun stop() {
        StubServer.stop()
        StubServer.now = { LocalDateTime.now() }
    }

    private fun open(hour: Int, minute: Int = 0) = Robolectric.buildActivity(ClockInActivity::class.java).also {
        StubServer.now = { LocalDateTime.of(2024, 5, 20, hour, minute) }
    }.setup()

    @Test
    fun insideTheMorningWindowOpeningClocksInAndCountsDownToTheNight() {
        val controller = open(7)
        val b = controller.get().mDataBinding
        idleUntil { b.tvButton.text.startsWith("距离早睡打卡") }
        assertEquals("距离早睡打卡 13:00:00", b.tvButton.text.toString())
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
        runBlocking { getApi().clockIn(HashMap()) }
        val controller = open(21, 30)
        val b = controller.get().mDataBinding
        idleUntil { b.tvButton.text.startsWith("距离早起打卡") }
        assertEquals("距离早起打卡 08:30:00", b.tvButton.text.toString())
        idleUntil { b.tvButton.text.toString() == "距离早起打卡 08:29:59" }
        assertEquals(300, StubServer.users.values.single().info.point)
        assertEquals("早睡打卡", b.tvClockTitle.text.toString())
        assertEquals("早睡打卡 20:00-23:00", b.tvClockTime.text.toString())
        controller.destroy()
    }

    @Test
    fun aMakeUpClockInGivesTheMakeUpReward() {
        val controller = open(23, 15)
        val b = controller.get().mDataBinding
        idleUntil { b.tvButton.text.startsWith("距离早起打卡") }
        assertEquals("早睡补卡", b.tvClockTitle.text.toString())
        assertEquals("早睡补卡 23:00-06:00", b.tvClockTime.text.toString())
        assertEquals(100, StubServer.users.values.single().info.point)
        controller.destroy()
    }
}
