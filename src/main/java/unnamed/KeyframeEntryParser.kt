/*
 * The Lottie JSON is read through its moshi JsonReader. A non-animated value becomes a static
 * keyframe. An animated one is an object whose keys are matched through names, with unknown keys
 * skipped. The interpolator is always linear.
 */
package unnamed

import android.view.animation.LinearInterpolator
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.value.Keyframe
import java.io.IOException

/** Reads one keyframe: a static value, or an object with start frame `t`, values `s`/`e` and hold `h`. */
object KeyframeEntryParser {
    /**
     * selectName returns the index in this order (t=0, s=1, e=2, h=3), which the when below
     * depends on.
     */
    private val names = JsonReader.Options.of("t", "s", "e", "h")
    private val linear = LinearInterpolator()

    @JvmStatic
    @Throws(IOException::class)
    fun <T> parse(
        reader: JsonReader, composition: LottieComposition, scale: Float,
        valueParser: KeyframeValueParser<T>, animated: Boolean, multiDimensional: Boolean,
    ): Keyframe<T> {
        // A static value is read directly, with no surrounding object.
        if (!animated) return Keyframe(valueParser.parse(reader, scale))
        var startFrame = 0f
        var startValue: T? = null
        var endValue: T? = null
        var hold = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(names)) {
                0 -> startFrame = reader.nextDouble().toFloat()
                1 -> startValue = valueParser.parse(reader, scale)
                2 -> endValue = valueParser.parse(reader, scale)
                3 -> hold = reader.nextInt() == 1
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A hold copies the start value to the end, so the value stays flat over the span. For
        // example, s=5 with h=1 gives 5→5 whatever e held.
        if (hold) endValue = startValue
        // The end frame is left null. If t is absent the start frame stays 0, and a missing s
        // leaves the start value null.
        return Keyframe(composition, startValue, endValue, linear, startFrame, null)
    }
}
