/*
 * Lets the user edit their profile: first and last name, phone, email, profile picture and
 * Instagram link. On view creation it asks the presenter for the user, then fills the form in
 * onUserInfoRetrieved. Save validates the fields and calls the presenter's editProfile. The Link
 * button asks the presenter to link or unlink Instagram. The retryLink flag makes the Retry action
 * on every snackbar repeat whichever of these two actions ran last. A successful edit calls back
 * into onProfileEdited, which returns to AccountFragment.
 */
package com.midarex.uburger.features.account.editaccount

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.os.StrictMode.VmPolicy
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.lanlera.util.InputValidation
import com.midarex.uburger.R
import com.midarex.uburger.data.model.User
import com.midarex.uburger.features.account.AccountFragment
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.base.MvpView
import com.midarex.uburger.features.social.instagram.InstagramCallbackManager
import com.midarex.uburger.features.social.instagram.InstagramLoginActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.util.GlideApp
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.dialog.PickImageDialog
import kotlinx.android.synthetic.main.fragment_edit_account.*
import timber.log.Timber

class EditAccountFragment : BaseMvpFragment<EditAccountView, EditAccountPresenter>(), EditAccountView {

  val editAccountView: EditAccountView = this
  /**
   * The base class gets this fragment as its view through this property.
   */
  override val presenterView: EditAccountView
    get() = editAccountView

  private var selectedBitmap: Bitmap? = null
  // Set while the Instagram link is the last action tried, so Retry repeats it, not the save.
  private var retryLink = false

  override fun onProfileEdited() {
    navigateToAccount()
  }

  override val layout: Int = R.layout.fragment_edit_account

  override val theme: Int
    get() = R.style.WhiteStatusBar

  override fun injectFragment() {
    fragmentComponent().inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    presenter.getUser()
    setUpViews()
  }

  private fun setUpViews() {
    toolbarView.addOnChangedListener(object : AppBarLayout.OnOffsetChangedListener {
      override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Int divided by Float gives a float ratio, so an offset of -30 in a 300 px range yields
        // 0.1 rather than 0.
        var percentage = Math.abs(verticalOffset / appBarLayout.totalScrollRange.toFloat())

        // Fade the header out over the first part of the collapse
        percentage = if (percentage <= 1 - APP_BAR_LAYOUT_CLOSING_PERCENTAGE) {
          // Below the 0.2 threshold the ratio is scaled by 5, so 0.1 becomes 0.5 and the header
          // alpha becomes 0.5. At 0.2 it reaches 1, making the header fully transparent, and it
          // stays there for the rest of the collapse.
          percentage * APP_BAR_LAYOUT_SCRIM_COLOR_MULTIPLIER
        } else {
          1f
        }

        constraintLayoutHeader.alpha = 1 - percentage
      }

    })

    textViewEdit.visibility = View.GONE
    imageViewChangeProfile.visibility = View.VISIBLE

    buttonLink.setOnClickListener {
      retryLink = true
      // Passes true when the button currently shows the unlink label, which linkInstagram sets
      // whenever an Instagram handle is present.
      presenter.linkInstagram(
          buttonLink.text.toString() == getString(R.string.edit_account_button_unlink))
    }

