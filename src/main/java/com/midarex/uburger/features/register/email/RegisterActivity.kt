/*
 * Drives the email sign-up screen: it checks five text fields, marks each with an error message or
 * clears it, and sends the values to the presenter as a string map only when all five layouts show
 * no error. The checks write their results into the TextInputLayout error properties, and
 * inputValidation reads those same properties back, so the checks must run first. The presenter
 * answers through the RegisterView callbacks here, which show progress, show snackbars whose retry
 * reruns the whole submit, or open the tabbed main screen. An intent flag can start Instagram
 * sign-up at creation, and every activity result goes to the presenter's Instagram listener.
 */
package com.midarex.uburger.features.register.email

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanlera.util.DialogHelper
import com.lanlera.util.InputValidation
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.login.LoginActivity
import com.midarex.uburger.features.social.instagram.InstagramCallbackManager
import com.midarex.uburger.features.social.instagram.InstagramLoginActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.termsandconditions.WebViewActivity
import com.midarex.uburger.util.extension.launchActivity

import timber.log.Timber

class RegisterActivity : BaseMvpActivity<RegisterView, RegisterPresenter>(), RegisterView {

    /**
     * Hands this activity itself to the MVP base as the RegisterView the presenter talks to.
     */
    override val view: RegisterView = this

    override val layout: Int = R.layout.activity_register

    /**
     * Holds the most recent wait dialog so that showProgress(false) can dismiss it; it stays null
     * until the first showProgress(true).
     */
    private var progressDialog: ProgressDialog? = null

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The forced unwrap throws if the activity's theme supplies no action bar.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val ssbTA = SpannableString(getString(R.string.text_terms_and_conditions))
        val spanTextTA = getString(R.string.account_text_span)
        val lengthTA = ssbTA.indexOf(spanTextTA)

