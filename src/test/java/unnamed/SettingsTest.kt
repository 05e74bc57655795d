/*
 * Checks the settings screen of a user logged in through the backend stub: its version text, the
 * pages it opens and cache clearing, then logout and account cancelling, each of which must end
 * the session and start MainActivity. The later logins reuse the server the first login started,
 * and stop() shuts it after the test.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.walke.ui.activity.PersonalActivity
import com.jallenia.walke.ui.activity.SettingActivity
import com.jallenia.walke.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val phone = "13800001111"

    @After
    fun stop() = StubServer.stop()

    /**
     * Pops the oldest start recorded for the activity and not yet read, so each call uses up one
     * intent.
     */
    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun settingsShowsTheAppAndItsPagesThenLogsOutAndCancelsTheAccount() {
        loginThroughStub(phone)
        val user = UserSession.userId
        var settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("V1.0.0 ${ChannelConfig.getChannel()}", settings.findViewById<TextView>(R.id.tv_channel).text)
        click(settings, R.id.rl_yinsi)
        assertEquals(UrlHelper.privacyUrl(app.packageName) + ChannelConfig.getChannel(), nextStarted(settings).getStringExtra("url"))
        click(settings, R.id.rl_fuwu)
        assertEquals(UrlHelper.serviceUrl(app.packageName) + ChannelConfig.getChannel(), nextStarted(settings).getStringExtra("url"))
        click(settings, R.id.rl_personal)
        val personal = Robolectric.buildActivity(PersonalActivity::class.java, nextStarted(settings)).setup().get()
        assertEquals(phone, personal.findViewById<TextView>(R.id.tv_mobile).text)
        click(settings, R.id.rl_clear_cache)
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        click(settings, R.id.tv_login_out)
        // Logout is answered on the stub's server thread, so the main looper runs until the login
        // flag drops, or the wait fails after ten seconds.
        awaitMain { !LoginChecker.isLogin() }
        assertEquals(MainActivity::class.java.name, nextStarted(settings).component?.className)
        assertFalse(user in StubServer.sessions)

        loginThroughStub("13800001112", fresh = false)
        UserInfoHelper.clear()
        // The stub's user/login looks the phone up among existing accounts unless the request
        // names a logged-in user, so this returns to the first account, the one the cancel below
        // deletes.
        loginThroughStub(phone, fresh = false)
        settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        click(settings, R.id.tv_zhuxiao)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        awaitMain { !LoginChecker.isLogin() }
        assertEquals(MainActivity::class.java.name, nextStarted(settings).component?.className)
        // A sign-up after the cancel gets a new id and keeps the other account.
        loginThroughStub("13800001113", fresh = false)
        // The stub keeps users in a LinkedHashMap, so the mobiles come out in sign-up order; the
        // first phone's account is missing because user/cancel removes it from users as well as
        // sessions.
        assertEquals(listOf("13800001112", "13800001113"), StubServer.users.values.map { it.info.mobile })
    }
}
