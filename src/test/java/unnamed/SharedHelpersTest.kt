package unnamed

import android.os.SystemClock
import android.view.View
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.UserInfoBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Utils.init(app)

    @Test
    fun clicksWithinTheWindowAreDropped() {
        val view = View(app)
        var clicks = 0
        view.click { clicks++ }
        view.performClick()
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickDebounceHelper.WINDOW_MS - 1))
        view.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, clicks)
        ClickDebounceHelper.throttleClick(view, 2000) { clicks++ }
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        view.performClick()
        assertEquals(3, clicks)
    }

    @Test
    fun lunarDateOfKnownDays() {
        val newYear = GregorianCalendar(2024, 1, 10).time
        assertEquals("正月初一", DateHelper.getLunarDate(newYear))
        assertEquals("甲辰龙年 星期六", DateHelper.getLunarWeek(newYear))
        assertEquals("闰二月初一", DateHelper.getLunarDate(GregorianCalendar(2023, 2, 22).time))
        assertEquals("腊月廿九", DateHelper.getLunarDate(GregorianCalendar(2024, 1, 8).time))
    }

    @Test
    fun rewardsDoubleDuringDoubleGoldAndWithdrawalsNeedTenThousandGoldAYuan() {
        assertEquals(1500L, CoinCalculator.calculate(0, 0, 1500L))
        assertEquals(3000L, CoinCalculator.calculate(0, 1, 1500))
        UserInfoHelper.saveUserInfo(app, UserInfoBean(userId = "1", point = 3000))
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).get()
        assertTrue(CoinChecker.isCoinEnough(activity, "0.3"))
        assertFalse(CoinChecker.isCoinEnough(activity, "100"))
        assertFalse(CoinChecker.isCoinEnough(activity, null))
    }

    @Test
    fun phoneNumbersAreElevenDigitMobiles() {
        assertTrue(PhoneUtils.isValidPhone("13812345678"))
        assertFalse(PhoneUtils.isValidPhone("12812345678"))
        assertFalse(PhoneUtils.isValidPhone("1381234567"))
        assertFalse(PhoneUtils.isValidPhone("138123456789"))
    }

    @Test
    fun userRecordIsSavedAndReadBackUnderItsId() {
        assertFalse(LoginChecker.isLogin())
        UserInfoHelper.saveUserInfo(app, UserInfoBean(userId = "42", nickname = "a", point = 100, startDoublePoint = 1))
        UserInfoHelper.getUserInfo(app).startDoublePoint = 0
        UserInfoHelper.saveUserInfo(app, UserInfoHelper.getUserInfo(app))
        UserInfoHelper.saveUserInfo(app, UserInfoBean(userId = "7"))
        assertEquals("7", UserSession.userId())
        val first = UserInfoHelper.getUserInfo("42")
        assertEquals(listOf("a", 100, 0), listOf(first.nickname, first.point, first.startDoublePoint))
        SessionHelper.clear()
        assertFalse(LoginState.isLogin())
        assertEquals(0, UserInfoHelper.getUserInfo(app).valid)
    }

    class EarnTab {
        var bean: EarnGoldBean? = null

        @Subscribe
        fun onEvent(event: EarnGoldEvent) {
            bean = event.earnGoldBean
        }
    }

    @Test
    fun earnGoldDataReachesTheEarnTab() {
        val tab = EarnTab()
        EventBus.getDefault().register(tab)
        val bean = EarnGoldBean(continuityDays = 3)
        EarnGoldHandler(bean)
        EventBus.getDefault().unregister(tab)
        assertSame(bean, tab.bean)
    }
}
