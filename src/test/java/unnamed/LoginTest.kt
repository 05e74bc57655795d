/*
 * Drives the login screens against the stub server. It covers phone-number validation, the code
 * countdown, wrong and correct codes, and the agreement and privacy links with their channel. It
 * also covers WeChat login and the bind mode of phone login. Each test starts the stub with no
 * user and stops it afterwards. Logins are checked in the locally saved user and in the stub's
 * sessions and user table.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.base.data.net.baseUrl
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.ui.activity.ChooseLoginActivity
import com.jallenia.walke.ui.activity.PhoneLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val phone = "13800001111"

    @Before
    fun start() = startStub()

    @After
    fun stop() = StubServer.stop()

    /**
     * Takes the next intent the activity started off its queue, so each call returns a later one.
     */
    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun phoneLoginChecksTheNumberAndTheStubsCodeThenLogsIn() {
        val choose = Robolectric.buildActivity(ChooseLoginActivity::class.java).setup().get()
        click(choose, R.id.rl_phone_login)
        // The choose screen only starts PhoneLoginActivity; the test then builds that page itself.
        assertEquals(PhoneLoginActivity::class.java.name, nextStarted(choose).component?.className)
        val page = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        val getCode = page.findViewById<TextView>(R.id.tv_get_code)
        page.findViewById<EditText>(R.id.et_phone).setText("1380000")
        click(page, R.id.tv_get_code)
        // A seven-digit number is rejected on the device with a toast.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        Thread.sleep(500)
        click(page, R.id.tv_get_code)
        // Once the code is sent the button counts down from 60S; idling the main looper one second
        // moves it to 59S.
        awaitMain { getCode.text == "60S" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("59S", getCode.text)
        page.findViewById<EditText>(R.id.et_code).setText("x")
        click(page, R.id.agree_check)
        click(page, R.id.rl_login)
        // With a wrong code, the server's refusal shows as a toast and the page stays open.
        awaitMain { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(page.isFinishing)
        // The stub keeps the code it sent for each phone number.
        page.findViewById<EditText>(R.id.et_code).setText(StubServer.codes[phone])
        click(page, R.id.rl_login)
        awaitMain { page.isFinishing }
        // Success finishes the page, saves the phone on the local user and registers the session
        // on the stub.
        assertEquals(phone, UserInfoHelper.getUserInfo(app).mobile)
        assertTrue(UserSession.userId in StubServer.sessions)
    }

    @Test
    fun agreementLinksOpenTheirPagesWithTheChannel() {
        val channel = ChannelConfig.getChannel()
        // Each expected URL is the base URL and page path, followed by the app package and channel
        // as query parameters.
        val pages = listOf("h5/agreement", "h5/privacy").map { "${baseUrl}$it?pkg=${app.packageName}&channel=$channel" }
        for (page in listOf<Activity>(Robolectric.buildActivity(ChooseLoginActivity::class.java).setup().get(),
                Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get())) {
            val text = page.findViewById<TextView>(R.id.tv_agreement).text as Spanned
            // Each clickable span, clicked in text order, starts one activity; urls holds those
            // intents, agreement first.
            val urls = text.getSpans(0, text.length, ClickableSpan::class.java).map {
                it.onClick(page.findViewById(R.id.tv_agreement))
                nextStarted(page)
            }
            assertEquals(pages, urls.map { it.getStringExtra("url") })
            // Builds the web page from the privacy intent and checks that the WebView loaded
            // exactly that URL.
            val web = Robolectric.buildActivity(WebViewActivity::class.java, urls[1]).setup().get()
            assertEquals(pages[1], shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun weChatLoginThroughTheStandInClosesChooseLogin() {
        val choose = Robolectric.buildActivity(ChooseLoginActivity::class.java).setup()
        click(choose.get(), R.id.rl_wechat_login)
        // WeChat login completes without any input, and the saved user has WeChat bound.
        awaitMain { LoginChecker.isLogin() }
        assertEquals(1, UserInfoHelper.getUserInfo(app).bindWechat)
        choose.pause().resume()
        // After a pause and resume while logged in, the choose screen is finishing.
        assertTrue(choose.get().isFinishing)
        // The bind mode (the earn tab's 绑定手机号) binds the phone to this user, so the task is done.
        val bind = Robolectric.buildActivity(PhoneLoginActivity::class.java,
            android.content.Intent(app, PhoneLoginActivity::class.java).putExtra("from", 1)).setup().get()
        // from = 1 switches the page into bind mode, which its title shows.
        assertEquals("绑定手机号", bind.findViewById<TextView>(R.id.tv_title).text)
        bind.findViewById<EditText>(R.id.et_phone).setText(phone)
        click(bind, R.id.tv_get_code)
        awaitMain { phone in StubServer.codes }
        bind.findViewById<EditText>(R.id.et_code).setText(StubServer.codes[phone])
        click(bind, R.id.agree_check)
        click(bind, R.id.rl_login)
        awaitMain { bind.isFinishing }
        // The phone is bound to the WeChat user: bindMobile is 1 and the stub still holds one
        // user, so no new account was made.
        assertEquals(listOf(1, 1), listOf(UserInfoHelper.getUserInfo(app).bindMobile, StubServer.users.size))
    }
}
