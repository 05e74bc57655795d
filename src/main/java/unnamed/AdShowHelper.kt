package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** Requests a banner from the ad network for [container]; the listener places it. */
object AdShowHelper {
    fun showAd(activity: Activity, container: LinearLayout?, codeId: String?, showClose: Boolean, listener: LuckAdListener) =
        AdNetwork.loadBanner(activity, listener)
}

/** Moves an ad view into its container and shows the container. */
object AdViewHelper {
    fun detach(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    fun attach(container: ViewGroup) {
        container.visibility = View.VISIBLE
    }
}

/** The ad-view moves, under the names the walk tab, earn tab and scratch card use. */
object AdContainerHelper {
    fun prepare(view: View?) = AdViewHelper.detach(view)

    fun prepareView(view: View?) = AdViewHelper.detach(view)

    fun show(container: ViewGroup) = AdViewHelper.attach(container)

    fun showContainer(container: ViewGroup) = AdViewHelper.attach(container)

    fun finish(container: ViewGroup) = AdViewHelper.attach(container)
}

/** Plays a reward video of the ad network for a reward of [type] at [position]; the caller goes on without waiting. */
fun Activity.showAd(codeId: String, showClose: Boolean, type: Int, position: Int, ratio: Float = 1f, num: Int = 0) =
    AdNetwork.showRewardVideo(this) {}
