package unnamed

import android.app.Activity
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.walke.ui.activity.LogoutRestartAction

/** Ends the account's session on the server, log-out or (for [LogoutRestartAction]) cancellation, then runs the action. */
class SettingPresenter : BasePresenter<BaseView<*>>() {

    fun execute(activity: Activity, action: () -> Unit) = launch(
        block = { execute { if (action is LogoutRestartAction) getApi().cancelAccount(HashMap()) else getApi().logout(HashMap()) } },
        success = { if (it is Result.Success) action() else ToastUtil.show((it as Result.Failure).errorMsg) },
        error = { ToastUtil.show("网络错误，请稍后重试") },
    )
}
