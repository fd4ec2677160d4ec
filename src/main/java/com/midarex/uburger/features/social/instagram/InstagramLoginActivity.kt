/*
 * Shows the Instagram OAuth authorize page in a WebView and returns the outcome to the caller as
 * an activity result. Cookies, cache and history are cleared first, so no earlier session is
 * reused and the user must sign in again. The WebViewClient checks each page start: a URL carrying
 * an access_token fragment yields the token, and one containing "?error" ends in failure. Each
 * exit (token, error or back press) detaches the client, blanks the page, sets a result code that
 * InstagramCallbackManager reads, and finishes.
 */
package com.midarex.uburger.features.social.instagram

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.data.remote.IdeaServiceFactory

import kotlinx.android.synthetic.main.activity_webview.*

class InstagramLoginActivity : BaseActivity() {

    override val layout = R.layout.activity_webview

    companion object {
        private const val PROGRESS_COMPLETE = 100
        const val ERROR_RESULT_CODE = 2
        const val ACCESS_TOKEN = "access_token"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarView.setTitle(R.string.account_text_connect_to_instagram)
        initializeWebView()
    }

    private fun initializeWebView() {

        val cookieManager = CookieManager.getInstance()
        // removeAllCookies exists from Lollipop (API 21) onward; older versions only have
        // removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null)
        } else {
            cookieManager.removeAllCookie()
        }

        webView.clearCache(true)
        webView.clearHistory()

        webView.settings.javaScriptEnabled = true
        // With response_type=token the token comes back in the redirect URL's fragment, not its
        // query, which is what onPageStarted looks for.
        webView.loadUrl(IdeaServiceFactory.instagramUrl + "/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=https://redirect.example/&response_type=token&display=touch&scope=basic+public_content")

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (webView != null) {
                    // The toolbar progress is hidden while the pull-to-refresh spinner shows, so
                    // only one indicator is visible, and it is also hidden once loading reaches
                    // 100.
                    toolbarView.showProgress(!swipeRefreshLayout.isRefreshing && newProgress != PROGRESS_COMPLETE)

                    if (newProgress == PROGRESS_COMPLETE) {
                        // Ends the pull-to-refresh spinner when a reload finishes.
                        swipeRefreshLayout.isRefreshing = false
                    }
                }
            }
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)

        swipeRefreshLayout.setOnRefreshListener {
            webView.reload()
        }

        webView.webViewClient = object : WebViewClient() {

            // Keeps the token from being handled twice if the redirect URL starts loading again.
            var authComplete = false

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (url.contains("#access_token=") && !authComplete) {
                    val uri = Uri.parse(url)
                    val accessToken = uri.encodedFragment ?: ""

                    //From here you can get the accesstoken from URL.
                    val access = accessToken.substring(accessToken.lastIndexOf("=") + 1)
                    authComplete = true
                    successfulLogin(access)

                } else if (url.contains("?error")) {
                    failedLogin()
                }
            }
        }
    }

    private fun successfulLogin(token: String) {
        // Detaching the client first stops onPageStarted from running for about:blank or any later
        // redirect.
        webView.webViewClient = null
        webView.loadUrl("about:blank")
        setResult(Activity.RESULT_OK, Intent().putExtra(ACCESS_TOKEN, token))
        finish()
    }

    private fun failedLogin() {
        webView.webViewClient = null
        webView.loadUrl("about:blank")
        // Code 2 is distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the callback manager
        // can tell an error from a cancel.
        setResult(ERROR_RESULT_CODE)
        finish()
    }

    override fun onBackPressed() {
        webView.webViewClient = null
        webView.loadUrl("about:blank")
        // The result must be set before super.onBackPressed, because the default back handling
        // finishes the activity.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }
}
