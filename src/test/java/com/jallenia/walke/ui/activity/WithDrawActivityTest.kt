/*
 * Robolectric tests of WithDrawActivity against StubServer. A new user sees the amounts and the
 * gold each needs, waits out the countdown and is refused for too little gold and then for no
 * bound WeChat. A user past the wait, with enough gold and WeChat bound, is paid, and the cached
 * record and the list both update.
 */
package com.jallenia.walke.ui.activity

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.awaitMain
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import unnamed.SpHelper
import unnamed.UserInfoHelper
import unnamed.UserSession
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WithDrawActivityTest {
    @After
    fun stop() = StubServer.stop()

    /**
     * idleFor moves the looper clock on and runs the posts that fall due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Looks inside item when one is given, otherwise in the whole window.
     */
    private fun WithDrawActivity.text(id: Int, item: Int = View.NO_ID): String =
        (if (item == View.NO_ID) window.decorView else findViewById<View>(item)).findViewById<TextView>(id).text.toString()

    /**
     * Sets both the stub's record and the local cache; the cache gets a copy, so the two never
     * share one object.
     */
    private fun setCoins(point: Int, bindWechat: Int) {
        val user = StubServer.users.getValue(UserSession.userId)
        user.info.point = point
        user.info.bindWechat = bindWechat
        UserInfoHelper.saveUserBean(UserSession.userId, user.info.copy())
    }

    /**
     * Open once the amount list has loaded, that is, once item1 shows its money.
     */
    private fun open() = Robolectric.buildActivity(WithDrawActivity::class.java).setup().also {
        idle(300)
        awaitMain { it.get().text(R.id.tv_money, R.id.item1).isNotEmpty() }
    }

    @Test
    fun aNewUserSeesTheCountdownAndIsRefusedWithoutCoinsOrWechat() {
        stubUser("13800001201")
        val controller = open()
        val activity = controller.get()
        assertEquals("￥0.30", activity.text(R.id.tv_money, R.id.item1))
        assertEquals("3,000", activity.text(R.id.tv_need_gold))
        activity.findViewById<View>(R.id.item2).performClick()
        // 3,000 gold for ¥0.30 is 10,000 gold a yuan, so 1,000,000 gold is ¥100.
        assertEquals("1,000,000", activity.text(R.id.tv_need_gold))
        assertTrue(activity.findViewById<View>(R.id.item2).findViewById<View>(R.id.rl_root).isSelected)
        // The new user's wait starts the first time it is asked about, so it is still running: a
        // countdown shows and the withdraw button is hidden.
        awaitMain { activity.text(R.id.tv_countdown_button).endsWith("后可提现") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_withdraw_button).visibility)

        val button = activity.findViewById<View>(R.id.tv_withdraw_button)
        // performClick runs the listener even on a hidden view.
        button.performClick()
        assertEquals("所需金币不足", ShadowToast.getTextOfLatestToast())
        // 5000 gold covers item1's 3000, so the refusal is now for the unbound WeChat.
        setCoins(5000, 0)
        activity.findViewById<View>(R.id.item1).performClick()
        idle(500)
        button.performClick()
        assertEquals("提现需要绑定微信哦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        controller.pause()
    }

    @Test
    fun withEnoughCoinsAndWechatBoundTheWithdrawalIsPaidAndTheListRefreshed() {
        stubUser("13800001202")
        // A start stamp of 1 ms puts the 30-minute wait long in the past, so the remaining time is
        // clamped to 0.
        SpHelper.putValue("withdraw_countdown_start", 1L)
        setCoins(1_005_000, 1)
        val controller = open()
        val activity = controller.get()
        val button = activity.findViewById<View>(R.id.tv_withdraw_button)
        assertEquals(View.VISIBLE, button.visibility)
        activity.findViewById<View>(R.id.item2).performClick()
        button.performClick()
        // Confirms the withdrawal in the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "提现成功，请在微信中查看" }
        with(UserInfoHelper.getUserInfo(activity)) {
            assertEquals(1, hasWithdraw)
            // 1,005,000 less item2's 1,000,000 leaves 5000.
            assertEquals(5000, point)
        }
        idle(300)
        awaitMain { activity.text(R.id.tv_money, R.id.item1) == "￥100.00" }
        assertEquals("5000", activity.text(R.id.tv_withdraw_gold))
        controller.pause()
    }
}