    imageViewChangeProfile.setOnClickListener {

      val builder = VmPolicy.Builder()
      // A VmPolicy built from an empty builder turns on no detections, and it replaces whatever VM
      // policy the process had before the picker opens.
      StrictMode.setVmPolicy(builder.build())

      val setup = PickSetup().setButtonOrientation(LinearLayoutCompat.HORIZONTAL)
          .setIconGravity(Gravity.TOP)
      PickImageDialog.build(setup).setOnPickResult { result ->
        this.selectedBitmap = result.bitmap
        GlideApp.with(this@EditAccountFragment).load(result.bitmap).centerCrop()
            .placeholder(R.drawable.ic_main).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageViewUserProfile)
      }.setOnPickCancel {

      }.show(activity)
    }

    buttonSave.setOnClickListener {
      this.checkInputFields()
      this.inputValidation()
    }

  }

  private fun checkInputFields() {
    // Each field's error is set or cleared on every save, so inputValidation can decide by reading
    // the errors alone.
    textInputFirstName.error =
        if (editTextFirstName.text.toString().isEmpty())
          getString(R.string.register_err_first_name)
        else null
    textInputLastName.error =
        if (editTextLastName.text.toString().isEmpty())
          getString(R.string.register_err_last_name)
        else null
    textInputPhoneNumber.error =
        if (editTextPhoneNumber.text.toString().isEmpty()) {
          getString(R.string.register_err_phone_number)
        } else if (editTextPhoneNumber.text.toString().length < 6) {
          getString(R.string.error_invalid_phone_number)
        } else {
          null
        }
    textInputEmail.error =
        if (editTextEmail.text.toString().isEmpty()) {
          val errorMessage = getString(R.string.error_email_empty)
          "\n" + errorMessage
        }
        else if (InputValidation.newInstance().isValidEmail(editTextEmail.text.toString(), context)
            != editTextEmail.text.toString()) {
          val errorMessage = getString(R.string.error_email_invalid_pattern)
          "\n" + errorMessage
        }
        else
          null
  }

  private fun inputValidation() {
    // Clearing the flag here makes Retry repeat the save after any save attempt.
    retryLink = false
    // Nothing is sent while any error is set, so a failed check just leaves the messages on
    // screen.
    if (textInputPhoneNumber.error == null
        && textInputFirstName.error == null
        && textInputLastName.error == null
        && textInputEmail.error == null) {
      presenter.editProfile(editTextFirstName.text.toString(),
          editTextLastName.text.toString(),
          editTextPhoneNumber.text.toString(),
          editTextEmail.text.toString(),
          selectedBitmap)
    }
  }

  fun navigateToAccount() {
    // Pops this screen first, then puts a new AccountFragment in content_frame. The cast assumes
    // the host is TabbedMainActivity. commitAllowingStateLoss keeps the commit from throwing if
    // the activity has already saved its state.
    activity?.onBackPressed()
    (activity as TabbedMainActivity)
        .supportFragmentManager
        .beginTransaction()
        .replace(
            R.id.content_frame,
            AccountFragment(),
            AccountFragment::class.java.simpleName)
        .commitAllowingStateLoss()
  }

  override fun showError(error: String) {
    Timber.e("ERROR " + error)
    // Skipped when the fragment is detached, because the snackbar needs the BaseActivity host.
    if (activity != null) {
      (activity as BaseActivity).longSnackbar(
          coordinatorLayout, error, getString(R.string.text_retry)) { retry() }
          .show()
    }
  }

  private fun retry() {
    // performClick runs the Link listener again, which re-reads the button label and sets
    // retryLink back to true.
    if (retryLink) buttonLink.performClick() else inputValidation()
  }

  override fun showConnectionError() {
    if (activity != null) {
      (activity as BaseActivity).indefiniteSnackbar(coordinatorLayout,
          getString(R.string.error_message_no_internet), getString(R.string.text_retry)) {
        // After a save, Retry goes straight to inputValidation, so it resubmits the current text
        // against the errors set on the last save without checking the fields again.
        retry()
      }.show()
    }
  }

  override fun showMessage(message: String, disconnected: Boolean) {
    if (activity != null) {
      (activity as BaseActivity).longSnackbar(coordinatorLayout, message,
          getString(R.string.text_retry)) { retry() }.show()
    }
  }

  override fun showEmpty() {

  }

  override fun onUserInfoRetrieved(user: User?) {
    GlideApp.with(this)
        .load(user?.profile?.image)
        .centerCrop()
        .placeholder(R.drawable.ic_main)
        .apply(RequestOptions.bitmapTransform(CircleCrop()))
        .into(imageViewUserProfile)
    toolbarView.setTitle("${user?.profile?.firstName} ${user?.profile?.lastName}")
    textViewNumber.text = user?.profile?.phone
    editTextFirstName.setText(user?.profile?.firstName)
    editTextLastName.setText(user?.profile?.lastName)
    editTextPhoneNumber.setText(user?.profile?.phone)
    editTextEmail.setText(user?.email)
    // The account counts as linked only when the handle is non-null and non-empty. A missing
    // handle shows an empty name.
    this.linkInstagram(user?.profile?.instagramHandle ?: "", !user?.profile?.instagramHandle.isNullOrEmpty())
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards every result to the presenter's listener. This includes the one for
    // INSTAGRAM_LOGIN_REQUEST_CODE, started by connectToInstagram.
    presenter.instagramLoginListener.onActivityResult(
        requestCode, resultCode, data)
  }

  override fun linkInstagram(name : String, linked: Boolean) {

    // The non-null assertion throws if this is called after the fragment has detached from its
    // context.
    buttonLink.backgroundTintList = ContextCompat.getColorStateList(context!!,
        if (linked) R.color.colorAccent else R.color.white)
    buttonLink.setText(if (linked) R.string.edit_account_button_unlink
        else R.string.edit_account_button_link)

    textViewInstagramName.text = name
  }

  override fun connectToInstagram() {
    val intent = Intent(context, InstagramLoginActivity::class.java)
    startActivityForResult(intent, InstagramCallbackManager.INSTAGRAM_LOGIN_REQUEST_CODE)
  }

  override fun showProgress(show: Boolean) {
    toolbarView.showProgress(show)
    // Both buttons stay disabled while a request runs, so a second link or save cannot start until
    // showProgress(false).
    buttonLink.isEnabled = !show
    buttonSave.isEnabled = !show
  }

  override fun onFragmentInteraction(uri: Uri?) {

  }

  companion object {

    /**
     * Together with the multiplier, 1 - 0.8 gives a 0.2 threshold, and 0.2 times 5 equals 1, so
     * the fade ends exactly at that threshold without a jump.
     */
    const val APP_BAR_LAYOUT_CLOSING_PERCENTAGE = 0.8f
    const val APP_BAR_LAYOUT_SCRIM_COLOR_MULTIPLIER = 5
  }

}
