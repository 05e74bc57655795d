package unnamed

import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.RandomDataBean

/** What the walk tab's presenter reports back: bubbles, seize-gold stage, earnings and double gold. */
interface StormListener {
    fun onRandomDataUpdated(index: Int, randomDataBean: RandomDataBean)
    fun onStormStageChanged(currentIndex: Int)
    fun onEarnGold(bean: EarnGoldBean?)
    fun onDoubleGoldStart(seconds: Int)
    fun onDoubleGoldStop()
    fun refreshTopGold()
}
