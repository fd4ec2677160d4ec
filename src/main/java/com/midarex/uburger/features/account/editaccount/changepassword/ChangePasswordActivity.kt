/*
 * Screen where the user enters the current and a new password; both fields are checked locally and
 * then passed to ChangePasswordPresenter, which reports back through the ChangePasswordView
 * methods. A successful change returns RESULT_OK and closes the screen. A failure shows a snackbar
 * whose retry action resubmits whatever the fields hold at that moment. The reset link takes a
 * different path: after confirmation it asks the presenter to clear the stored data and moves to
 * the forgot-password screen.
 */
package com.midarex.uburger.features.account.editaccount.changepassword

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.lanlera.util.DialogHelper
import com.lanlera.util.InputValidation
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.forgetpassword.ForgetPasswordActivity
import kotlinx.android.synthetic.main.activity_change_password.*
import timber.log.Timber

class ChangePasswordActivity : BaseMvpActivity<ChangePasswordView, ChangePasswordPresenter>(),
    ChangePasswordView {
    companion object {
        /**
         * Request code for starting this screen for a result; on success the screen sets RESULT_OK
         * before it finishes.
         */
        const val CHANGE_PASSWORD_REQUEST_CODE = 2
    }

    /**
     * Kept so that a later showProgress(false) dismisses the same wait dialog; null until the
     * first time it is shown.
     */
    private var progressDialog: ProgressDialog? = null
    override val view: ChangePasswordView = this
    override val layout: Int = R.layout.activity_change_password
    /**
     * The server message is not displayed, so a caller learns of success only through RESULT_OK.
     */
    override fun onConfirmPasswordSuccess(message: String) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun injectActivity() {
        activityComponent().inject(this@ChangePasswordActivity)

    }

    override fun onStart() {
        super.onStart()
        // Listeners are set in onStart, so they are attached again each time the screen becomes
        // visible.
        buttonChangePassword.setOnClickListener { onUpdatePasswordClicked() }
        textViewReset.setOnClickListener {

            DialogHelper.getConfirmDialog(
                this,
                getString(R.string.text_you_will_be_logged_out),
                getString(R.string.cancel),
                getString(R.string.ok),
                getString(R.string.text_message_are_you_sure),
                DialogInterface.OnClickListener { _, _ ->
                    presenter.clearData()
                    // clearData runs a realm transaction asynchronously, and the forgot-password
                    // screen is opened right after it is requested.
                    val intent = Intent(this@ChangePasswordActivity, ForgetPasswordActivity::class.java)
                    startActivity(intent)
                    finish()
                    // finishAffinity also closes the activities below this one in the task that
                    // share its affinity, so going back does not lead to the screens beneath it.
                    finishAffinity()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }).show()
        }
    }

    override fun showProgress(show: Boolean) {
        if (show)
            // If getWaitDialog returns null, the safe call skips the setup and progressDialog
            // becomes null; a non-cancelable dialog cannot be closed by the user while the request
            // runs.
            progressDialog = DialogHelper.getWaitDialog(this,getString(R.string.msg_loading_please_wait))
                ?.apply {
                    setCancelable(false)
                    show()
                }
        else {
            // It dismisses only when the dialog is showing, so hiding before any show, or hiding
            // twice, does nothing.
            if (progressDialog?.isShowing == true)
                progressDialog?.dismiss()
        }
    }

    override fun showError(error: String) {
        Timber.e("ERROR $error")
        val snackbar = longSnackbar(
            findViewById<View>(R.id.constraintLayout),
            error,
            getString(R.string.text_retry)
        ) {
            // Retry reads and validates both fields again instead of replaying the failed request.
            onUpdatePasswordClicked()
        }
        snackbar.show()
    }

    override fun showConnectionError() {
        // Indefinite, so the no-connection notice stays until the user retries or it is replaced.
        val snackbar: Snackbar = indefiniteSnackbar(
            findViewById<View>(R.id.constraintLayout),
            getString(R.string.error_message_no_internet), getString(R.string.text_retry)
        ) {
            onUpdatePasswordClicked()
        }
        snackbar.show()
    }

    override fun showMessage(message: String, isNetwork: Boolean) {
        val snackbar = longSnackbar(
            findViewById<View>(R.id.constraintLayout),
            message,
            getString(R.string.text_retry)
        ) {
            // isNetwork is not checked, so every message gets the same retry action.
            onUpdatePasswordClicked()
        }
        snackbar.show()
    }

    override fun showEmpty() {
    }

    private fun onUpdatePasswordClicked() {
        Utils.newInstance().hideSoftKeyboard(this)

        // The value returned for a minimum length of 6 is compared with the entered text; any
        // difference sets the too-short error, and an equal value clears an earlier error.
        textInputPassword.error =
            if (InputValidation.newInstance()
                    .validatePassword(
                        editTextPassword.text.toString(),
                        6,
                        this
                    ) != editTextPassword.text.toString()
            )
                getString(R.string.error_password_too_short) else null
        textInputNewPassword.error =
            if (InputValidation.newInstance()
                    .validatePassword(
                        editTextNewPassword.text.toString(),
                        6,
                        this
                    ) != editTextNewPassword.text.toString()
            )
                getString(R.string.error_password_too_short) else null

        // Both fields are checked before this test, so each one shows its own error; the request
        // is sent only when neither field has an error.
        if (textInputPassword.error == null && textInputNewPassword.error == null)
            presenter.performChangePassword(
                editTextPassword.text.toString(),
                editTextNewPassword.text.toString()
            )

    }


}
