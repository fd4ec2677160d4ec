/*
 * Hosts the card payment page in a WebView. It loads the order's page with headers from the
 * presenter, watches each navigation for the result path, and finishes with RESULT_OK carrying the
 * outcome. The progress bar shows during the first load and hides whenever a page finishes.
 */
package com.midarex.uburger.features.checkout.creditcardpayment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.midarex.uburger.R
import com.midarex.uburger.data.remote.IdeaServiceFactory
import com.midarex.uburger.features.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_credit_card_payment.*

/**
 * Opens the backend's card-payment page for the order in "orderId". The gateway ends on its result
 * address, which this screen reads and hands back as "isSuccess" and "errorMessage".
 */
class CreditCardPaymentActivity : BaseMvpActivity<CreditCardPaymentView, CreditCardPaymentPresenter>(),
    CreditCardPaymentView {

    override val layout = R.layout.activity_credit_card_payment

    override val view: CreditCardPaymentView = this

    // Calls the CreditCardPaymentActivity overload of the activity component's inject.
    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderId = intent.getStringExtra("orderId")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true for the result address stops the WebView from loading it, while false
            // lets every other page load inside it. This callback fires for navigations, not for
            // the first loadUrl.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                    finishIfResult(request.url)

            override fun onPageFinished(view: WebView?, url: String?) {
                showProgress(false)
            }
        }
        showProgress(true)
        // Headers passed to loadUrl go only with this first request, not with later navigations.
        webView.loadUrl("${IdeaServiceFactory.backendUrl}/app-pos/credit-card-payment/$orderId",
                presenter.getCreditCardPaymentHeaders())
    }

    private fun finishIfResult(url: Uri): Boolean {
        // A null path also returns false here, through the != true test.
        if (url.path?.endsWith(RESULT_PATH) != true) return false
        // For ".../result?success=1", isSuccess is true; a missing or different success value
        // gives false, and a missing message gives "". RESULT_OK is sent either way, so callers
        // read isSuccess.
        setResult(Activity.RESULT_OK, Intent()
                .putExtra("isSuccess", url.getQueryParameter("success") == "1")
                .putExtra("errorMessage", url.getQueryParameter("message") ?: ""))
        finish()
        return true
    }

    override fun showProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(error: String?) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(message: String?, flag: Boolean) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showConnectionError() {
        showError(getString(R.string.error_message_no_internet))
    }

    override fun showEmpty() {
    }

    companion object {
        private const val RESULT_PATH = "/app-pos/credit-card-payment/result"
    }
}
