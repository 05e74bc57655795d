/*
 * Robolectric tests of GuaGuaActivity, the scratch card, against StubServer, which is stopped
 * after each test. Touches are sent through real MotionEvents. They check that scratching before
 * the day's load sends nothing, and that a scratch uses a card, lights tiles that match the reward
 * and then resets the card. When the cards run out, a video grants three, and when the day is used
 * up the overlay and toast say to come back tomorrow.
 */
package com.jallenia.walke.ui.activity

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.awaitMain
import unnamed.click
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.text.DecimalFormat
import java.time.Duration
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class GuaGuaActivityTest {
    @After
    fun stop() = StubServer.stop()

    private fun GuaGuaActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Down time and event time 0, meta state 0; dispatching through the view runs its own touch
     * handling.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** Wipes the whole card in a zigzag. */
    private fun scratch(card: View) {
        // Each pass crosses the width at y and comes back 20 px lower, until y is past height +
        // 20, so every band of the card is wiped.
        touch(card, MotionEvent.ACTION_DOWN, 0f, 0f)
        var y = 0f
        while (y <= card.height + 20) {
            touch(card, MotionEvent.ACTION_MOVE, card.width.toFloat(), y)
            y += 20
            touch(card, MotionEvent.ACTION_MOVE, 0f, y)
            y += 20
        }
        touch(card, MotionEvent.ACTION_UP, 0f, y)
    }

    @Test
    fun scratchingBeforeTheLoadAsksNothingThenACardHighlightsTheFishAndPaysTheReward() {
        val user = stubUser("13800001101")
        lateinit var activity: GuaGuaActivity
        // While this block holds the stub's monitor, the first load has not arrived (tv_num is
        // still empty), so this scratch comes before the load.
        synchronized(StubServer) {
            activity = Robolectric.buildActivity(GuaGuaActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            scratch(activity.findViewById(R.id.guagua_view))
            assertEquals("", activity.text(R.id.tv_num))
        }
        awaitMain { activity.text(R.id.tv_num) == "今日剩余刮刮卡数：3" }
        // The stub counts no used card for the early scratch.
        assertEquals(0L, user.d("gg"))
        assertEquals("0", activity.text(R.id.tv_my_gold))

        scratch(activity.findViewById(R.id.guagua_view))
        val tiles = listOf(R.id.rl_item_1, R.id.rl_item_2, R.id.rl_item_3, R.id.rl_item_4, R.id.rl_item_5, R.id.rl_item_6)
        val lit = { tiles.count { activity.findViewById<View>(it).isSelected } }
        awaitMain { lit() > 0 }
        assertEquals(1L, user.d("gg"))
        // One tile lights per 100 gold of the reward, e.g. 300 gold lights 3.
        assertEquals(user.info.point / 100, lit())

        // One second on, the card resets: no tile is lit, 2 cards remain and the gold is grouped
        // in thousands, e.g. 1234 shows as "1,234".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        awaitMain { activity.text(R.id.tv_num) == "今日剩余刮刮卡数：2" }
        assertTrue(user.info.point > 0)
        assertEquals(DecimalFormat("#,###").format(user.info.point), activity.text(R.id.tv_my_gold))
        assertEquals(0, lit())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.guagua_view).visibility)
    }

    @Test
    fun withNoCardsLeftAVideoGrantsThreeAndAUsedUpDaySaysTomorrow() {
        val user = stubUser("13800001102")
        // All three of the day's cards are already used.
        user.daily["gg"] = 3
        lateinit var activity: GuaGuaActivity
        synchronized(StubServer) {
            activity = Robolectric.buildActivity(GuaGuaActivity::class.java).setup().get()
            // Set inside the lock so that the activity's load sees it: the wait for more cards
            // ends 2 s after the stub's clock.
            user.daily["ggAt"] = StubServer.now().toEpochSecond(ZoneOffset.UTC) + 2
        }
        // When the wait runs out, the timer reloads the card behind a loading dialog of its own.
        val shown = ShadowDialog.getLatestDialog()
        awaitMain { ShadowDialog.getLatestDialog().let { it !== shown && !it.isShowing } }
        awaitMain { activity.text(R.id.tv_count_down) == "看视频得3张刮刮卡" }
        val overlay = activity.findViewById<View>(R.id.rl_count_down)
        assertEquals(View.VISIBLE, overlay.visibility)
        // Touching the overlay plays the video, which grants three cards and hides the overlay.
        touch(overlay, MotionEvent.ACTION_DOWN, 1f, 1f)
        awaitMain { activity.text(R.id.tv_num) == "今日剩余刮刮卡数：3" }
        assertEquals(View.GONE, overlay.visibility)

        // With gg at 10 and ggAdd at 7, a fresh activity offers no more cards.
        user.daily["gg"] = 10
        user.daily["ggAdd"] = 7
        val next = Robolectric.buildActivity(GuaGuaActivity::class.java).setup().get()
        awaitMain { next.text(R.id.tv_count_down) == "明天再来刮卡吧！" }
        touch(next.findViewById(R.id.rl_count_down), MotionEvent.ACTION_DOWN, 1f, 1f)
        assertEquals("明天再来刮卡吧！", ShadowToast.getTextOfLatestToast())
        // The rule dialog states the daily limit of 10.
        click(next, R.id.im_rule)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_rule).text.contains("每天最多刮10张"))
    }
}
