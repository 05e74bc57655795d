/*
 * Each animation here runs on the view itself, so starting one replaces whatever animation that
 * view was running. The looping ones share loop, which plays forward then back forever until
 * stopAnimation clears it.
 */
package unnamed

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation

/** The walk tab's view animations: a fade out and back, and looping breath (also [AnimHelper]'s pulse), shake and blink. */
object FadeHelper {
    /**
     * Repeat count 1 with REVERSE plays alpha 1→0 in 500 ms and then 0→1 in another 500 ms, so the
     * view ends fully visible after one second.
     */
    fun fadeOut(view: View) = view.startAnimation(AlphaAnimation(1f, 0f).also { it.repeatCount = 1; it.repeatMode = Animation.REVERSE; it.duration = 500 })

    /**
     * The 0.5 self-relative pivots grow the view about its centre, up to 110%.
     */
    fun startBreath(view: View, duration: Long = 800) = loop(view, ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), duration)

    /**
     * Rocks between −10° and +10° about the centre, 150 ms per sweep.
     */
    fun startShake(view: View) = loop(view, RotateAnimation(-10f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), 150)

    fun startBlink(view: View) = loop(view, AlphaAnimation(1f, 0.4f), 600)

    fun stopAnimation(view: View) = view.clearAnimation()

    private fun loop(view: View, animation: Animation, duration: Long) = view.startAnimation(animation.also {
        it.duration = duration
        it.repeatCount = Animation.INFINITE
        it.repeatMode = Animation.REVERSE
    })
}
