/*
 * Drives the app's account screens end to end under Robolectric, typing into and clicking the real
 * activities and following the intents they start. Each test makes a fresh account by posting
 * straight to the server's auth endpoints, then walks one flow: first visit, login, registration,
 * verification, password reset, password change or logout. The helpers chain together. newAccount
 * makes unique credentials, register posts them and by default verifies the account, signIn writes
 * the login answer into Realm as the login screen does, and nextStarted waits for the next intent
 * an activity starts and checks its target. Results are checked in the Realm store and by posting
 * logins again to see which password the server now accepts.
 */
package com.midarex.uburger.features.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.Profile
import com.midarex.uburger.data.model.Token
import com.midarex.uburger.data.model.User
import com.midarex.uburger.data.remote.IdeaServiceFactory
import com.midarex.uburger.features.account.editaccount.changepassword.ChangePasswordActivity
import com.midarex.uburger.features.firsttime.FirstTimeUseActivity
import com.midarex.uburger.features.forgetpassword.ForgetPasswordActivity
import com.midarex.uburger.features.forgetpassword.confirmpassword.ConfirmPasswordFragment
import com.midarex.uburger.features.forgetpassword.passwordconfirmation.PasswordConfirmationActivity
import com.midarex.uburger.features.login.LoginActivity
import com.midarex.uburger.features.register.RegistrationActivity
import com.midarex.uburger.features.register.email.RegisterActivity
import com.midarex.uburger.features.social.instagram.InstagramLoginActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.termsandconditions.WebViewActivity
import com.midarex.uburger.features.verifyaccount.VerifyActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.random.Random

/** First visit, log in, register, verify, passwords and log out, through the screens. */
class AccountsJobsTest : AppTest() {

    /**
     * Credentials for one user; the tests log in with either the email or the phone, so both act
     * as login names.
     */
    private class Account(val email: String, val phone: String, val password: String)

    private fun newAccount() = Random.nextInt(1_000_000_000).let { Account("user$it@example.com", "7%09d".format(it), "secret$it") }

