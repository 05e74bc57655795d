/*
 * Each row is built in code as a horizontal LinearLayout holding five TextViews. Binding fills
 * those children by index, so the order of values in onBindViewHolder must match the header's
 * columns.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lib.model.GasBean

/** Today's fuel prices: one row per province, in the five columns of the page's header. */
class GasPriceAdapter(private val list: MutableList<GasBean>) : RecyclerView.Adapter<GasPriceAdapter.Holder>() {

    class Holder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * 8 dp is converted to pixels and used on all four sides.
         */
        val pad = ViewUtils.dp2px(parent.context, 8)
        val row = LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(pad, pad, pad, pad)
            repeat(5) {
                // Zero width with weight 1 makes the five cells share the row width equally.
                addView(TextView(context).apply { gravity = Gravity.CENTER }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        // Index i of this list is child i of the row, and onCreateViewHolder always adds exactly
        // five children, so the cast never lands on a missing child.
        listOf(bean.province, bean.p92, bean.p95, bean.p98, bean.p0).forEachIndexed { i, text ->
            (holder.row.getChildAt(i) as TextView).text = text
        }
    }

    override fun getItemCount() = list.size
}
