package unnamed

import com.jallenia.base.data.bean.EarnGoldBean

/** New earn-gold data for the earn tab; the idiom game also posts it with its task [code] and texts. */
class EarnGoldEvent {
    var earnGoldBean: EarnGoldBean? = null
    var code: Int = 0
    var isIdiom: Boolean = false
    var textList: MutableList<String> = mutableListOf()
}
