package unnamed

import android.graphics.drawable.Drawable
import com.google.android.material.circularreveal.CircularRevealHelper

/** A view that can be circularly revealed, as material's CircularRevealWidget. */
interface CircularRevealView : CircularRevealHelper.Delegate {
    fun buildCircularRevealCache()
    fun destroyCircularRevealCache()
    var circularRevealOverlayDrawable: Drawable?
    var circularRevealScrimColor: Int
    var revealInfo: RevealState?
}
