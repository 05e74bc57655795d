package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.UserInfoBean
import com.jallenia.base.data.net.getApi

/** Login by SMS code or WeChat: the server's user becomes the saved record and the session. */
class LoginPresenter : BasePresenter<BaseView<*>>() {

    fun sendCode(activity: Activity, phone: String, onFail: () -> Unit, onSent: () -> Unit) =
        request({ getApi().sendCode(hashMapOf("mobile" to phone)) }, onFail) { onSent() }

    fun login(activity: Activity, phone: String, code: String, onLogin: () -> Unit) =
        request({ getApi().login(hashMapOf("mobile" to phone, "code" to code)) }) {
            save(it)
            onLogin()
        }

    /** Logs in, or binds WeChat to the logged-in user, with the code of WeChat's authorisation. */
    fun wxLogin(code: String, onLogin: () -> Unit) =
        request({ getApi().wxLogin(hashMapOf("code" to code)) }) {
            save(it)
            onLogin()
        }

    private fun save(user: UserInfoBean) = UserInfoHelper.saveUserBean(user.userId, user)
}
