/*
 * Loads one web page from the url extra into a WebView and copies each title the page reports into
 * the toolbar text; the back icon only finishes the activity.
 */
package com.jallenia.base.view.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.csxm.firewalk.R

/** Shows the page at the `url` extra, titled with the page's title. */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_util)
        val title = findViewById<TextView>(R.id.tv_title)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, text: String?) {
                    // A null title clears the toolbar text.
                    title.text = text
                }
            }
            // orEmpty turns a missing extra into an empty string.
            loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }
}