        ssbTA.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color_4)),
            lengthTA, ssbTA.indexOf(spanTextTA) + spanTextTA.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range unstyled.
        ssbTA.setSpan(StyleSpan(Typeface.BOLD), lengthTA, ssbTA.indexOf(spanTextTA) + spanTextTA.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textViewTAndC).text = ssbTA

        findViewById<MaterialButton>(R.id.button_register_email).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onRegisterClicked()
            }
        })

        findViewById<TextView>(R.id.textViewLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                launchActivity<LoginActivity> {
                    // Passes the caller's redirectScreenIndex on to login, or -1 when none was
                    // given, so the target screen is kept when the user switches from register to
                    // login.
                    putExtra("redirectScreenIndex", intent.getIntExtra("redirectScreenIndex", -1))
                }
            }
        })

        findViewById<TextView>(R.id.textViewTAndC).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                launchActivity<WebViewActivity>()
            }
        })

        // Defaults to false, so plain email sign-up is the normal path unless a caller sets this
        // extra.
        val registerWithInstagram = intent.getBooleanExtra(REGISTER_WITH_INSTAGRAM, false)
        if (registerWithInstagram) {
            presenter.registerWithInstagram()
        }
    }

    override fun connectToInstagram() {
        // Opens the Instagram login screen for a result, which comes back through
        // onActivityResult.
        startActivityForResult(Intent(this, InstagramLoginActivity::class.java), InstagramCallbackManager.INSTAGRAM_LOGIN_REQUEST_CODE)
    }

    private fun onRegisterClicked() {
        // Runs every check so that each field's error is refreshed even when an earlier field
        // fails, then lets inputValidation decide from those results.
        Utils.newInstance().hideSoftKeyboard(this)

        checkEmailInputField()
        checkNameInputField()
        checkEmailInputField()
        checkPhoneInputField()
        checkPasswordInputField()
        inputValidation()
    }

    private fun checkEmailInputField() {
        // The email is accepted only when isValidEmail returns exactly the string it was given,
        // and any other return value counts as an invalid pattern. Empty input is caught first and
        // gets its own message, with a leading newline.
        findViewById<TextInputLayout>(R.id.textInputEmail).error = if (findViewById<TextInputEditText>(R.id.editTextEmail).text.toString().isEmpty())
            "\n" + getString(R.string.error_email_empty)
        else if (InputValidation.newInstance().isValidEmail(findViewById<TextInputEditText>(R.id.editTextEmail).text.toString(), this) != findViewById<TextInputEditText>(R.id.editTextEmail).text.toString())
            "\n" + getString(R.string.error_email_invalid_pattern)
        else
            null
    }

    private fun checkNameInputField() {
        findViewById<TextInputLayout>(R.id.textInputFirstName).error = if (findViewById<TextInputEditText>(R.id.editTextFirstName).text.toString().isEmpty())
            getString(R.string.register_err_first_name)
        else
            null

        // The last name follows the same empty-only rule as the first name, with the test written
        // the other way round.
        findViewById<TextInputLayout>(R.id.textInputLastName).error = if (findViewById<TextInputEditText>(R.id.editTextLastName).text.toString().isNotEmpty())
            null
        else
            getString(R.string.register_err_last_name)
    }

    private fun checkPasswordInputField() {
        // validatePassword is called with a minimum of 6. When its result differs from the typed
        // password, that result itself becomes the error text. When it is equal, the error is
        // cleared.
        findViewById<TextInputLayout>(R.id.textInputPassword).error = if (InputValidation.newInstance().validatePassword(findViewById<TextInputEditText>(R.id.editTextPassword).text.toString(), 6, this) != findViewById<TextInputEditText>(R.id.editTextPassword).text.toString())
            InputValidation.newInstance().validatePassword(findViewById<TextInputEditText>(R.id.editTextPassword).text.toString(), 6, this)
        else
            null
    }

    private fun checkPhoneInputField() {

        // Only emptiness and length are tested, so "12345" gets the invalid-number message and
        // "123456" passes whatever characters it holds.
        findViewById<TextInputLayout>(R.id.textInputPhoneNumber).error = if (findViewById<TextInputEditText>(R.id.editTextPhoneNumber).text.toString().isEmpty())
            getString(R.string.register_err_phone_number)
        else if (findViewById<TextInputEditText>(R.id.editTextPhoneNumber).text.toString().length < 6)
            getString(R.string.error_invalid_phone_number)
        else
            null
    }

    private fun inputValidation() {
        // Decides only from the error properties, so it gives a correct answer only right after
        // the check methods have run. Otherwise errors left from an earlier press would decide.
        if (findViewById<TextInputLayout>(R.id.textInputPassword).error == null &&
            findViewById<TextInputLayout>(R.id.textInputEmail).error == null &&
            findViewById<TextInputLayout>(R.id.textInputFirstName).error == null &&
            findViewById<TextInputLayout>(R.id.textInputPhoneNumber).error == null &&
            findViewById<TextInputLayout>(R.id.textInputLastName).error == null
        ) {

            //Do API Call
            val registerService = HashMap<String, String>()
            // The values are the raw field texts, not trimmed, stored under the keys the presenter
            // receives.
            registerService.put("email", findViewById<TextInputEditText>(R.id.editTextEmail).text.toString())
            registerService.put("password", findViewById<TextInputEditText>(R.id.editTextPassword).text.toString())
            registerService.put("first_name", findViewById<TextInputEditText>(R.id.editTextFirstName).text.toString())
            registerService.put("last_name", findViewById<TextInputEditText>(R.id.editTextLastName).text.toString())
            registerService.put("phone_number", findViewById<TextInputEditText>(R.id.editTextPhoneNumber).text.toString())
            presenter.performRegister(registerService)
        }
    }

    override fun fillNames(firstName: String, lastName: String) {
        // Overwrites both name fields. The names are not checked until the next register press.
        findViewById<TextInputEditText>(R.id.editTextFirstName).setText(firstName)
        findViewById<TextInputEditText>(R.id.editTextLastName).setText(lastName)
    }

    override fun showError(error: String) {
        Timber.e("ERROR $error")
        // The retry action reruns the full check and submit with whatever the fields hold at that
        // moment.
        val snackBar = longSnackbar(findViewById<View>(R.id.constraintLayout), error, getString(R.string.text_retry)
        ) { onRegisterClicked() }
        snackBar.show()
    }

    override fun showConnectionError() {
        // An indefinite snackbar stays on screen until it is dismissed or its retry is tapped.
        val snackBar = indefiniteSnackbar(findViewById<View>(R.id.constraintLayout), getString(R.string.error_message_no_internet), getString(R.string.text_retry)
        ) { onRegisterClicked() }
        snackBar.show()

    }

    override fun showEmpty() {

    }

    override fun showMessage(message: String, show: Boolean) {
        // Shows the message with the same retry action that resubmits the form.
        val snackBar = longSnackbar(findViewById<View>(R.id.constraintLayout), message, getString(R.string.text_retry)
        ) { onRegisterClicked() }
        snackBar.show()
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // Each call with true builds a new dialog and replaces the field. setCancelable(false)
            // stops the back key from closing it.
            progressDialog = DialogHelper.getWaitDialog(this, getString(R.string.msg_loading_please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } else {
            // Dismisses only a dialog that is still showing, and does nothing when none was ever
            // created.
            if (progressDialog != null && progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        }
    }

    override fun onRegisterSuccess() {
        // Marks the launch as coming after login and forwards redirectScreenIndex with -1 as the
        // default. finish() then removes the register screen, so back does not return to it.
        launchActivity<TabbedMainActivity> {
            putExtra("isAfterLogin", true)
            putExtra("redirectScreenIndex", intent.getIntExtra("redirectScreenIndex", -1))
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the presenter's Instagram listener, whatever the request code,
        // including the one used by connectToInstagram.
        presenter.instagramLoginListener.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Intent extra key read in onCreate. Callers set it to true to start Instagram sign-up as
         * soon as the screen opens.
         */
        const val REGISTER_WITH_INSTAGRAM = "register_with_instagram"
    }
}
