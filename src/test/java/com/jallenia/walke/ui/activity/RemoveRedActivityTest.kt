/*
 * Robolectric test of RemoveRedActivity against the stub: seven boxes open in order. Each opening
 * raises MainFragment.stage and the stub's treasure count by one, dims the opened box and moves
 * the animation on to the next box. The last box shows its reward in yuan, and the cached gold
 * then matches the stub's.
 */
package com.jallenia.walke.ui.activity

import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.awaitMain
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import unnamed.MainFragment
import unnamed.UserInfoHelper

@RunWith(RobolectricTestRunner::class)
class RemoveRedActivityTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun theBoxesOpenOneAfterAnotherAndTheLastShowsItsRewardInYuan() {
        val user = stubUser("13800001203")
        val activity = Robolectric.buildActivity(RemoveRedActivity::class.java).setup().get()
        val items = listOf(R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6)
            .map { activity.findViewById<View>(it) }
        for (i in 0..6) {
            // Box 0 opens by itself once the screen loads; each later box needs a click.
            if (i > 0) items[i].performClick()
            awaitMain { MainFragment.stage == i + 1 }
            assertEquals(i + 1L, user.d("treasure"))
            // 178 of 255 is about 70 % opacity, the opened look.
            assertEquals(178, items[i].background.alpha)
            assertNull(items[i].animation)
            if (i < 6) assertNotNull(items[i + 1].animation)
        }
        assertEquals("1.0元", activity.findViewById<TextView>(R.id.tv_reward).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_reward).visibility)
        assertEquals(user.info.point, UserInfoHelper.getUserInfo(activity).point)
    }
}
