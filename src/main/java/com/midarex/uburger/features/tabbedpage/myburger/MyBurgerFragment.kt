/*
 * Shows the user's saved burgers in a pull-to-refresh list and lets each row replace its photo
 * through an image cropper or share its image and link. The presenter drives loading: `fetchList`
 * runs on view creation, on refresh and on retry, and results come back through the view callbacks
 * here. Changing a photo is split across two calls: `onChangeImageItemClicked` stores the tapped
 * row's `ImageView` and burger and starts the cropper, and `onActivityResult` reads and clears
 * them. Sharing runs a storage-permission check first, then loads the bitmap with Glide, writes it
 * to a temp file and opens a chooser with a `FileProvider` URI.
 */
package com.midarex.uburger.features.tabbedpage.myburger

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator

import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.util.GlideApp
import com.midarex.uburger.util.ImageUtil
import com.midarex.uburger.util.TooltipHelper
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.karumi.dexter.listener.single.CompositePermissionListener
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener
import com.takusemba.spotlight.Spotlight
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import kotlinx.android.synthetic.main.fragment_myburger.*

class MyBurgerFragment : BaseMvpFragment<MyBurgerView, MyBurgerPresenter>(), MyBurgerView,
        MyBurgerListAdapter.OnItemClickListener {
    override val layout = R.layout.fragment_myburger

    // The fragment is its own presenter view, so presenter callbacks land on the overrides below.
    override val presenterView: MyBurgerView = this

    private lateinit var adapter: MyBurgerListAdapter

    // Pending crop target, set together with `currentBurger` when a row's camera is tapped and
    // read and nulled in `onActivityResult`; both stay null while no crop is in flight.
    private var currentImageView : ImageView? = null
    private var currentBurger : PreviewBurgerData? = null

    // Filled by the `TooltipHelper` callback so `onPause` can close the overlay.
    var spotLight : Spotlight? = null

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    // `setupViews` runs before the fetch so `adapter` is initialised before any list callback
    // touches it.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarView.setTitle(R.string.my_burger_title)
        setupViews()
        getMyBurgersList()
    }

    private fun getMyBurgersList() {
        presenter.fetchList()
    }

    private fun setupViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setOnRefreshListener {
            getMyBurgersList()
        }

        adapter = MyBurgerListAdapter(this)

        recyclerView.itemAnimator = DefaultItemAnimator()
        // Fixed size tells `RecyclerView` that item changes never resize the list view itself.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // The cast assumes the host is `TabbedMainActivity`.
        buttonCreateBurger.setOnClickListener {
            (activity as TabbedMainActivity).navigateToMenusFragment()
        }
    }

    // The swipe spinner doubles as the progress indicator for sharing as well as list loading.
    override fun showProgress(show: Boolean) {
        swipeRefreshLayout.isRefreshing = show
    }

    override fun populateList(list: ArrayList<PreviewBurgerData>) {
        adapter.itemsList = list

        if (presenter.shouldShowChangeImageTooltip()) {
            // point the change-image tooltip at the first item once it is laid out
            recyclerView?.let {
                // Posting defers the lookup until after layout; before that
                // `findViewByPosition(0)` returns null and no tooltip appears. The shown flag is
                // set only after a tooltip is actually displayed, so an empty list or a missing
                // first row leaves it to be tried on the next `populateList`.
                recyclerView.post {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager != null) {
                        var view: View? = null
                        view = layoutManager.findViewByPosition(0)
                        if (view != null) {
                            if (list.isNotEmpty()) {
                                // The tooltip anchors to the camera icon of the first row.
                                TooltipHelper.showTooltip(activity as Activity,
                                        getString(R.string.snap_your_burger_and_share_it_to_increase_your_chances_to_win),
                                        view!!.findViewById(R.id.imageViewCamera),
                                        TooltipHelper.MY_BURGER
                                ) { spotLight = it }

                                presenter.setChangeImageTooltipShown()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onChangeImageItemClicked(imageView: ImageView, burger: PreviewBurgerData) {
        currentImageView = imageView
        currentBurger = burger

        // The crop is fixed to a 5:4 rectangle with no flip or rotation and JPEG quality 60;
        // passing `this` makes the result arrive in this fragment's `onActivityResult`.
        CropImage.activity()
                .setAllowFlipping(false)
                .setAllowCounterRotation(false)
                .setAllowRotation(false)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setOutputCompressQuality(60)
                .setAspectRatio(5, 4)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(context!!, this)
    }

    override fun onShareItemClicked(view: View, burger: PreviewBurgerData) {
        // Sharing waits on storage permission because `shareImage` writes the bitmap to a temp
        // file.
        checkExternalStoragePermission(burger)
    }

    private fun shareImage(burger: PreviewBurgerData) {

        // The intent is built before the image loads; the stream extra is added only once the
        // bitmap is ready.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND

            putExtra(Intent.EXTRA_TEXT, "Check out this burger I made: ${burger.name}\n${burger.deepLinkingUrl}")
            type = "image/jpeg"
            // The read grant lets the receiving app open the `FileProvider` URI without storage
            // permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        showProgress(true)

        // A customer-uploaded image takes precedence; the stock `image` is used only when
        // `customerImage` is null.
        GlideApp.with(this)
                .asBitmap()
                .load(burger.customerImage ?: burger.image)
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        showProgress(false)
                        context?.let {
                            // The authority is the package name plus ".provider" and has to match
                            // the app's `FileProvider` registration, otherwise `getUriForFile`
                            // throws.
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(it,
                                            "${it.applicationContext.packageName}.provider",
                                            ImageUtil.createTempFile(bitmap)))

                            // When a deep link exists it is also copied to the clipboard under the
                            // burger name, or an empty label, and a toast says so.
                            burger.deepLinkingUrl?.let { deepLink ->
                                copyTextToClipboard(burger.name ?: "", deepLink)
                                Toast.makeText(context,
                                        getString(R.string.share_url_has_been_copied_to_clipboard),
                                        Toast.LENGTH_SHORT).show()
                            }
                        }
                        // This call sits outside the `context` block, so the chooser still starts
                        // when no stream was attached.
                        startActivity(Intent.createChooser(sendIntent, resources
                                .getText(R.string.my_burger_text_share_to)))

                    }

                    // With no image to share, the spinner stops and the connection error shows.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        showProgress(false)
                        showMessage(getString(R.string.error_message_no_internet), false)
                    }
                })
    }

    private fun checkExternalStoragePermission(burger: PreviewBurgerData) {
        // Denial shows a snackbar with a button to the app settings.
        val snackbarDeniedPermissionListener = SnackbarOnDeniedPermissionListener.Builder
                .with(coordinatorLayout, R.string.storage_permission_is_needed_in_order_to_temporary_store_the_image)
                .withOpenSettingsButton(R.string.settings)
                .withCallback(object : Snackbar.Callback() {
                    override fun onShown(snackbar: Snackbar) {
                        // Event handler for when the given Snackbar is visible
                    }

                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        // Event handler for when the given Snackbar has been dismissed
                    }
                }).build()

        val grantedListener = object : BasePermissionListener() {
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                shareImage(burger)
            }
        }

        // The composite passes each result to both listeners, so a grant reaches `grantedListener`
        // and a denial reaches the snackbar.
        val compositeListener = CompositePermissionListener(snackbarDeniedPermissionListener,
                grantedListener)

        // `Dexter` reports the current state to the listener when the permission is already
        // granted and otherwise asks the user first.
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(compositeListener)
                .check()
    }

    // `label` is the clip's description; the copied content is `text`.
    private fun copyTextToClipboard(label: String = "", text: String) {
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                as ClipboardManager
        val clipboardData = ClipData.newPlainText(label, text)
        clipboardManager.setPrimaryClip(clipboardData)
    }

    override fun showEmpty() {
        // The empty state appears only when the adapter holds no items, so a failed refresh over
        // an existing list leaves it hidden.
        if (adapter.itemsList.isEmpty()) {
            textViewEmptyMyBurgers.visibility = View.VISIBLE
            buttonCreateBurger.visibility = View.VISIBLE
        }
    }

    override fun showError(error: String) {
        activity?.let {
            (it as BaseActivity).longSnackbar(
                    activity!!.findViewById(R.id.coordinatorLayout), error,
                    getString(R.string.text_retry)
            ) {
                // Retry repeats the full list fetch.
                getMyBurgersList()
            }.show()
        }
    }

    override fun showConnectionError() {
        // With no items, the empty state is hidden first so it never overlaps the connection
        // error.
        if (adapter.itemsList.isEmpty()) {
            hideEmpty()
            textViewConnectionError.visibility = View.VISIBLE
        }
    }

    override fun hideConnectionError() {
        textViewConnectionError.visibility = View.GONE
    }

    private fun hideEmpty() {
        textViewEmptyMyBurgers.visibility = View.GONE
        buttonCreateBurger.visibility = View.GONE
    }

    override fun showMessage(message: String, showRetryButton: Boolean) {
        activity?.let {
            // Only the retry variant wires the snackbar action to refetch the list.
            if (showRetryButton)
                (it as BaseActivity).longSnackbar(activity!!.findViewById(R.id.coordinatorLayout), message,
                getString(R.string.text_retry)) {getMyBurgersList()}.show()
            else
                (it as BaseActivity).longSnackbar(activity!!.findViewById(R.id.coordinatorLayout),
                    message).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper's result is parsed from `data` in both the success and the error branch.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // A successful result is applied only while a crop target is pending; otherwise it
                // is dropped.
                currentImageView?.let {  imageView ->
                    val resultUri = result.uri
                    // The cropped image is shown in the row at once with 4dp rounded corners,
                    // before the presenter handles it.
                    GlideApp.with(this)
                            .load(resultUri)
                            .transforms(CenterInside(), RoundedCorners(Utils.dpToPxInt(context, 4F)))
                            .into(imageView)

                    if (resultUri != null && currentBurger != null) {
                        val imageStream = activity?.contentResolver?.openInputStream(resultUri)
                        // `use` closes the stream after decoding; the decoded bitmap and the
                        // stored burger go to the presenter.
                        val selectedImage = imageStream.use { BitmapFactory.decodeStream(it) }
                        presenter.handleChangeImage(selectedImage, currentBurger!!)
                    }

                    // Clearing the target keeps a later crop result from landing on a stale row.
                    currentImageView = null
                    currentBurger = null
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                // The failed crop is reported, and its pending selection dropped.
                showMessage(error?.message ?: "", false)
                currentImageView = null
                currentBurger = null
            }
        }
    }

    override fun onPause() {
        // Closing the spotlight here keeps its overlay from staying over the screen once the
        // fragment is paused.
        spotLight?.closeSpotlight()
        super.onPause()
    }
}
