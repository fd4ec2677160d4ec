/*
 * Builds the account screen: a menu of links that open other screens, a header that fades as the
 * app bar collapses, and the user's photo, name and phone once the presenter reports them.
 * onViewCreated wires every listener, and the presenter later calls back through the AccountView
 * methods with user data, errors or a redirect to login. Logging out is confirmed in a dialog and
 * then handed to the presenter. onStart switches the window to a white status bar with dark icons,
 * and onStop restores a black bar, so the change holds only while this screen is visible.
 */
package com.midarex.uburger.features.account

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.lanlera.util.version.VersionUtils
import com.midarex.uburger.R
import com.midarex.uburger.data.model.User
import com.midarex.uburger.features.account.editaccount.EditAccountFragment
import com.midarex.uburger.features.account.editaccount.changepassword.ChangePasswordActivity
import com.midarex.uburger.features.addresses.MyAddressesActivity
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.common.toolbar.ToolbarView
import com.midarex.uburger.features.competition.CompetitionUpdateActivity
import com.midarex.uburger.features.login.LoginActivity
import com.midarex.uburger.features.notification.NotificationsActivity
import com.midarex.uburger.features.terms.TermsAndConditionsActivity
import com.midarex.uburger.util.GlideApp
import com.midarex.uburger.util.LanguageUtil
import timber.log.Timber
import kotlin.math.abs

class AccountFragment : BaseMvpFragment<AccountView, AccountPresenter>(), AccountView{

    /**
     * The fragment itself is the AccountView its presenter reports back to.
     */
    override val presenterView: AccountView = this
    override val layout: Int = R.layout.fragment_account
    override val theme: Int = R.style.WhiteStatusBar

