package unnamed

import com.jallenia.base.data.bean.EarnGoldBean

/** The earn-gold tab as its presenter sees it: the loaded data and the new-user invite offer. */
interface EarnFragmentView {
    fun showEarnGold(bean: EarnGoldBean?)

    /** [show] 1 offers the new-user invite page at [url]; 0 shows nothing. */
    fun newInvite(show: Int, type: Int, url: String)
}
