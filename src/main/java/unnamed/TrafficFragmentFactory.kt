package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.csxm.firewalk.R
import java.util.Calendar

/** The traffic-restriction card: today's restricted plate endings. */
class TrafficFragment : LayoutFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_limit_number).text = TrafficFragmentFactory.restrictedNumbers()
    }
}

object TrafficFragmentFactory {
    fun create(layoutId: Int): Fragment = TrafficFragment().withLayout(layoutId)

    /** Plates ending in 1 and 6 on Monday, 2 and 7 on Tuesday … 5 and 0 on Friday; none at the weekend. */
    fun restrictedNumbers(day: Int = Calendar.getInstance()[Calendar.DAY_OF_WEEK]): String =
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) "今日不限行" else "今日限行尾号 ${day - 1} 和 ${(day + 4) % 10}"
}