    companion object {
        /**
         * The header is fully hidden once the collapse fraction passes 1 minus this value, which
         * is 0.2.
         */
        const val APP_BAR_LAYOUT_CLOSING_PERCENTAGE = .8f
        /**
         * Below that threshold, the header's fade is scaled by this factor so it reaches 1 right
         * at the threshold (0.2 × 5 = 1).
         */
        const val APP_BAR_LAYOUT_SCRIM_COLOR_MULTIPLIER = 5
    }

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    private fun setUpViews() {
        // Fades the header out while the app bar collapses
        requireView().findViewById<ToolbarView>(R.id.toolbarView)
            .addOnChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offsetAlpha = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
                var scrimPercentage = offsetAlpha

                if (offsetAlpha <= 1 - APP_BAR_LAYOUT_CLOSING_PERCENTAGE)
                    scrimPercentage *= APP_BAR_LAYOUT_SCRIM_COLOR_MULTIPLIER
                else
                    scrimPercentage = 1F

                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutHeader)
                    .alpha = 1 - scrimPercentage
            })

        // On this screen the text edit link is shown and the change-profile icon is hidden.
        requireView().findViewById<AppCompatTextView>(R.id.textViewEdit).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.imageViewChangeProfile).visibility = View.GONE

        requireView().findViewById<AppCompatTextView>(R.id.textViewEdit).setOnClickListener {
            // Adds the edit screen over this one rather than replacing it, and puts it on the back
            // stack so Back returns here. Allowing state loss keeps the commit from throwing if
            // the click lands after the state has been saved.
            activity?.supportFragmentManager?.beginTransaction()
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                ?.add(R.id.fragmentContainer, EditAccountFragment())
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewAddress).setOnClickListener {
            activity?.let {
                val addresses = Intent(it, MyAddressesActivity::class.java)
                // The request code is negative and the call goes through the activity, so no
                // result is expected back here. The same applies to the notifications, competition
                // and terms links.
                it.startActivityForResult(addresses, -1)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewOrderNotification).setOnClickListener {
            activity?.let {
                val notifications = Intent(it, NotificationsActivity::class.java)
                it.startActivityForResult(notifications, -1)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewCompetitionStats).setOnClickListener {
            activity?.let {
                val competitionUpdate = Intent(it, CompetitionUpdateActivity::class.java)
                it.startActivityForResult(competitionUpdate, -1)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewLanguage).setOnClickListener {
            activity?.let {
                val languageUtil = LanguageUtil.newInstance()
                val languages = resources.getStringArray(R.array.settings_languages)
                // The language choices come from the settings_languages array, and the switch
                // itself is left to LanguageUtil.
                languageUtil.changeLanguage(it, languages)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewChangePassword).setOnClickListener {
            val changePassword = Intent(requireContext(), ChangePasswordActivity::class.java)
            // Started from the fragment so that this request code comes back to onActivityResult
            // below.
            startActivityForResult(changePassword, ChangePasswordActivity.CHANGE_PASSWORD_REQUEST_CODE)
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewRateUs).setOnClickListener {
            openPlayStoreToRateUs()
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewTAndC).setOnClickListener {
            activity?.let {
                val terms = Intent(it, TermsAndConditionsActivity::class.java)
                it.startActivityForResult(terms, -1)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.textViewLogOut).setOnClickListener {
            logOut()
        }
    }

    private fun openPlayStoreToRateUs() {
        // Does nothing if the fragment is no longer attached to a context.
        val context = context ?: return
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // These flags keep the store screen out of this app's history and open it as a separate
        // task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${context.packageName}")
                )
            )
        }
    }

    private fun logOut() {
        // Only the positive button starts the logout, by asking the presenter to delete the user
        // data. Cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(
                R.string.account_msg_log_out
            )
            .setPositiveButton(R.string.account_text_log_out) { _: DialogInterface, _: Int ->
                presenter.deleteUserData()
            }
            .setNegativeButton(R.string.cancel) { _: DialogInterface, _: Int -> }
            .create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            // Only the change-password request is handled. A successful password change shows a snackbar whose
            // action only dismisses it.
            ChangePasswordActivity.CHANGE_PASSWORD_REQUEST_CODE -> {
                if(resultCode == Activity.RESULT_OK) {
                    // The snackbar appears only when the host is a BaseActivity. It is anchored to
                    // this fragment's coordinator layout.
                    val baseActivity = activity as? BaseActivity
                    baseActivity?.indefiniteSnackbar(
                        requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                        getString(R.string.password_changed),
                        getString(R.string.ok)
                    ) {

                    }?.show()
                }
            }
        }
    }

    override fun redirectToLoginPage(): Unit? {
        // Returns null when detached, and Unit once login has been started.
        val mAct = activity ?: return null
        val login = Intent(mAct, LoginActivity::class.java)
        mAct.startActivity(login)
        (mAct as BaseActivity).finish()
        return Unit
    }

    override fun showProgress(show: Boolean) {
    }

    override fun showError(error: String) {
        // Logged before the attached check, so the error is recorded even when no snackbar can be
        // shown.
        Timber.e("ERROR $error")
        if (activity != null) {
            (activity as BaseActivity).longSnackbar(
                activity!!.findViewById(R.id.constraintLayout),
                error,
                getString(R.string.text_retry)
            ) {

            }.show()
        }
    }

    override fun showConnectionError() {
        if (activity != null) {
            (activity as BaseActivity).indefiniteSnackbar(
                activity!!.findViewById(R.id.constraintLayout),
                getString(R.string.error_message_no_internet),
                getString(R.string.text_retry)
            ) {

            }.show()
        }
    }

    override fun showEmpty() {
    }

    override fun showMessage(message: String, show: Boolean) {
        if (activity != null) {
            (activity as BaseActivity).longSnackbar(
                activity!!.findViewById(R.id.constraintLayout),
                message,
                getString(R.string.text_retry)
            ) {

            }.show()
        }
    }

    override fun onUserInfoRetrieved(user: User?) {
        // A null user or image gives a null model to load. The image is center-cropped first and
        // then cropped to a circle for the round avatar.
        GlideApp.with(this)
            .load(user?.profile?.image)
            .centerCrop()
            .placeholder(R.drawable.placeholder_main_light_grey)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(requireView().findViewById<AppCompatImageView>(R.id.imageViewUserProfile))
        requireView().findViewById<ToolbarView>(R.id.toolbarView)
            .setTitle("${user?.profile?.firstName} ${user?.profile?.lastName}")
        requireView().findViewById<AppCompatTextView>(R.id.textViewNumber).text = user?.profile?.phone
    }

    override fun onStart() {
        super.onStart()
        if(VersionUtils.isAfter23()) {
            // The light-status-bar flag draws dark icons, which keeps them visible on the white
            // bar set on the next line.
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            activity?.window?.statusBarColor = Color.WHITE
        }
    }

    override fun onStop() {
        // Reset before super.onStop, so the screen shown next does not inherit the white bar.
        if(VersionUtils.isAfter23()) {
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            activity?.window?.statusBarColor = Color.BLACK
        }
        super.onStop()
    }
}
