package unnamed

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.jallenia.base.data.bean.UserInfoBean

/**
 * The saved user record: one [UserInfoBean] per user id, as JSON in the preference store.
 * Saving a record makes its user the current one. The record read last is kept while the store holds what
 * it was read from, so a change made to it before [saveUserInfo] is the one saved.
 */
object UserInfoHelper {
    private const val KEY_LAST_DATE = "user:lastDate"
    private val gson = Gson()
    private var cached: UserInfoBean? = null
    private var cachedJson: String? = null

    fun getUserCacheKey(userId: String?): String? = userId?.let { "user:$it" }

    fun getUserBean(userId: String?): UserInfoBean {
        val id = userId.orEmpty()
        val json = if (id.isEmpty()) null else PreferenceUtil.getString(getUserCacheKey(id))
        cached?.takeIf { it.userId == id && json == cachedJson }?.let { return it }
        cachedJson = json
        return (json?.let { gson.fromJson(it, UserInfoBean::class.java) } ?: UserInfoBean(userId = id, valid = 0))
            .also { cached = it }
    }

    fun saveUserBean(userId: String?, bean: UserInfoBean) {
        val id = userId.orEmpty()
        if (id.isEmpty()) return
        bean.userId = id
        cached = bean
        cachedJson = gson.toJson(bean)
        PreferenceUtil.prefs.edit().putString(getUserCacheKey(id), cachedJson)
            .putString(UserSession.KEY, id).putString(KEY_LAST_DATE, System.currentTimeMillis().toString()).apply()
    }

    fun getUserInfo(userId: String?): UserInfoBean = getUserBean(userId)

    fun getUserInfo(context: Context): UserInfoBean = getUserBean(UserSession.userId)

    fun saveUserInfo(context: Context, info: UserInfoBean) = saveUserBean(info.userId, info)

    /** Keeps the current user's new gold totals, as a reward's answer gives them. */
    fun saveGold(point: Int, money: Float) =
        saveUserBean(UserSession.userId, getUserBean(UserSession.userId).also { it.point = point; it.money = money })

    fun getUserId(context: Context): String = UserSession.userId

    fun getUserInfoStr(context: Context): String = gson.toJson(getUserInfo(context))

    /** When a user record was last saved; the walk tab reloads when it changes. */
    fun getLastDate(context: Context): String = PreferenceUtil.getString(KEY_LAST_DATE).orEmpty()

    fun encodeUserId(userId: String?): String? = userId?.let { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }

    /** Forgets the current user and the record kept for them. */
    fun clear() {
        PreferenceUtil.prefs.edit().remove(getUserCacheKey(UserSession.userId)).remove(UserSession.KEY).apply()
        cached = null
        cachedJson = null
    }
}

/** The current user's id; empty when logged out. */
object UserSession {
    const val KEY = "user:current"
    val userId: String get() = PreferenceUtil.getString(KEY).orEmpty()

    fun userId(): String = userId
}

/** Ends the session on log-out and account cancellation. */
object SessionHelper {
    fun clear() = UserInfoHelper.clear()
}

/** The current user, under the names the lucky wheel uses. */
object UserInfoManager {
    fun getUserId(activity: Activity): String = UserSession.userId

    fun getUserInfo(activity: Activity): UserInfoBean = UserInfoHelper.getUserInfo(activity)
}

/** The key of the current user's record. */
enum class UserKeys {
    Current;

    fun user(): String = UserSession.userId
}

/** The user record, under the names the double sign-in uses. */
object UserManager {
    fun getUser(key: String): UserInfoBean = UserInfoHelper.getUserBean(key)

    fun saveUser(key: String, user: UserInfoBean) = UserInfoHelper.saveUserBean(key, user)
}

/** The current user, under the names the idiom game uses. */
object UserCacheUtil {
    fun getUserInfoBean(): UserInfoBean = UserInfoHelper.getUserBean(UserSession.userId)

    fun logSignInOrGetGoldClick() = LogHelper.d("sign-in/get-gold click by ${UserSession.userId}")
}

/** The current user's id, under the name the earn-gold tab uses. */
object AccountHelper {
    fun getUserId(): String? = UserSession.userId
}
