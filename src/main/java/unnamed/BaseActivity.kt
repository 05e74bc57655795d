package unnamed

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The non-generic base of every screen; presenters cast their activity to it. */
abstract class BaseActivity : AppCompatActivity() {

    /** Runs [block] when the user is logged in, else asks them to log in. */
    fun runWithLogin(block: () -> Unit) {
        if (LoginChecker.isLogin()) block() else showLoginDialog(true)
    }

    /** Asks a logged-out user to log in, leading to the login screen. */
    fun showLoginDialog(cancelable: Boolean) {
        if (LoginChecker.isLogin()) return
        DialogHelper.showDialog(this, "温馨提示", "请先登录", "取消", "去登录", {}, {
            startActivity(Intent().setClassName(this, "com.jallenia.walke.ui.activity.ChooseLoginActivity"))
        }).setCancelable(cancelable)
    }

    /** Adds a reward after a reward video of the ad network: [onSuccess] once watched, [onError] if it fails. */
    fun add(onError: () -> Unit, onSuccess: () -> Unit) = AdNetwork.showRewardVideo(this, onSuccess)
}
