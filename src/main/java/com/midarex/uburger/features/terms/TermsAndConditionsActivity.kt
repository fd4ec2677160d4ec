/*
 * Terms screen built on the base MVP activity: it supplies its layout, hands itself to the
 * presenter as the view, and injects dependencies through the activity component. Every view
 * callback has an empty body, so progress, errors, messages and empty states show nothing here.
 */
package com.midarex.uburger.features.terms

import android.os.Bundle
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity

class TermsAndConditionsActivity : BaseMvpActivity<TermsAndConditionsView, TermsAndConditionsPresenter>(),
    TermsAndConditionsView {
    override val layout: Int
        get() = R.layout.activity_terms_conditions

    override val view: TermsAndConditionsView
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showProgress(show: Boolean) {

    }

    override fun showError(error: String) {

    }

    override fun showConnectionError() {

    }

    override fun showMessage(message: String, show: Boolean) {

    }

    override fun showEmpty() {

    }

    /**
     * Requests injection of this activity's fields from the component that activityComponent
     * returns.
     */
    override fun injectActivity() {
        activityComponent().inject(this)
    }
}
