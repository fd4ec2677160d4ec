/*
 * Splash screen that tags crash reports with the stored user's name, identifier and email, then
 * sends the Firebase token with device headers through the presenter each time it starts. The
 * presenter replies through SplashView: progress toggles the Lottie animation, errors bring up an
 * indefinite snackbar whose retry sends the token again, a forced update opens a dialog, and
 * proceedToMainPage moves on. Routing first asks Branch for deep-link parameters. An item_id opens
 * the tabbed main page on that item; otherwise the login state chooses between the main page and
 * first-time use.
 */
package com.midarex.uburger.features.splash

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.crashlytics.android.Crashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.lanlera.util.Utils
import com.midarex.uburger.util.LanguageUtil
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.firsttime.FirstTimeUseActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.util.extension.launchActivityAndFinish

import io.branch.referral.Branch
import io.branch.referral.BranchError

import kotlinx.android.synthetic.main.activity_splash.*

import org.json.JSONObject

import timber.log.Timber

class SplashActivity : BaseMvpActivity<SplashView, SplashPresenter>(), SplashView {

    override val layout = R.layout.activity_splash
    /**
     * The activity serves as its own SplashView.
     */
    override val view: SplashView = this


    override fun injectActivity() {
        activityComponent().inject(view = this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /** Fabric Crashlytics User Data - Start */
        val userName = presenter.fetchUserName()
        // Each value is set only when it is neither null nor "", so a missing field leaves that
        // Crashlytics field unset.
        if (!TextUtils.isEmpty(userName))
            Crashlytics.setUserName(userName)

        val userIdentifier = presenter.getUserIdentifier()
        if (!TextUtils.isEmpty(userIdentifier))
            Crashlytics.setUserIdentifier(userIdentifier)

        val email = presenter.fetchEmail()
        if (!TextUtils.isEmpty(email))
            Crashlytics.setUserEmail(email)
        /** Fabric Crashlytics User Data - Finish */
    }

    override fun onStart() {
        super.onStart()

        Utils.newInstance().hideSoftKeyboard(this)

        // Runs in onStart rather than onCreate, so the token is sent again every time the activity
        // comes back to the foreground.
        updateFirebaseToken()
    }

    override fun onNewIntent(intent: Intent) {
        // Replacing the intent makes proceedToMainPage pass the newest link's data URI to Branch
        // instead of the one that first launched the activity.
        setIntent(intent)
    }

    override fun showMessage(message: String, show: Boolean) {
        // An indefinite snackbar stays until it is dismissed or retry is pressed, and retry
        // repeats the token update.
        indefiniteSnackbar(findViewById(android.R.id.content), message, getString(R.string.text_retry)) {
            updateFirebaseToken()
        }.show()
    }

    override fun showError(error: String) {
        Timber.e("ERROR = " + error)
        indefiniteSnackbar(findViewById(android.R.id.content), error, getString(R.string.text_retry)) {
            updateFirebaseToken()
        }
    }

    override fun showConnectionError() {
        indefiniteSnackbar(findViewById(android.R.id.content), getString(R.string.error_message_no_internet), getString(R.string.text_retry)) {
            updateFirebaseToken()
        }
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            lottieAnimationView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the animation's space, so the layout does not
            // shift.
            lottieAnimationView.visibility = View.INVISIBLE
        }
    }

    override fun showEmpty() {

    }

    override fun showForceUpdate(show: Boolean) {
        if (show) {
            Utils.newInstance().showForceUpdateDialog(this)
        }
    }

    /** Update Firebase Token */
    private fun updateFirebaseToken() {

        val headers = HashMap<String, String>()
        // The language code of the current locale, such as "en".
        val locale = LanguageUtil.newInstance().getCurrentLocale(this).language

        headers.put("locale", locale)
        headers.put("type", "android")

        val version = Utils.newInstance().deviceOSVersion
        headers.put("version", version)

        headers.put("x-device-id", "1")

        // The Firebase token can still be null if it has not been generated yet; it is passed as
        // is.
        presenter.updateFirebaseToken(FirebaseInstanceId.getInstance().token, headers)
    }

    override fun proceedToMainPage(isLoggedIn: Boolean) {
// Fetch Branch Info - Start
        Branch.getInstance().initSession(object : Branch.BranchReferralInitListener {
            override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {

                // If Branch reports an error, the deep-link check is skipped and the login-based
                // route below is used.
                if (error == null) {
                    // A deep link with an item id opens the main page on that item
                    val id = referringParams!!.optString("item_id")

                    if (!TextUtils.isEmpty(id)) {
                        launchActivityAndFinish<TabbedMainActivity> {
                            putExtra("item_id", id)
                        }
                        // Returning here stops the login-based launch below from also starting an
                        // activity.
                        return
                    }
                }

                if (isLoggedIn) {
                    launchActivityAndFinish<TabbedMainActivity>()
                } else {
                    launchActivityAndFinish<FirstTimeUseActivity>()
                }
            }
        }, this.intent.data, this)
// Fetch Branch Info - Finish
    }
}
