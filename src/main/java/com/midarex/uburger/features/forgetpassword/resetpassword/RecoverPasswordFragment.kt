/*
 * Collects an email or phone number, checks it locally, and passes it to the presenter, which
 * reports back through the view callbacks below. A tap on the recover button or on any Retry
 * action runs onRecoverClicked. That method validates the input and marks the input layout with an
 * error if it fails. Only valid input goes to performRecoverPassword. On success, the host
 * activity moves on to the confirm step.
 */
package com.midarex.uburger.features.forgetpassword.resetpassword

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanlera.util.DialogHelper
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.forgetpassword.ForgetPasswordActivity
import timber.log.Timber

class RecoverPasswordFragment : BaseMvpFragment<RecoverPasswordView, RecoverPasswordPresenter>(), RecoverPasswordView {

    /**
     * The presenter receives this fragment as its view.
     */
    override val presenterView: RecoverPasswordView = this

    /**
     * Kept between calls so that showProgress(false) can dismiss the dialog created by
     * showProgress(true).
     */
    private var progressDialog: ProgressDialog? = null

    companion object {
        fun newInstance(): RecoverPasswordFragment {
            return RecoverPasswordFragment()
        }
    }


    override val layout = R.layout.fragment_recover_password

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.buttonRecover).setOnClickListener {
            onRecoverClicked()
        }
    }

    override fun showEmpty() {
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // A new dialog is built on each show. If the fragment has no context, the field
            // becomes null and nothing is shown.
            progressDialog = context?.let { DialogHelper.getWaitDialog(it, getString(R.string.msg_loading_please_wait)) }
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } else {
            // Hiding does nothing when no dialog exists or it is already gone.
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        }
    }

    override fun showError(error: String) {
        Timber.e("ERROR = $error")

        // The snackbar is anchored to the layout's root constraintLayout, so requireView() must
        // still return a view at this point.
        val snackbar =  Snackbar.make(requireView().findViewById<ConstraintLayout>(R.id.constraintLayout),
            error,
            Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.text_retry)) { onRecoverClicked() }

        snackbar.show()
        snackbar.show()
    }

    override fun showConnectionError() {
        // The host must be a BaseActivity, or the cast throws. The indefinite snackbar stays until
        // the user taps Retry or it is dismissed.
        val baseActivity = activity as BaseActivity
        val rootView: View = baseActivity.findViewById(android.R.id.content)
        baseActivity.indefiniteSnackbar(
            rootView,
            getString(R.string.error_message_no_internet),
            getString(R.string.text_retry)
        ) { onRecoverClicked() }.show()
    }

    override fun showMessage(message: String, isError: Boolean) {
        // Messages that arrive after the fragment has left its activity are dropped.
        if (activity != null) {
            val snackbar = Snackbar.make(
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayout),
                message,
                Snackbar.LENGTH_LONG
            )
                .setAction(getString(R.string.text_retry)) { onRecoverClicked() }
            snackbar.show()
            snackbar.show()
        }
    }

    private fun onRecoverClicked() {
        Utils.newInstance().hideSoftKeyboard(activity)

        // The request is sent only when validation has set no error on the input layout.
        if (noErrorMessageShown()) {
            presenter.performRecoverPassword(requireView().findViewById<TextInputEditText>(R.id.editTextEmail).text.toString())
        }
    }

    /**
     * Input is accepted if it is non-empty and either matches the email pattern or is 8 to 15
     * digits. For example, "12345678" passes, while "1234567" and "12ab5678" fail. Returns true
     * when no error was set.
     */
    private fun noErrorMessageShown(): Boolean {
        val emailOrPhone = getEmailOrPhone()
        val textInputEmail = requireView().findViewById<TextInputLayout>(R.id.textInputEmail)
        var anyErrorMessageShown = false

        if (emailOrPhone.isEmpty()) {
            textInputEmail.error = getString(R.string.error_email_or_phone_number_empty)
            anyErrorMessageShown = true
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailOrPhone).matches()
            && (isAnyCharacterNotDigit(emailOrPhone)
                    || emailOrPhone.length > 15
                    || emailOrPhone.length < 8)) {
            textInputEmail.error = getString(R.string.error_invalid_email_or_phone_number)
            anyErrorMessageShown = true
        } else {
            // Clears an error left by an earlier failed attempt.
            textInputEmail.error = null
        }

        return !anyErrorMessageShown
    }

    private fun isAnyCharacterNotDigit(text: String): Boolean {
        return text.toCharArray().any { !it.isDigit() }
    }

    private fun getEmailOrPhone(): String {
        return requireView().findViewById<TextInputEditText>(R.id.editTextEmail).text.toString().trim()
    }

    override fun onRecoverPasswordSuccess(email: String, message: String?) {
        // A null message is shown as an empty snackbar.
        val snackbar =  Snackbar.make(
            (activity as BaseActivity).findViewById(android.R.id.content),
            message ?: "",
            Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.text_retry)) { onRecoverClicked() }
        // The next call requires the host to be a ForgetPasswordActivity, or the cast throws.
        snackbar.show()
        snackbar.show()

        (activity as ForgetPasswordActivity).proceedToConfirmPassword(email)
    }
}
