/*
 * Converts the text in et_input between simplified and traditional Chinese with the opencc4j
 * ZhConverterUtil and writes the result to tv_output. It is started through the companion's
 * startActivity, which passes the layout to inflate. Every view is found by id, so a layout passed
 * in must hold tv_title, iv_back, et_input, tv_output, tv_to_traditional and tv_to_simple.
 */
package com.jallenia.tools.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.csxm.firewalk.R
import com.github.houbb.opencc4j.util.ZhConverterUtil

/** The simplified/traditional Chinese converter, shown in the layout it is started with. */
class TranslateLibActivity : AppCompatActivity() {

    companion object {
        private const val LAYOUT_ID = "layoutId"

        /**
         * The caller chooses the layout; the intent carries its id.
         */
        fun startActivity(context: Context, layoutId: Int) {
            context.startActivity(Intent(context, TranslateLibActivity::class.java).putExtra(LAYOUT_ID, layoutId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, activity_translate is used.
        setContentView(intent.getIntExtra(LAYOUT_ID, R.layout.activity_translate))
        findViewById<TextView>(R.id.tv_title).text = "繁体转换"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val input = findViewById<EditText>(R.id.et_input)
        val output = findViewById<TextView>(R.id.tv_output)
        findViewById<TextView>(R.id.tv_to_traditional).setOnClickListener {
            // Each tap converts the whole current input and replaces the output; the two buttons
            // differ only in the direction.
            output.text = ZhConverterUtil.toTraditional(input.text.toString())
        }
        findViewById<TextView>(R.id.tv_to_simple).setOnClickListener {
            output.text = ZhConverterUtil.toSimple(input.text.toString())
        }
    }
}
