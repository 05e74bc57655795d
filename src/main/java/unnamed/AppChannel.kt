package unnamed

import com.csxm.firewalk.R

/** The distribution channel, from the setting `channel`. */
object ChannelConfig {
    fun getChannel(): String = Utils.app.getString(R.string.channel)
}

/** The channel, under the name the main screen uses. */
object ChannelHelper {
    fun getChannel(): String = ChannelConfig.getChannel()
}

/** The channels the tools name, and the current one. */
enum class AppChannel(private val code: String) {
    CHANNEL_3("003");

    fun channelName(): String = code

    fun version(): String = AppConfig.instance.versionName()

    companion object {
        fun channel(): String = ChannelConfig.getChannel()
    }
}

/** The app's version and channel, as the settings screen shows them. */
object AppConfig {
    val instance get() = this

    fun versionName(): String = Utils.app.packageManager.getPackageInfo(Utils.app.packageName, 0).versionName.orEmpty()

    fun channelCode(): String = ChannelConfig.getChannel()
}

/** The server's address: the network layer's setting. */
object UrlHelper {
    fun baseUrl(): String = com.jallenia.base.data.net.baseUrl

    /** The privacy policy page of app [pkg]; the caller appends the channel. */
    fun privacyUrl(pkg: String): String = "${baseUrl()}h5/privacy?pkg=$pkg&channel="

    /** The user agreement page of app [pkg]; the caller appends the channel. */
    fun serviceUrl(pkg: String): String = "${baseUrl()}h5/agreement?pkg=$pkg&channel="
}

/** The app builds (flavours) the screens tell apart by package name, and their agreement pages. */
enum class AppFlavor(private val pkg: String) {
    happy("com.happy.walker"),
    happyStore("com.happy.walker.store"),
    flashearn("com.cssg.flashearn"),
    firewalk("com.csxm.firewalk");

    fun packageName(): String = pkg

    fun getPackageName(): String = pkg

    companion object {
        fun userAgreementUrl(pkg: String): String = UrlHelper.serviceUrl(pkg)

        fun privacyUrl(pkg: String): String = UrlHelper.privacyUrl(pkg)

        fun getUserAgreementUrl(pkg: String): String = UrlHelper.serviceUrl(pkg)

        fun getPrivacyPolicyUrl(pkg: String): String = UrlHelper.privacyUrl(pkg)

        /** The flavour's name for [pkg], or [pkg] itself for another build. */
        fun nameOf(pkg: String): String = entries.firstOrNull { it.pkg == pkg }?.name ?: pkg
    }
}

typealias AppVariant = AppFlavor

/** The suffix of the agreement pages' URLs: the channel. */
enum class WebPath {
    DEFAULT;

    fun suffix(): String = ChannelConfig.getChannel()
}

/** The client name the tools' server calls send. */
object AppClientHelper {
    fun getAppClient(packageName: String): String = AppFlavor.nameOf(packageName)
}
