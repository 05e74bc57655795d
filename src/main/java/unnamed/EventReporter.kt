package unnamed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.View

/** Reports a usage event; with no analytics service it goes to the log. */
object EventReporter {
    fun report(context: Context, event: String) = LogHelper.d("event: $event")
}

/** Reports the lucky wheel's daily reload. */
object LuckReporter {
    fun report() = EventReporter.report(Utils.app, "luck_wheel_refresh")
}

/** App-wide state the main screen loads first: the saved user record. */
object AppViewModel {
    fun initialize() {
        UserInfoHelper.getUserInfo(Utils.app)
    }
}

/** Makes the lucky wheel's button pulse until the main screen closes. */
object LuckButtonHelper {
    private var pulse: ValueAnimator? = null

    fun initButton(button: View) {
        pulse?.cancel()
        val scale = floatArrayOf(1f, 1.08f, 1f)
        pulse = ObjectAnimator.ofPropertyValuesHolder(
            button, PropertyValuesHolder.ofFloat(View.SCALE_X, *scale), PropertyValuesHolder.ofFloat(View.SCALE_Y, *scale),
        ).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun onActivityDestroy() {
        pulse?.cancel()
        pulse = null
    }
}