    /** Calls the stand-in server directly (set-up and checks only); answers the body and the x-device-id header. */
    private fun post(path: String, vararg fields: Pair<String, String>): Pair<JsonObject, String?> =
            request("POST", path, fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") })

    /**
     * Posts the registration and reads data.user.id from the answer; if a key is absent the Gson
     * calls throw and the test fails. With verified left true, verifyAccount runs on that id so
     * later logins skip the verify screen. logInBeforeVerifyingOpensVerifyWhichSignsTheUserIn
     * passes false to keep the account unverified.
     */
    private fun register(account: Account, verified: Boolean = true): Int = post("/auth/register", "email" to account.email, "phone_number" to account.phone,
            "password" to account.password, "first_name" to "Test", "last_name" to "User")
            .first.getAsJsonObject("data").getAsJsonObject("user").get("id").asInt
            .also { if (verified) verifyAccount(it) }

    /**
     * True only when the answer's "response" field is the string "1"; the tests use it to check on
     * the server side which password is accepted.
     */
    private fun logsIn(username: String, password: String) =
            post("/auth/login", "username" to username, "password" to password).first.get("response").asString == "1"

    /** Stores a session the way the login screen does. */
    private fun signIn(account: Account) {
        // deviceId is the x-device-id header of the login answer, stored beside the token below.
        val (body, deviceId) = post("/auth/login", "username" to account.email, "password" to account.password)
        val data = body.getAsJsonObject("data")
        // Parses the user with the app's own Gson settings, so the stored object has the shape the
        // app itself would write.
        val user = IdeaServiceFactory.makeGson().fromJson(data.get("user"), User::class.java)
        // Both writes share one transaction, so the store never holds the user without its token;
        // copyToRealmOrUpdate overwrites an object that has the same primary key instead of adding
        // a second one.
        Realm.getDefaultInstance().executeTransaction {
            it.copyToRealmOrUpdate(user)
            it.copyToRealmOrUpdate(Token(deviceId, data.get("token").asString))
        }
    }

    /**
     * Waits until startedBy reports an intent from the activity, then asserts that the intent's
     * component is the expected class; a timeout or a wrong target fails the test. Callers usually
     * hand the returned intent to launchFrom to continue the flow.
     */
    private fun nextStarted(from: Activity, type: Class<out Activity>): Intent {
        var next: Intent? = null
        // The lambda both stores the intent and acts as the wait condition, so next is non-null
        // once waitUntil returns.
        waitUntil("${type.simpleName} started by ${from.javaClass.simpleName}") { startedBy(from)?.also { next = it } != null }
        assertEquals(type.name, next!!.component!!.className)
        return next!!
    }

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * performClick returns false when the view has no click listener, so the assertion catches
     * clicks on views that do nothing.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * Null when the layout currently shows no error.
     */
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Polls until texts of the window's decor view contain the text; the description names the
     * screen if the wait times out.
     */
    private fun Activity.waitForText(text: String) = waitUntil("\"$text\" on ${javaClass.simpleName}") { texts(window.decorView).contains(text) }

    private fun <T : Activity> launchFrom(type: Class<T>, intent: Intent): T = launch(type, intent).get()

    /**
     * Counts every stored object of one model type; the tests use it to prove a session or cart
     * was saved or wiped.
     */
    private fun stored(type: Class<out io.realm.RealmModel>) = Realm.getDefaultInstance().where(type).findAll().size

    @Test
    fun firstVisitOpensTheTabsAsGuestOrTheLogin() {
        // On a fresh start the first screen must be FirstTimeUseActivity.
        val first = startApp()
        assertEquals(FirstTimeUseActivity::class.java, first.javaClass)
        // Both buttons are clicked on the same first-use activity: the guest button leads to the
        // tabs, the other to the login.
        first.click(R.id.buttonFirstTime)
        nextStarted(first, TabbedMainActivity::class.java)
        first.click(R.id.buttonAlreadyHaveAccount)
        nextStarted(first, LoginActivity::class.java)
    }

    @Test
    fun logInWithPhoneStoresTheSessionAndOpensTheRequestedTab() {
        // register verifies by default, so the login below goes straight to the tabs instead of to
        // the verify screen.
        val account = newAccount().also { register(it) }
        // Index 4 must come back unchanged on the TabbedMainActivity intent, as asserted after the
        // login.
        val login = launchFrom(LoginActivity::class.java,
                Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("redirectScreenIndex", 4))
        // The phone number goes in the email field to exercise login by phone.
        login.type(R.id.editTextEmail, account.phone)
        login.type(R.id.editTextPassword, account.password)
        login.click(R.id.buttonContinue)
        val main = nextStarted(login, TabbedMainActivity::class.java)
        assertTrue(main.getBooleanExtra("isAfterLogin", false))
        assertEquals(4, main.getIntExtra("redirectScreenIndex", -1))
        // The session is checked in the store: the stored user has this email and its token is
        // non-empty.
        assertEquals(account.email, Realm.getDefaultInstance().where(User::class.java).findFirst()!!.email)
        assertFalse(Realm.getDefaultInstance().where(Token::class.java).findFirst()!!.token.isNullOrEmpty())
    }

    @Test
    fun logInWithAWrongPasswordShowsTheServersMessage() {
        val account = newAccount().also { register(it) }
        val login = launch(LoginActivity::class.java).get()
        login.type(R.id.editTextEmail, account.email)
        login.type(R.id.editTextPassword, "wrong-password")
        login.click(R.id.buttonContinue)
        // The message text is the server's own; the login must start no screen and store no token.
        login.waitForText("These credentials do not match our records")
        assertNull(startedBy(login))
        assertEquals(0, stored(Token::class.java))

        // a server error (not 401 or 429) is shown too
        server.failRequests("/auth/login", true)
        try {
            // The correct password this time, so only the forced failure can explain the error.
            login.type(R.id.editTextPassword, account.password)
            login.click(R.id.buttonContinue)
            login.waitForText("Server error")
        } finally {
            server.failRequests("/auth/login", false)
        }
    }

    @Test
    fun registerWithEmailReadsTheTermsAndStoresTheSession() {
        // Index 2 must reach the tabs once registration completes.
        val registration = launchFrom(RegistrationActivity::class.java,
                Intent(org.robolectric.RuntimeEnvironment.getApplication(), RegistrationActivity::class.java).putExtra("redirectScreenIndex", 2))
        // On the registration screen buttonAlreadyHaveAccount opens the email sign-up screen,
        // RegisterActivity.
        registration.click(R.id.buttonAlreadyHaveAccount)
        val register = launchFrom(RegisterActivity::class.java, nextStarted(registration, RegisterActivity::class.java))

        register.click(R.id.textViewTAndC)
        val terms = launchFrom(WebViewActivity::class.java, nextStarted(register, WebViewActivity::class.java))
        // The terms page is a bundled asset. Opening it through assets proves the file exists,
        // because open throws when it is absent.
        assertEquals("file:///android_asset/T&C.html", shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        terms.assets.open("T&C.html").close()

        // A fresh account that is not registered; its fields are only typed into the form.
        val account = newAccount()
        register.type(R.id.editTextFirstName, "Nour")
        register.type(R.id.editTextLastName, "Haddad")
        register.type(R.id.editTextEmail, account.email)
        register.type(R.id.editTextPhoneNumber, account.phone)
        register.type(R.id.editTextPassword, account.password)
        register.click(R.id.button_register_email)
        val main = nextStarted(register, TabbedMainActivity::class.java)
        assertEquals(2, main.getIntExtra("redirectScreenIndex", -1))
        assertEquals(account.email, Realm.getDefaultInstance().where(User::class.java).findFirst()!!.email)
        // Exactly one token, so registration stores the session itself with no separate login.
        assertEquals(1, stored(Token::class.java))
        // Logging in by phone proves the server kept the typed phone number.
        assertTrue(logsIn(account.phone, account.password))
    }

    @Test
    fun registerWithATakenEmailShowsTheServersError() {
        val taken = newAccount().also { register(it) }
        val register = launch(RegisterActivity::class.java).get()
        register.type(R.id.editTextFirstName, "Nour")
        register.type(R.id.editTextLastName, "Haddad")
        register.type(R.id.editTextEmail, taken.email)
        // The phone comes from another new account, so the email is the only field that clashes.
        register.type(R.id.editTextPhoneNumber, newAccount().phone)
        register.type(R.id.editTextPassword, "secret1")
        register.click(R.id.button_register_email)
        register.waitForText("The email has already been taken")
        assertNull(startedBy(register))
    }

    @Test
    fun registerWithInstagramFillsTheNamesAndSendsTheHandle() {
        val registration = launch(RegistrationActivity::class.java).get()
        // Here buttonFirstTime opens RegisterActivity, which at once starts the Instagram sign-in
        // checked below.
        registration.click(R.id.buttonFirstTime)
        val register = launchFrom(RegisterActivity::class.java, nextStarted(registration, RegisterActivity::class.java))
        val signInIntent = nextStarted(register, InstagramLoginActivity::class.java)
        val instagram = launchFrom(InstagramLoginActivity::class.java, signInIntent)

        // The host's part: the WebView's page redirects to the app's redirect URI with the token.
        val webView = instagram.findViewById<WebView>(R.id.webView)
        // Requests the authorize URL the WebView loaded with redirects turned off, so the Location
        // header carrying the token can be read.
        val authorize = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val location = authorize.getHeaderField("Location")
        assertTrue(location, location.contains("#access_token="))
        // Passes that redirect URL to the activity's WebViewClient as a page start; the activity
        // is expected to finish with RESULT_OK in answer.
        shadowOf(webView).webViewClient.onPageStarted(webView, location, null)
        assertTrue(instagram.isFinishing)
        val result = shadowOf(instagram)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // Hands the sign-in result back to the register screen as the system would. The screen is
        // then expected to fill the names from the profile.
        shadowOf(register).receiveResult(signInIntent, result.resultCode, result.resultIntent)
        waitUntil("the names from the Instagram profile") { register.findViewById<TextView>(R.id.editTextFirstName).text.toString() == "Insta" }
        assertEquals("Gram", register.findViewById<TextView>(R.id.editTextLastName).text.toString())

        val account = newAccount()
        register.type(R.id.editTextEmail, account.email)
        register.type(R.id.editTextPhoneNumber, account.phone)
        register.type(R.id.editTextPassword, account.password)
        register.click(R.id.button_register_email)
        nextStarted(register, TabbedMainActivity::class.java)
        // The stored user's profile must keep an Instagram handle starting with ig_user, so the
        // handle went with the registration.
        val handle = Realm.getDefaultInstance().where(User::class.java).findFirst()!!.profile!!.instagramHandle
        assertTrue("$handle", handle!!.startsWith("ig_user"))
    }

    @Test
    fun logInBeforeVerifyingOpensVerifyWhichSignsTheUserIn() {
        val account = newAccount()
        // The user id lets the test read the server's current verification code below.
        val userId = register(account, verified = false)
        val login = launch(LoginActivity::class.java).get()
        login.type(R.id.editTextEmail, account.email)
        login.type(R.id.editTextPassword, account.password)
        login.click(R.id.buttonContinue)
        val verify = launchFrom(VerifyActivity::class.java, nextStarted(login, VerifyActivity::class.java))
        // No session is stored before verification.
        assertEquals(0, stored(Token::class.java))
        verify.type(R.id.editTextCode, "000000")
        verify.click(R.id.buttonContinue)
        verify.waitForText("The verification code is invalid")

        // Reads the code before and after a resend and requires them to differ, so the resend
        // issued a new code.
        val firstCode = server.verificationCode(userId)
        verify.click(R.id.textViewResend)
        // The screen hides the resend link after a resend; waiting for that means the request has
        // come back before the new code is read.
        waitUntil("the resend link hidden") { verify.findViewById<View>(R.id.textViewResend).visibility != View.VISIBLE }
        val code = server.verificationCode(userId)
        assertTrue(code != firstCode)
        verify.type(R.id.editTextCode, code!!)
        verify.click(R.id.buttonContinue)
        nextStarted(verify, TabbedMainActivity::class.java)
        assertEquals(account.email, Realm.getDefaultInstance().where(User::class.java).findFirst()!!.email)
        assertFalse(Realm.getDefaultInstance().where(Token::class.java).findFirst()!!.token.isNullOrEmpty())

        // A second login with the same credentials goes straight to the tabs, so the account is
        // now verified.
        val again = launch(LoginActivity::class.java).get()
        again.type(R.id.editTextEmail, account.email)
        again.type(R.id.editTextPassword, account.password)
        again.click(R.id.buttonContinue)
        nextStarted(again, TabbedMainActivity::class.java)
    }

    @Test
    fun forgottenPasswordIsReplacedWithTheCode() {
        val account = newAccount().also { register(it) }
        val login = launch(LoginActivity::class.java).get()
        login.click(R.id.textViewForgetPassword)
        // Cast so supportFragmentManager is reachable for the fragment check below.
        val forget = launchFrom(ForgetPasswordActivity::class.java, nextStarted(login, ForgetPasswordActivity::class.java)) as FragmentActivity
        forget.type(R.id.editTextEmail, account.email)
        forget.click(R.id.buttonRecover)
        forget.waitForText("A reset code has been sent to you")
        // After the code is sent, the same activity swaps in ConfirmPasswordFragment, and the
        // later fields belong to it.
        waitUntil("the confirm step") { forget.supportFragmentManager.findFragmentById(R.id.fragment) is ConfirmPasswordFragment }

        val newPassword = "renewed-" + account.password
        // Five digits pass the screen's own length check (four are rejected in
        // invalidFieldsShowTheirErrorsAndSendNothing), so this wrong code reaches the server.
        forget.type(R.id.editTextPinCode, "00000")
        forget.type(R.id.editTextPassword, newPassword)
        forget.click(R.id.buttonRecover)
        forget.waitForText("The code is invalid or has expired")
        // The server's real reset code for this email; the new password is typed again with it.
        forget.type(R.id.editTextPinCode, server.resetCode(account.email)!!)
        forget.type(R.id.editTextPassword, newPassword)
        forget.click(R.id.buttonRecover)
        val done = launchFrom(PasswordConfirmationActivity::class.java, nextStarted(forget, PasswordConfirmationActivity::class.java))
        done.click(R.id.buttonGotIt)
        // "Got it" leads back to the first-use screen, not to the login.
        nextStarted(done, FirstTimeUseActivity::class.java)
        // The new password is accepted and the old one refused.
        assertTrue(logsIn(account.email, newPassword))
        assertFalse(logsIn(account.email, account.password))
    }

    /** The account tab as it opens after a login with redirect index 4. */
    private fun accountTab(account: Account): TabbedMainActivity {
        // The session is written straight into Realm, so the tabs open logged in without passing
        // through the login screen.
        signIn(account)
        val main = launchFrom(TabbedMainActivity::class.java,
                Intent(org.robolectric.RuntimeEnvironment.getApplication(), TabbedMainActivity::class.java)
                        .putExtra("isAfterLogin", true).putExtra("redirectScreenIndex", 4))
        // isShown is true only when the view and all its ancestors are visible, so this waits
        // until the account tab is really on screen.
        waitUntil("the account tab") { main.findViewById<View>(R.id.textViewLogOut)?.isShown == true }
        return main
    }

    @Test
    fun changePasswordFromTheAccountTab() {
        val account = newAccount().also { register(it) }
        val main = accountTab(account)
        main.click(R.id.textViewChangePassword)
        val changeIntent = nextStarted(main, ChangePasswordActivity::class.java)
        val change = launchFrom(ChangePasswordActivity::class.java, changeIntent)

        // A wrong current password; the server's error must appear and the screen must stay open.
        change.type(R.id.editTextPassword, "not-" + account.password)
        change.type(R.id.editTextNewPassword, "changed1")
        change.click(R.id.buttonChangePassword)
        change.waitForText("The current password is incorrect")

        // Only the current password is retyped; the new password from the first attempt stays in
        // its field.
        change.type(R.id.editTextPassword, account.password)
        change.click(R.id.buttonChangePassword)
        waitUntil("the change screen to finish") { change.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        // Delivers the OK result to the tabs, which must then show the password-changed text.
        shadowOf(main).receiveResult(changeIntent, Activity.RESULT_OK, null)
        main.waitForText(main.getString(R.string.password_changed))
        assertTrue(logsIn(account.email, "changed1"))
        assertFalse(logsIn(account.email, account.password))
    }

    @Test
    fun resetFromChangePasswordClearsLocalDataAndOpensTheForgottenPasswordFlow() {
        // Signed in first so there is local data for the reset to clear.
        signIn(newAccount().also { register(it) })
        val change = launch(ChangePasswordActivity::class.java).get()
        // Reset asks for confirmation in a dialog; its positive button is pressed next.
        change.click(R.id.textViewReset)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        nextStarted(change, ForgetPasswordActivity::class.java)
        // Polled rather than asserted at once, because the intent may be started before the
        // clearing ends.
        waitUntil("local data cleared") { stored(Token::class.java) == 0 && stored(User::class.java) == 0 }
    }

    @Test
    fun logOutForgetsTheSessionAndShowsTheLogin() {
        val main = accountTab(newAccount().also { register(it) })
        // A cart and an item are stored so the test can prove logout removes them too.
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(Cart(orderType = "take_away"))
            it.insertOrUpdate(CartItem(localId = 1, quantity = 1))
        }
        main.click(R.id.textViewLogOut)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        nextStarted(main, LoginActivity::class.java)
        // Every one of these five model types must be empty; the type's simple name is the
        // assertion message.
        for (type in listOf(User::class.java, Token::class.java, Cart::class.java, CartItem::class.java, Profile::class.java)) {
            assertEquals(type.simpleName, 0, stored(type))
        }
    }

    @Test
    fun invalidFieldsShowTheirErrorsAndSendNothing() {
        val login = launch(LoginActivity::class.java).get()
        // With both fields empty the login screen must reject the form before sending anything.
        login.click(R.id.buttonContinue)
        assertEquals(login.getString(R.string.error_email_or_phone_number_empty), login.error(R.id.textInputEmail))
        // Digits mixed with letters are neither an email nor a phone number; the five-character
        // password must also get an error.
        login.type(R.id.editTextEmail, "12ab56789")
        login.type(R.id.editTextPassword, "12345")
        login.click(R.id.buttonContinue)
        assertEquals(login.getString(R.string.error_invalid_email_or_phone_number), login.error(R.id.textInputEmail))
        assertNotNull(login.error(R.id.textInputPassword))

        val register = launch(RegisterActivity::class.java).get()
        register.type(R.id.editTextEmail, "not-an-email")
        register.click(R.id.button_register_email)
        assertEquals(register.getString(R.string.register_err_first_name), register.error(R.id.textInputFirstName))
        // The expected email error begins with a newline, because the screen's message does.
        assertEquals("\n" + register.getString(R.string.error_email_invalid_pattern), register.error(R.id.textInputEmail))

        // The userId extra only has to be present; a four-digit code is rejected by the screen
        // before any request.
        val verify = launchFrom(VerifyActivity::class.java,
                Intent(org.robolectric.RuntimeEnvironment.getApplication(), VerifyActivity::class.java).putExtra("userId", "1"))
        verify.type(R.id.editTextCode, "1234")
        verify.click(R.id.buttonContinue)
        assertEquals(verify.getString(R.string.error_password_too_short), verify.error(R.id.textInputCode))

        val forget = launch(ForgetPasswordActivity::class.java).get()
        // proceedToConfirmPassword shows the confirm step directly, without sending a recovery
        // request.
        forget.proceedToConfirmPassword("x@example.com")
        waitUntil("the confirm step") { forget.supportFragmentManager.findFragmentById(R.id.fragment) is ConfirmPasswordFragment }
        forget.type(R.id.editTextPinCode, "1234")
        forget.type(R.id.editTextPassword, "long-enough")
        forget.click(R.id.buttonRecover)
        assertEquals(forget.getString(R.string.error_reset_password_code_too_short), forget.error(R.id.textInputPinCode))

        // No screen sent a request: none showed its wait dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
