/*
 * Throttles clicks. throttleClick sets a listener that runs the action only when at least the
 * window has passed since the last accepted click. Every other helper and View extension here
 * routes to it with the 500 ms window. Each call replaces the view's existing click listener.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/** Click listeners that drop repeated clicks within a short window. */
object ClickDebounceHelper {
    const val WINDOW_MS = 500L

    fun throttleClick(view: View, windowMs: Long, action: (View) -> Unit) {
        // Starting at minus the window lets the first click pass, since elapsedRealtime is never
        // negative: with a 500 ms window, a click at 200 gives 700 and runs, while one at 600
        // gives 400 and is dropped.
        var last = -windowMs
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= windowMs) {
                last = now
                action(it)
            }
        }
    }

    fun setDebounceClick(view: View, action: (View) -> Unit) = throttleClick(view, WINDOW_MS, action)

    fun click(view: View, action: () -> Unit) = throttleClick(view, WINDOW_MS) { action() }

    fun debounceClick(view: View, action: () -> Unit) = click(view, action)

    fun setDebouncedClick(view: View, action: () -> Unit) = click(view, action)
}

fun View.click(action: () -> Unit) = ClickDebounceHelper.click(this, action)

fun View.onClick(action: () -> Unit) = ClickDebounceHelper.click(this, action)

fun View.setOnClick(action: () -> Unit) = ClickDebounceHelper.click(this, action)

fun View.debounceClick(action: () -> Unit) = ClickDebounceHelper.click(this, action)

fun View.setDebouncedClickListener(action: () -> Unit) = ClickDebounceHelper.click(this, action)

fun View.clickWithTrigger(action: () -> Unit) = ClickDebounceHelper.click(this, action)
