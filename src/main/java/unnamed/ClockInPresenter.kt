package unnamed

import android.app.Activity
import android.content.Context
import com.jallenia.base.data.bean.ClockInInfoBean
import com.jallenia.base.data.net.getApi

/** The clock-in screen's server calls: the current window, and clocking it in. */
class ClockInPresenter : BasePresenter<BaseView<*>>() {
    private var info: ClockInInfoBean? = null

    fun fetchInfo(activity: Activity, onSuccess: (ClockInInfoBean) -> Unit) =
        request({ getApi().getClockInInfo(HashMap()) }) {
            info = it
            onSuccess(it)
        }

    /** Clocks in the open window: the gold goes to the saved user, and the window counts as clocked in until the next one opens. */
    fun clockIn(activity: Activity, onSuccess: () -> Unit) =
        request({ getApi().clockIn(HashMap()) }) { gold ->
            UserInfoHelper.saveGold(gold.point, gold.money)
            ClockInHelper.saveClockedIn(info?.timeSlot ?: 0)
            ToastUtil.showToast("打卡成功，获得${gold.receivePoint}金币")
            onSuccess()
        }
}

/** The clock-in state kept on the device: whether rewards are off, and until when the current window is clocked in. */
object ClockInHelper {
    private fun key() = "clockIn:until:" + UserSession.userId

    /** Logged out or in review mode: the screen only shows the card and gives no gold. */
    fun isNoReward(context: Context): Boolean = !LoginChecker.isLogin() || LoginChecker.isReviewMode()

    fun isClockedIn(context: Context): Boolean = System.currentTimeMillis() < PreferenceUtil.getData(key(), 0L) as Long

    fun saveClockedIn(seconds: Int) = PreferenceUtil.saveData(key(), System.currentTimeMillis() + seconds * 1000L)
}
