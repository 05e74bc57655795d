package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import com.jallenia.walke.service.StepService
import com.jallenia.base.data.bean.UserInfoBean
import com.jallenia.base.data.net.baseUrl
import com.jallenia.base.data.net.getApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.StubServer
import java.time.Duration

/** Starts the backend stub on a free port and points the app at it. */
fun startStub() {
    Utils.init(RuntimeEnvironment.getApplication())
    baseUrl = "http://127.0.0.1:${StubServer.start(0)}/"
}

/**
 * Starts the backend stub on a free port (unless not [fresh]) and logs a new user in through it, as the phone login does.
 * The walk tab then binds StepService: Robolectric hands that binding the real service's binder.
 */
fun loginThroughStub(phone: String = "13800000000", fresh: Boolean = true): UserInfoBean = runBlocking {
    if (fresh) startStub()
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.setupService(StepService::class.java).onBind(Intent())
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StepService::class.java), service)
    val map = hashMapOf("mobile" to phone)
    getApi().sendCode(map)
    map["code"] = StubServer.codes.getValue(phone)
    getApi().login(map).data.also { UserInfoHelper.saveUserBean(it.userId, it) }
}

/**
 * Runs the main looper until [done] holds (server calls answer on another thread); a [step] moves its
 * clock on that much each round, so animations run.
 */
fun awaitMain(step: Duration = Duration.ZERO, done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** Taps view [id] of [activity] past the click debounce window. */
fun click(activity: Activity, id: Int) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    activity.findViewById<View>(id).performClick()
}
