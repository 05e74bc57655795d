// Stand-in for the names the served ImmersionBar 3.2.2 lacks (moa, Ue1, pY): each hands on to the real library.
package unnamed

import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** Pads [view] below the status bar. */
fun ImmersionBar.moa(view: View): ImmersionBar = titleBar(view)

/** Lets [view] take part in the bar's colour transform. */
fun ImmersionBar.Ue1(view: View): ImmersionBar = addViewSupportTransformColor(view)

/** Applies the settings. */
fun ImmersionBar.pY() = init()
