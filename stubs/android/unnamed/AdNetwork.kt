package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * Stands in for the ad network (no ad SDK): a banner or feed ad is a plain placeholder view handed
 * to the listener at once, and a reward video completes at once.
 */
object AdNetwork {
    fun loadBanner(context: Context, listener: LuckAdListener) = listener.onAdLoaded(placeholder(context))

    fun showRewardVideo(activity: Activity, onComplete: () -> Unit) = onComplete()

    private fun placeholder(context: Context): View = TextView(context).apply {
        text = "广告"
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        setBackgroundColor(Color.LTGRAY)
        minHeight = ViewUtils.dp2px(context, 60)
    }
}
