package com.jallenia.walke.ui.activity

import android.os.Looper
import com.jallenia.base.data.net.baseUrl
import com.jallenia.base.data.net.getApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.User
import unnamed.UserInfoHelper
import unnamed.Utils

/** Starts the backend stub, logs a new user in through it and returns the stub's record of them. */
fun stubLogin(): User = runBlocking {
    Utils.init(RuntimeEnvironment.getApplication())
    baseUrl = "http://127.0.0.1:${StubServer.start(0)}/"
    StubServer.users.clear()
    val phone = hashMapOf("mobile" to "13800000000")
    getApi().sendCode(phone)
    phone["code"] = StubServer.codes.getValue("13800000000")
    val info = getApi().login(phone).data
    UserInfoHelper.saveUserBean(info.userId, info)
    StubServer.users.getValue(info.userId).also { StubServer.freshDay(it) }
}

/** Runs the main looper until [done] holds (server answers arrive on it). */
fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(done())
}
