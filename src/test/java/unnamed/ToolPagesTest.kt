/*
 * Opens four tool screens under Robolectric and checks what they show. Fuel prices and currency
 * rates come from the backend stub started before each test, while the script converter and the
 * race pages make no server call here. Server answers are awaited with awaitMain, and the currency
 * picker is driven through its dialog by pick. Each expected figure is the stub's table value run
 * through the stub's formula.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.csxm.firewalk.R
import com.jallenia.lib.activity.CurrencyActivity
import com.jallenia.lib.activity.TodayGasPriceActivity
import com.jallenia.tools.activity.TranslateLibActivity
import com.jallenia.walke.ui.activity.RaceActivity
import com.jallenia.walke.ui.activity.RaceRuleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ToolPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = startStub()

    @After
    fun stop() = StubServer.stop()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun fuelPageListsTheStubsPricesUnderItsHeaders() {
        val page = Robolectric.buildActivity(TodayGasPriceActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The stub's fuel table holds eight provinces, so eight rows mean its whole answer has
        // been bound.
        awaitMain { list.adapter?.itemCount == 8 }
        // Until a measure and layout pass runs, the RecyclerView has made no row views and
        // getChildAt(0) would be null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0) as LinearLayout
        assertEquals(listOf("地区", "92#", "95#", "98#", "0#"),
            listOf(R.id.tv_one, R.id.tv_tow, R.id.tv_three, R.id.tv_four, R.id.tv_five).map { text(page.window.decorView, it) })
        // Row 0 is Beijing, first in the stub's insertion-ordered table at 7.89 for 92#; the stub
        // multiplies that by 1.065, 1.14 and 0.94 and rounds to two places: 8.40285 gives 8.40,
        // 8.9946 gives 8.99, 7.4166 gives 7.42.
        assertEquals(listOf("北京", "7.89", "8.40", "8.99", "7.42"), (0 until 5).map { (row.getChildAt(it) as TextView).text.toString() })
    }

    /**
     * Opens the picker dialog from the button, clicks the list item at index, then runs the main
     * looper so the work the choice posted finishes.
     */
    private fun pick(button: View, index: Int) {
        button.performClick()
        val list = (ShadowAlertDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun currencyConvertsAtTheStubsRateBothWaysAndForPickedCurrencies() {
        val page = Robolectric.buildActivity(CurrencyActivity::class.java).setup().get()
        val rate = page.findViewById<TextView>(R.id.rate_value)
        val first = page.findViewById<EditText>(R.id.first_amount_input)
        val second = page.findViewById<EditText>(R.id.second_amount_input)
        // 0.1408 is the stub's CNY entry over its USD entry, 1.0 / 7.1 = 0.140845 at four places;
        // waiting for it makes the conversions below use that rate.
        awaitMain { rate.text.toString() == "0.1408" }
        first.requestFocus()
        first.setText(".")
        assertEquals("", second.text.toString())
        first.append("5")
        // 0.5 × 0.1408 = 0.0704, shown to two places.
        assertEquals("0.07", second.text.toString())
        first.setText("100")
        assertEquals("14.08", second.text.toString())
        second.requestFocus()
        second.setText("28.16")
        // Typing in the second field converts the other way: 28.16 / 0.1408 = 200, shown as
        // 200.00.
        assertEquals("200.00", first.text.toString())
        pick(page.findViewById(R.id.source_button), 1)
        // This pick shows 1.0 at once with no server wait, and the first field then equals the
        // second, 28.16.
        assertEquals("1.0", rate.text.toString())
        assertEquals("28.16", first.text.toString())
        pick(page.findViewById(R.id.source_button), 2)
        // 1.0845 is the stub's EUR entry over its USD entry, 7.7 / 7.1; the first amount becomes
        // 28.16 / 1.0845 = 25.966, rounded to 25.97.
        awaitMain { rate.text.toString() == "1.0845" }
        assertEquals("25.97", first.text.toString())
        assertEquals("欧元", text(page.window.decorView, R.id.source_name_label))
        second.setText("")
        assertEquals("", first.text.toString())
        second.setText("2")
        second.setText(".")
        assertEquals("", first.text.toString())
    }

    @Test
    fun converterTurnsSimplifiedIntoTraditionalAndBack() {
        val walk = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bare Activity is only the context the starter launches from; the intent it records
        // then builds the page.
        TranslateLibActivity.startActivity(walk, R.layout.activity_translate)
        val intent = shadowOf(walk).nextStartedActivity
        val page = Robolectric.buildActivity(TranslateLibActivity::class.java, intent).setup().get()
        val input = page.findViewById<EditText>(R.id.et_input)
        input.setText("简体中文转换为繁体")
        page.findViewById<View>(R.id.tv_to_traditional).performClick()
        val traditional = text(page.window.decorView, R.id.tv_output)
        assertEquals("簡體中文轉換爲繁體", traditional)
        input.setText(traditional)
        page.findViewById<View>(R.id.tv_to_simple).performClick()
        assertEquals("简体中文转换为繁体", text(page.window.decorView, R.id.tv_output))
    }

    @Test
    fun raceOpensItsRulesAndBothCloseWithBack() {
        val race = Robolectric.buildActivity(RaceActivity::class.java).setup().get()
        race.findViewById<View>(R.id.tv_rule).performClick()
        val intent: Intent = shadowOf(race).nextStartedActivity
        assertEquals(RaceRuleActivity::class.java.name, intent.component?.className)
        val rules = Robolectric.buildActivity(RaceRuleActivity::class.java, intent).setup().get()
        rules.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(rules.isFinishing)
        race.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(race.isFinishing)
    }
}
