/*
 * Login screen that validates an email-or-phone field and a password field, then passes both to
 * the presenter, which answers through the LoginView callbacks below. Click listeners are attached
 * in onStart. On success the task is cleared and TabbedMainActivity opens, receiving the
 * redirectScreenIndex this screen was given. Unverified accounts are sent to VerifyActivity. Error
 * and message snackbars offer a retry that reruns the same validated login.
 */
package com.midarex.uburger.features.login

import android.app.ProgressDialog
import android.content.Intent
import android.util.Patterns

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanlera.util.DialogHelper
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.forgetpassword.ForgetPasswordActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.verifyaccount.VerifyActivity

import timber.log.Timber

class LoginActivity : BaseMvpActivity<LoginView, LoginPresenter>(), LoginView {
    private var progressDialog: ProgressDialog? = null

    override val layout: Int = R.layout.activity_login
    /**
     * The MVP base class gets its view from here, and this activity itself implements LoginView.
     */
    override val view: LoginView
        get() {
            return this
        }

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    /**
     * Listeners are set each time the screen becomes visible. Setting a listener replaces the old
     * one, so repeated onStart calls don't stack handlers.
     */
    override fun onStart() {
        super.onStart()


        findViewById<AppCompatTextView>(R.id.textViewForgetPassword).setOnClickListener {
            startActivity(Intent(this@LoginActivity, ForgetPasswordActivity::class.java))
        }

        findViewById<MaterialButton>(R.id.buttonContinue).setOnClickListener {
            onLoginClicked()
        }

    }

    /**
     * Validation checks the trimmed text, but the presenter receives the untrimmed field text.
     */
    private fun onLoginClicked() {
        Utils.newInstance().hideSoftKeyboard(this@LoginActivity)
        if(noErrorMessageShown()) {
            presenter.performLogin(
                findViewById<TextInputEditText>(R.id.editTextEmail).text.toString(),
                findViewById<TextInputEditText>(R.id.editTextPassword).text.toString()
            )
        }
    }

    /**
     * Both fields are always checked, so each gets its error shown or cleared. The result is true
     * only when neither check set isError.
     */
    private fun noErrorMessageShown(): Boolean {
        var isError = false
        val email = getEmailOrPhone()
        if(email.isEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputEmail).error = getString(R.string.error_email_or_phone_number_empty)
            isError = true
        }else if(Patterns.EMAIL_ADDRESS.matcher(email).matches() || (!isAnyCharacterNotDigit(email) && email.length <= 15 && email.length >= 8)) {
            findViewById<TextInputLayout>(R.id.textInputEmail).error = null
        }else{
            findViewById<TextInputLayout>(R.id.textInputEmail).error = getString(R.string.error_invalid_email_or_phone_number)
            isError = true
        }
        val password = getPassword()
        if(password.isEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputPassword).error = getString(R.string.error_password_empty)
            isError = true
        }else if(password.length < 6) {
            findViewById<TextInputLayout>(R.id.textInputPassword).error = getString(R.string.error_password_empty)
            isError = true
        }else{
            findViewById<TextInputLayout>(R.id.textInputPassword).error = null
        }
        return !isError
    }

    /**
     * Returns true when any char fails Character.isDigit. return@forEach only moves on to the next
     * char, and the flag stays true once set.
     */
    private fun isAnyCharacterNotDigit(email: String): Boolean {
        var isCharacter = false
        email.toCharArray().forEach { c ->
            if (!Character.isDigit(c)) {
                isCharacter = true
                return@forEach
            }
        }
        return isCharacter
    }

    private fun getPassword(): String {
        return findViewById<TextInputEditText>(R.id.editTextPassword).text.toString().trim()
    }

    private fun getEmailOrPhone(): String {
        return findViewById<TextInputEditText>(R.id.editTextEmail).text.toString().trim()
    }

    override fun showEmpty() {

    }

    /**
     * Showing creates a fresh wait dialog that can't be cancelled. Hiding dismisses the current
     * one only if it is showing.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            progressDialog = DialogHelper.getWaitDialog(this, getString(R.string.msg_loading_please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } else {
            if (progressDialog != null && progressDialog?.isShowing == true)
                progressDialog?.dismiss()
        }
    }

    override fun onLoginSuccess() {
        // finishAffinity closes this activity and those below it in the task, so back from the
        // main screen won't return to login.
        finishAffinity()
        val intent = Intent(this@LoginActivity, TabbedMainActivity::class.java)
        intent.putExtra("isAfterLogin", true)
        // Passes on the index given to this screen, or -1 when none was given.
        intent.putExtra("redirectScreenIndex", getIntent().getIntExtra("redirectScreenIndex", -1))
        startActivity(intent)
    }

    /**
     * Retry calls onLoginClicked, so the current field contents are revalidated before the
     * presenter is called again.
     */
    override fun showError(error: String) {
        Timber.e("ERROR = $error")
        longSnackbar(
            findViewById(R.id.coordinatorLayout),
            error, getString(R.string.text_retry)
        ) {
            onLoginClicked()
        }.show()
    }

    /**
     * Indefinite length, so it stays until retried or replaced.
     */
    override fun showConnectionError() {
        indefiniteSnackbar(
            findViewById(R.id.coordinatorLayout),
            getString(R.string.error_message_no_internet),
            getString(R.string.text_retry)
        ) {
            onLoginClicked()
        }.show()
    }

    override fun showMessage(message: String, important: Boolean) {
        longSnackbar(
            findViewById(R.id.coordinatorLayout),
            message, getString(R.string.text_retry)
        ) {
            onLoginClicked()
        }.show()
    }

    /**
     * The id is sent as a String extra. finish drops login from the back stack.
     */
    override fun redirectToVerification(userId: Int) {
        val intent = Intent(this, VerifyActivity::class.java)
        intent.putExtra("userId", "$userId")
        startActivity(intent)
        finish()
    }

}
