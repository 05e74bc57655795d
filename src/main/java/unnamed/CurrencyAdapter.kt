/*
 * Adapts a currency list to a list picker and builds each row in code. getView reuses a recycled
 * LinearLayout when it gets one, otherwise it builds a row of flag, name and code. It then fills
 * the row's children by index.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The currency picker's rows: flag, name and code. */
class CurrencyAdapter(private val list: List<Currency>) : BaseAdapter() {
    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val context = parent.context
        val pad = ViewUtils.dp2px(context, 12)
        // Rebinding reads children 0, 1 and 2 as ImageView, TextView and TextView, so reuse holds
        // only while rows keep that order. A convertView that is not a LinearLayout is replaced
        // with a new row.
        val row = convertView as? LinearLayout ?: LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ImageView(context), LinearLayout.LayoutParams(ViewUtils.dp2px(context, 24), ViewUtils.dp2px(context, 24)))
            // With zero width and weight 1 the name takes all space left after the 24dp flag and
            // the code, pushing the code to the row's end.
            addView(TextView(context).apply { setPadding(pad, 0, pad, 0) }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context))
        }
        val currency = list[position]
        (row.getChildAt(0) as ImageView).setImageResource(currency.icon)
        (row.getChildAt(1) as TextView).text = currency.name
        (row.getChildAt(2) as TextView).text = currency.code
        return row
    }
}
