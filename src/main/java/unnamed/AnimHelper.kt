package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** A looping pulse on a view (the treasure box that can be opened next). */
object AnimHelper {
    private val running = HashSet<View>()

    fun startAnimation(view: View) {
        if (!running.add(view)) return
        view.startAnimation(ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        })
    }

    fun stopAnimation(view: View) {
        running.remove(view)
        view.clearAnimation()
    }

    fun releaseAll() {
        running.toList().forEach { stopAnimation(it) }
    }
}
