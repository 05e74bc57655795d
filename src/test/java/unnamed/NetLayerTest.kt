package unnamed

import android.os.Looper
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.baseUrl
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class NetLayerTest {
    @Before
    fun login() = runBlocking {
        baseUrl = "http://127.0.0.1:${StubServer.start(0)}/"
        val phone = hashMapOf("mobile" to "13800000000")
        getApi().sendCode(phone)
        phone["code"] = StubServer.codes.getValue("13800000000")
        getApi().login(phone).data.let { UserInfoHelper.saveUserBean(it.userId, it) }
    }

    @After
    fun stop() = StubServer.stop()

    @Test
    fun startSignTaskReturnsTheStubsEarnGoldData() = runBlocking {
        val sign = execute { getApi().signReward(HashMap()) } as Result.Success
        val info = startSignTask() as Result.Success
        assertEquals(1, info.data.continuityDays)
        assertEquals(sign.data.doublePointSecret, info.data.doubleSignedSecret)
        assertEquals(4, info.data.newbieTaskList.size)
    }

    @Test
    fun doubleSignRequestClaimsAnIssuedSecretOnce() = runBlocking {
        val sign = (execute { getApi().signReward(HashMap()) } as Result.Success).data
        val doubled = doubleSignRequest(sign.doublePointSecret) as Result.Success
        assertEquals(sign.receivePoint * 2, doubled.data.point)
        val again = doubleSignRequest(sign.doublePointSecret)
        assertEquals("奖励已领取或已失效", (again as Result.Failure).errorMsg)
    }

    @Test
    fun aDeadServerReachesTheErrorCallback() {
        StubServer.stop()
        var failure: Throwable? = null
        val job = BasePresenter<BaseView<*>>().launch(
            block = { doubleSignRequest("any") },
            success = { throw AssertionError("no answer expected") },
            error = { failure = it })
        val until = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(failure is IOException)
    }
}
