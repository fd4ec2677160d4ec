/*
 * Shows a terms page bundled in the app assets inside a WebView, with JavaScript and zoom controls
 * switched on.
 */
package com.midarex.uburger.features.termsandconditions

import android.webkit.WebView
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity

class WebViewActivity : BaseActivity() {
    override val layout: Int
        get() = R.layout.activity_webview

    /**
     * The settings and the load run on every start, so the page reloads each time the activity
     * returns to the foreground.
     */
    override fun onStart() {
        super.onStart()
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.displayZoomControls = true
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/T&C.html")
    }
}
