/*
 * Wraps each earned-gold bean in an EarnGoldEvent and posts it through EventDispatcher.
 */
package unnamed

import com.jallenia.base.data.bean.EarnGoldBean

object EarnGoldHandler : (EarnGoldBean) -> Unit {
    override fun invoke(bean: EarnGoldBean) {
        val event = EarnGoldEvent()
        event.earnGoldBean = bean
        EventDispatcher.getInstance().post(event)
    }
}
