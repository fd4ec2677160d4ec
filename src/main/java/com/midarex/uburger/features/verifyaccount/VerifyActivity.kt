/*
 * Account verification screen: the user types a code, which is validated locally and then sent to
 * the presenter together with the userId intent extra. The presenter reports back through the
 * VerifyView callbacks: a blocking progress dialog, snackbars whose retry action reruns the same
 * validation and submit path, hiding the resend link, and on success a move to TabbedMainActivity.
 * Both click listeners are set in onStart, and setOnClickListener replaces the previous listener,
 * so repeated starts do not stack handlers.
 */
package com.midarex.uburger.features.verifyaccount

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanlera.util.DialogHelper
import com.lanlera.util.InputValidation
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.util.extension.launchActivityAndFinish
import timber.log.Timber

class VerifyActivity : BaseMvpActivity<VerifyView, VerifyPresenter>(), VerifyView {

    override val layout: Int
        get() = R.layout.activity_verify

    override val view: VerifyView
        get() = this

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override fun onStart() {
        super.onStart()

        findViewById<MaterialButton>(R.id.buttonContinue).setOnClickListener {
            onVerifyClicked()
        }

        findViewById<TextView>(R.id.textViewResend).setOnClickListener {
            // The userId extra is passed through as read and may be null when the intent lacks it.
            presenter.resendVerificationCode(intent.getStringExtra("userId"))
        }
    }

    override fun hideResentButton() {
        // INVISIBLE keeps the link's space in the layout, so the views around it do not shift.
        findViewById<TextView>(R.id.textViewResend).visibility = View.INVISIBLE
    }

    private fun onVerifyClicked() {
        Utils.newInstance().hideSoftKeyboard(this)

        // The validator returns the input itself when it is valid, otherwise an error message
        val textInputLayout = findViewById<TextInputLayout>(R.id.textInputCode)
        // The field error is set to the validator's message when the result differs from the typed
        // code, and cleared to null when the two match; 5 is passed to the validator as given.
        textInputLayout.error = if (InputValidation.newInstance().validatePassword(findViewById<TextInputEditText>(R.id.editTextCode).text.toString(), 5, this) != findViewById<TextInputEditText>(R.id.editTextCode).text.toString()) InputValidation.newInstance().validatePassword(findViewById<TextInputEditText>(R.id.editTextCode).text.toString(), 5, this) else null

        // Reading the error back makes it the only gate on sending the code, so a failed check
        // never reaches the presenter.
        if (findViewById<TextInputLayout>(R.id.textInputCode).error == null) {
            presenter.performVerify(
                intent.getStringExtra("userId"),
                findViewById<TextInputEditText>(R.id.editTextCode).text.toString()
            )
        }
    }

    /**
     * Holds the most recently shown wait dialog so that a later showProgress(false) can dismiss
     * it.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Each true call builds a new non-cancelable dialog, which blocks back-press dismissal while a
     * request runs; a false call dismisses the stored dialog only if it is showing.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            progressDialog = DialogHelper.getWaitDialog(this, getString(R.string.msg_loading_please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } else {
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        }
    }

    override fun showError(error: String) {
        Timber.e("ERROR = $error")
        // The retry action calls onVerifyClicked, which validates the field again before
        // resubmitting.
        longSnackbar(
            findViewById<View>(R.id.constraintLayout),
            error,
            getString(R.string.text_retry)
        ) {
            onVerifyClicked()
        }.show()
    }

    override fun showConnectionError() {
        // An indefinite snackbar stays until the user acts on it, since a lost connection does not
        // clear by itself.
        indefiniteSnackbar(
            findViewById<View>(R.id.constraintLayout),
            getString(R.string.error_message_no_internet),
            getString(R.string.text_retry)
        ) {
            onVerifyClicked()
        }.show()
    }

    override fun showMessage(message: String, show: Boolean) {
        // The flag picks the action: true offers retry of the verify flow, false offers an OK
        // action with an empty body.
        if (show) {
            longSnackbar(
                findViewById<View>(R.id.constraintLayout),
                message,
                getString(R.string.text_retry),
                action = {
                    onVerifyClicked()
                }
            ).show()
        } else {
            longSnackbar(
                findViewById<View>(R.id.constraintLayout),
                message,
                getString(R.string.ok),
                action = {
                }
            ).show()
        }
    }

    override fun onVerifySuccess() {
        launchActivityAndFinish<TabbedMainActivity>()
    }

    override fun showEmpty() {

    }
}
