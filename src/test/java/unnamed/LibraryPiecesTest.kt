/*
 * Exercises library pieces built into the app, each tested alone and without the stub server. They
 * are a circular-reveal card inflated by class name, Lottie's keyframe-list parser driven by a
 * small value parser, the cancel-handler wrapper, and the Toolbar child lookups.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.JsonReader
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    private fun themed(theme: Int) = ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme)

    @Test
    fun layoutInflatesRevealCardThatBuildsItsRevealCache() {
        val inflater = LayoutInflater.from(themed(com.google.android.material.R.style.Theme_MaterialComponents_Light))
        // createView inflates by class name with an empty attribute set, as a layout file would.
        val card = inflater.createView("unnamed.CircularRevealCardView", null, Robolectric.buildAttributeSet().build())
            as CircularRevealCardView
        card.buildCircularRevealCache()
        card.destroyCircularRevealCache()
        // Building and then destroying the cache leaves revealInfo null.
        assertNull(card.revealInfo)
    }

    /**
     * Parses with scale 2. The value parser reads either an array or bare numbers and multiplies
     * each by the scale, so [1] becomes [2].
     */
    private fun parse(json: String, composition: LottieComposition = LottieComposition()) =
        KeyframeListParser.parseKeyframes(JsonReader.of(Buffer().writeUtf8(json)), composition, 2f, { r, scale ->
            val array = r.peek() == JsonReader.Token.BEGIN_ARRAY
            if (array) r.beginArray()
            val values = mutableListOf<Float>()
            while (r.hasNext()) values += r.nextDouble().toFloat() * scale
            if (array) r.endArray()
            values
        }, false)

    @Test
    fun keyframeArrayIsLinkedAndStaticValueIsOneKeyframe() {
        // Three keyframes are given. The last has only a time, so it closes the second instead of
        // becoming a frame of its own. The second is a hold (h = 1).
        val frames = parse("""{"a":1,"k":[{"t":0,"s":[1],"i":{"x":[0.5]}},{"t":10,"s":[3],"h":1},{"t":20}]}""")
        assertEquals(2, frames.size)
        assertEquals(listOf(0f, 10f), frames.map { it.startFrame })
        assertEquals(listOf(10f, 20f), frames.map { it.endFrame })
        // Start values are scaled, 1 to 2 and 3 to 6. The first frame ends where the next starts
        // (6), and the held frame ends on its own start (6).
        assertEquals(listOf(listOf(2f), listOf(6f)), frames.map { it.startValue })
        assertEquals(listOf(listOf(6f), listOf(6f)), frames.map { it.endValue })

        // A bare number array under k is one static keyframe, scaled to [2, 4].
        val static = parse("""{"k":[1,2]}""").single()
        assertEquals(listOf(2f, 4f), static.startValue)
        assertTrue(static.isStatic)

        // An empty array and an object without k both give no keyframes.
        assertTrue(parse("""{"k":[]}""").isEmpty())
        assertTrue(parse("""{"a":1}""").isEmpty())
    }

    @Test
    fun expressionIsRecordedAsWarning() {
        val composition = LottieComposition()
        // A string value is an expression: nothing is parsed and a warning is added to the
        // composition.
        assertTrue(parse("\"wiggle(2, 5)\"", composition).isEmpty())
        assertEquals(listOf("Lottie doesn't support expressions."), composition.warnings)
    }

    @Test
    fun invokeOnCancelHandsCauseToHandler() {
        val cause = IllegalStateException()
        var seen: Throwable? = null
        // The handler receives the very Throwable passed to invoke.
        InvokeOnCancel { seen = it }.invoke(cause)
        assertSame(cause, seen)
    }

    @Test
    fun toolbarViewFinderFindsTitleSubtitleAndLogo() {
        val toolbar = Toolbar(themed(androidx.appcompat.R.style.Theme_AppCompat))
        val logo = ColorDrawable(Color.BLUE)
        toolbar.title = "Walk"
        toolbar.subtitle = "Walk"
        toolbar.logo = logo
        // Measuring and laying out gives the toolbar's title, subtitle and logo views their
        // positions.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        toolbar.layout(0, 0, 600, 200)
        val title = ToolbarViewFinder.getTitleTextView(toolbar)!!
        val subtitle = ToolbarViewFinder.getSubtitleTextView(toolbar)!!
        assertNotSame(title, subtitle)
        // Title and subtitle carry the same text, so the finder is told apart by position: the
        // title sits above the subtitle.
        assertTrue(title.top < subtitle.top)
        // The logo view is matched by the drawable it shows.
        assertSame(logo, ToolbarViewFinder.getLogoView(toolbar)!!.drawable)
    }
}
