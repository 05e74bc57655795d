/*
 * Converts dp and sp sizes to pixels with the given context's display metrics and checks a string
 * for null or empty; @JvmStatic lets Java call each as a static method.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

/** Unit conversions and checks for views drawn in Java. */
object ViewUtils {
    /**
     * toInt truncates: at density 1.5, 3 dp gives 4.5 and returns 4.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    @JvmStatic
    fun sp2px(context: Context, sp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
