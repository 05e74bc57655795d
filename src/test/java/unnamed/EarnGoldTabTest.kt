/*
 * Runs the main screen's earn tab against the stub server. It covers the daily sign-in with its
 * dialog and seven day labels, and claiming today's doubled sign reward. It also covers task rows
 * that move from to-do to claim to done, the newbie invite dialog, phone binding, and the visitor
 * and offline cases. openTab prepares the stub user, opens the tab and waits for the day's sign
 * dialog. It then pauses and resumes, so the tab reloads the day's data before any assertion runs.
 */
package unnamed

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.csxm.firewalk.R
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.ui.activity.PhoneLoginActivity
import com.jallenia.walke.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class EarnGoldTabTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var tab: EarnGoldFragment
    private lateinit var signDialog: AlertDialog
    /**
     * Read afresh on each access, so it follows whichever user the stub holds at that moment.
     */
    private val user get() = StubServer.users.values.first()

    /**
     * Starts the app on the earn tab, logged in (two days signed before today, no phone bound yet) or, as a
     * [visitor], with no user at all.
     */
    private fun openTab(visitor: Boolean = false) {
        if (visitor) startStub() else {
            loginThroughStub()
            // With the last sign yesterday and two days signed, today's open signs day 3 of the
            // streak.
            user.lastSign = LocalDate.now().minusDays(1)
            user.signDays = 2
            user.info.bindMobile = 0
            // Saves a copy of the edited info locally, so the app's stored user matches the stub's
            // (no phone bound) when the tab opens.
            UserInfoHelper.saveUserBean(user.info.userId, user.info.copy())
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().selectEarnTab()
        tab = controller.get().supportFragmentManager.fragments.filterIsInstance<EarnGoldFragment>().single()
        // The day's first open signs in; reopened, the tab shows the day's data.
        awaitMain { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title.startsWith("签到成功") } == true }
        signDialog = ShadowAlertDialog.getLatestAlertDialog()
        controller.pause().resume()
        // Index 6 is the seventh item; its label showing confirms the reloaded tab has drawn its
        // data.
        awaitMain { dayText(6) == "第7天" }
    }

    @After
    fun stop() = StubServer.stop()

    /**
     * Maps index 0-6 to the seven sign items and returns each item's description text; an index
     * outside 0-6 throws.
     */
    private fun dayText(index: Int) = tab.view!!.findViewById<View>(listOf(R.id.sign_item1, R.id.sign_item2,
        R.id.sign_item3, R.id.sign_item4, R.id.sign_item5, R.id.sign_item6, R.id.sign_item7)[index])
        .findViewById<TextView>(R.id.tv_seize_gold_des).text.toString()

    @Test
    fun signsInOnTheDaysFirstOpenOnlyAndClaimsTodaysDoubleOnce() {
        openTab()
        assertEquals("签到成功，获得1888金币奖励", shadowOf(signDialog).title)
        assertEquals(1888, UserInfoHelper.getUserInfo(AccountHelper.getUserId()).point)
        // Days 1 and 2 show as claimed, day 3 (today) waits for its double claim, and later days
        // show their number.
        assertEquals(listOf("已领", "已领", "待签到", "第4天", "第7天"), listOf(0, 1, 2, 3, 6).map(::dayText))
        assertEquals(1888, user.info.point)

        tab.view!!.findViewById<View>(R.id.sign_item3).performClick()
        awaitMain { dayText(2) == "已签到" }
        // Clicking today's item claims the double, 1888 more: 1888 + 1888 = 3776.
        assertEquals(3776, user.info.point)
        tab.view!!.findViewById<View>(R.id.sign_item3).performClick()
        // A second click on the claimed item leaves the points at 3776, so the double can be
        // claimed only once.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3776, user.info.point)
    }

    @Test
    fun aSignTheServerRefusesShowsItsMessageAndNoReward() {
        loginThroughStub()
        // Today's sign was made on another phone.
        user.lastSign = LocalDate.now()
        user.signDays = 1
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().selectEarnTab()
        // The server refuses the sign, so its message appears as a toast and no success dialog is
        // shown.
        awaitMain { ShadowToast.getTextOfLatestToast() == "今日已签到" }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
    }

    /** The button of the task row titled [title] in the list [listId]. */
    private fun row(title: String, listId: Int = R.id.rv_earn_task): TextView {
        val list = tab.view!!.findViewById<RecyclerView>(listId)
        // The list is measured and laid out at 2000 by 2000 px so RecyclerView attaches child
        // views for the rows that fit.
        val spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 2000, 2000)
        // first throws if no attached row carries the title.
        return (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.tv_title).text == title }.findViewById(R.id.tv_button)
    }

    @Test
    fun aVisitorSignsInOnTheDaysFirstOpenAndSeesTheirOwnSignDays() {
        openTab(visitor = true)
        // A visitor's sign pays 666, against 1888 for a logged-in user, and the message asks them
        // to re-enter the sign page.
        assertEquals("签到成功，获得666金币奖励", shadowOf(signDialog).title)
        assertTrue(shadowOf(signDialog).message.endsWith("请您重新进入签到页面"))
        // The sign lands on the stub's visitor record, with a streak of one.
        assertEquals(LocalDate.now(), StubServer.visitor.lastSign)
        assertEquals("已连续签到1天", tab.view!!.findViewById<TextView>(R.id.tv_total_sign_day).text.toString())
        assertEquals(listOf("已签到") + (2..7).map { "第${it}天" }, (0..6).map(::dayText))
        // A task the server will not open for a visitor stays to be done.
        row("观看视频").performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "请先登录" }
        assertEquals("去完成", row("观看视频").text)
    }

    @Test
    fun taskRowsCompleteThroughTheStubAndInviteOpensItsPage() {
        openTab()
        // The newbie dialog follows the sign dialog; its positive button opens the invite page in
        // a WebViewActivity.
        awaitMain { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == "新人专享" }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(controller.get()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(StubServer.base + "page/invite", page.getStringExtra("url"))

        row("观看视频").performClick()
        // The first click completes the video task and turns the button to claim; the second click
        // claims it.
        awaitMain { row("观看视频").text == "领取" }
        row("观看视频").performClick()
        awaitMain { row("观看视频").text == "已完成" }
        // 1888 from the sign plus 200 for the video gives 2088; after resume the total-gold label
        // shows the same figure.
        assertEquals(2088, user.info.point)
        controller.pause().resume()
        assertEquals("2088", tab.view!!.findViewById<TextView>(R.id.tv_total_gold).text.toString())

        row("首次提现", R.id.rv_newbie_task).performClick()
        awaitMain { row("首次提现", R.id.rv_newbie_task).text == "领取" }
        row("首次提现", R.id.rv_newbie_task).performClick()
        // Claiming the first-withdrawal task is refused with the task-not-done toast.
        awaitMain { ShadowToast.getTextOfLatestToast() == "任务未完成" }

        row("绑定手机号", R.id.rv_newbie_task).performClick()
        val bind = shadowOf(controller.get()).nextStartedActivity
        // The bind row opens phone login with from = 1, the bind mode that LoginTest exercises.
        assertEquals(PhoneLoginActivity::class.java.name to 1, bind.component!!.className to bind.getIntExtra("from", 0))

        // No server: the network message.
        StubServer.stop()
        // Moves the clock on a second before clicking the same row again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        row("首次提现", R.id.rv_newbie_task).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "当前网络不稳定，请重新操作" }
    }
}
