package unnamed

import android.content.Intent
import com.jallenia.walke.ui.activity.WithDrawActivity

/** A withdraw check the server passed leads from [fragment] to the withdraw screen. */
class WithdrawCallback(private val fragment: MainFragment) {
    fun onAllowed() = fragment.startActivity(Intent(fragment.requireContext(), WithDrawActivity::class.java))
}
