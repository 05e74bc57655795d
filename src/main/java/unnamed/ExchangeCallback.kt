package unnamed

import android.os.Message

/** After an exchange the steps up to [todaySteps] count as received, and [fragment] shows what is left. */
class ExchangeCallback(private val todaySteps: Int, private val fragment: MainFragment) {
    fun onSuccess() {
        UserStepsHelper.saveReceivedSteps(Utils.app, todaySteps)
        val msg = Message.obtain(null, 1)
        msg.data.putInt("steps", UserStepsHelper.getTodaySteps(Utils.app))
        fragment.handleMessage(msg)
    }
}
