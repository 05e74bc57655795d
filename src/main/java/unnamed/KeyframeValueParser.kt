package unnamed

import com.airbnb.lottie.parser.moshi.JsonReader
import java.io.IOException

/** Reads one keyframe value of type [T] from the json, scaled by [scale]. */
fun interface KeyframeValueParser<T> {
    @Throws(IOException::class)
    fun parse(reader: JsonReader, scale: Float): T
}
