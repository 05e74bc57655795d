package unnamed

import android.app.Activity
import com.jallenia.base.data.net.getApi
import com.jallenia.walke.ui.activity.LogoutRestartAction

/** Ends the account's session on the server, log-out or (for [LogoutRestartAction]) cancellation, then runs the action. */
class SettingPresenter : BasePresenter<BaseView<*>>() {

    fun execute(activity: Activity, action: () -> Unit) =
        request({ if (action is LogoutRestartAction) getApi().cancelAccount(HashMap()) else getApi().logout(HashMap()) }) { action() }
}
