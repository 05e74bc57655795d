package unnamed

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo

/** Centre and radius of a circular reveal. */
class RevealState(centerX: Float, centerY: Float, radius: Float) : RevealInfo(centerX, centerY, radius) {
    constructor(info: RevealInfo) : this(info.centerX, info.centerY, info.radius)
}
