/*
 * Collects a reset code and a new password, checks both locally, and then asks the presenter to
 * submit them together with the email passed in through the fragment arguments. The presenter
 * reports back through the view methods here. Progress is shown as a modal dialog, and failures
 * appear as snackbars. Every retry action reruns the same check-and-submit path. When the
 * presenter reports success, the fragment opens the confirmation screen.
 */
package com.midarex.uburger.features.forgetpassword.confirmpassword

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.lanlera.util.DialogHelper
import com.lanlera.util.InputValidation
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.forgetpassword.passwordconfirmation.PasswordConfirmationActivity
import com.midarex.uburger.util.extension.launchActivity

import kotlinx.android.synthetic.main.fragment_confirm_password.*

import timber.log.Timber

class ConfirmPasswordFragment : BaseMvpFragment<ConfirmPasswordView, ConfirmPasswordPresenter>(), ConfirmPasswordView {
    override val presenterView: ConfirmPasswordView
        get() {
            return this
        }
    override val layout: Int
        get() = R.layout.fragment_confirm_password
    private var progressDialog: ProgressDialog? = null

    companion object {
        fun newInstance(email: String): ConfirmPasswordFragment {
            val args = Bundle()
            // This key must match the one read back when the request is submitted, or an empty
            // email is sent.
            args.putSerializable("ARG_EMAIL", email)
            val confirmPasswordFragment = ConfirmPasswordFragment()
            confirmPasswordFragment.arguments = args
            return confirmPasswordFragment
        }
    }

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buttonRecover.setOnClickListener { onUpdatePasswordClicked() }
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // If the fragment is detached, context is null and no dialog is created or shown.
            progressDialog = context?.run { DialogHelper.getWaitDialog(this, getString(R.string.msg_loading_please_wait)) }
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } else {
            // The dialog is dismissed only when one exists and is still showing.
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog?.dismiss()
        }
    }

    override fun showEmpty() {
    }

    override fun showConnectionError() {
        val compatActivity: BaseActivity = activity as BaseActivity
        val view = (activity as BaseActivity).findViewById<View>(android.R.id.content)
        val message = getString(R.string.error_message_no_internet)
        val buttonCaption = getString(R.string.text_retry)
        // The snackbar stays until the user acts, and its retry action resubmits the current field
        // values.
        val snackbar = compatActivity.indefiniteSnackbar(view, message, buttonCaption) { onUpdatePasswordClicked() }
        snackbar.show()
    }

    override fun showError(error: String) {
        Timber.e("ERROR =  $error")
        Snackbar.make(constraintLayout, error, Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.text_retry)) { onUpdatePasswordClicked() }
                .apply { show() }
                .show()
    }


    override fun showMessage(message: String, isError: Boolean) {
        // The snackbar is skipped when the fragment has no host activity, because getString and
        // the layout reference need one. The isError flag does not change how the message looks.
        if (activity != null) {
            Snackbar
                    .make(constraintLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.text_retry)) { onUpdatePasswordClicked() }
                    .apply { show() }
                    .show()
        }
    }


    private fun onUpdatePasswordClicked() {
        Utils.newInstance().hideSoftKeyboard(activity)
        // A result from validatePassword that differs from the typed text is treated as an error
        // message. A result equal to the text clears the error. The 6 is passed as the minimum
        // length.
        textInputPassword.error = if (InputValidation.newInstance().validatePassword(editTextPassword.text.toString(), 6, context) != editTextPassword.text.toString()) {
            InputValidation.newInstance().validatePassword(editTextPassword.text.toString(), 6, context)
        } else {
            null
        }
        // An empty code gets its own message. Otherwise the code goes through the same check with
        // a minimum of 5, and any mismatch shows the too-short message.
        textInputPinCode.error = when {
            editTextPinCode.text.toString().isEmpty() -> getString(R.string.text_err_pincode)
            InputValidation.newInstance().validatePassword(editTextPinCode.text.toString(), 5, context) != editTextPinCode.text.toString() ->
                getString(R.string.error_reset_password_code_too_short)
            else -> null
        }

        // Both fields are checked before this return, so errors on both inputs appear at once.
        if (textInputPassword.error != null || textInputPinCode.error != null) {
            return
        }
        // Submit the reset code together with the new password
        presenter.performConfirmPassword(arguments?.getString("ARG_EMAIL").toString(), editTextPinCode.text.toString(), editTextPassword.text.toString())
    }

    override fun onConfirmPasswordSuccess() {
        // Nothing opens if the fragment is no longer attached to an activity.
        activity?.launchActivity<PasswordConfirmationActivity>()
    }
}
