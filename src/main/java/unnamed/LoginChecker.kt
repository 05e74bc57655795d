package unnamed

import android.content.Context
import com.csxm.firewalk.R

/** Login state and the switches that follow it: a user is logged in while a session holds their id. */
object LoginChecker {
    val instance get() = this
    val agreement get() = this

    fun isLogin(): Boolean = UserSession.userId.isNotEmpty()

    /** The store-review switch (setting `review_mode`): rewards stay hidden while it is on. */
    fun isReviewMode(): Boolean = Utils.app.resources.getBoolean(R.bool.review_mode)

    /** Ads are shown to logged-in users only. */
    fun shouldShowAd(): Boolean = isLogin()

    fun needCheckLogin(): Boolean = isLogin()

    /** Whether the user accepted the user and privacy agreements (stored as `is_accept_agreement`). */
    fun isAgreed(): Boolean = PreferenceUtil.getData("is_accept_agreement", false) as Boolean

    fun isAgreementSkipped(): Boolean = isAgreed()
}

/** Login state, under the name the lucky wheel uses. */
object LoginState {
    fun isLogin() = LoginChecker.isLogin()
}

/** Login state, under the name the earn-gold presenter uses. */
object LoginManager {
    fun isLogin() = LoginChecker.isLogin()
}

/** Login state, under the name the walk tab uses. */
object LoginStateHelper {
    fun isLogged(context: Context): Boolean = LoginChecker.isLogin()
}
