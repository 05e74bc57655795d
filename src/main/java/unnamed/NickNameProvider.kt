package unnamed

import kotlin.random.Random

/** Masked random user names for the winners' marquees, e.g. 王**. */
object NickNameProvider {
    private const val SURNAMES = "王李张刘陈杨黄赵吴周徐孙马朱胡郭何高林罗"

    fun getNickName(): String = "${SURNAMES[Random.nextInt(SURNAMES.length)]}**"

    fun randomName(): String = getNickName()
}

/** Phone number checks. */
object PhoneUtils {
    private val MOBILE = Regex("1[3-9]\\d{9}")

    /** A mainland mobile number: 11 digits starting 13–19. */
    fun isValidPhone(phone: String?): Boolean = phone != null && MOBILE.matches(phone)
}
