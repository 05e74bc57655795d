package unnamed

import android.view.View

/** A looping pulse on a view (the treasure box that can be opened next). */
object AnimHelper {
    private val running = HashSet<View>()

    fun startAnimation(view: View) {
        if (running.add(view)) FadeHelper.startBreath(view, 500)
    }

    fun stopAnimation(view: View) {
        running.remove(view)
        FadeHelper.stopAnimation(view)
    }

    fun releaseAll() {
        running.toList().forEach { stopAnimation(it) }
    }
}
