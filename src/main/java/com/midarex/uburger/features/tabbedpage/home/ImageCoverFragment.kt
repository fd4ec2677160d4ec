/*
 * Shows one image, fetched by Glide from the URL stored in the fragment's arguments, cropped to
 * fill the layout's image view, and reports the load's outcome to an optional listener.
 * getInstance builds the fragment, putting the URL into the arguments bundle and the listener into
 * a plain field. When the view exists, onViewCreated starts the request. The same placeholder
 * drawable appears while loading, on error and when the model is null.
 */
package com.midarex.uburger.features.tabbedpage.home

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseFragment
import com.midarex.uburger.util.GlideApp

class ImageCoverFragment : BaseFragment() {

    /**
     * Optional callback; null means outcomes are not reported. It lives only in this field, not in
     * the arguments, so only the URL travels through the bundle.
     */
    var onImageLoadListener: OnImageLoadListener? = null

    override val layout: Int = R.layout.fragment_cover_image

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the view exists, because the Glide target is looked up on the fragment's
        // view.
        setUpImage()
    }

    private fun setUpImage() {
        // A missing argument or a null URL loads a null model, which shows the fallback drawable.
        GlideApp.with(this)
            .load(arguments?.getString(IMAGE_URL))
            .centerCrop()
            .placeholder(R.drawable.placeholder_no_category_image)
            .error(R.drawable.placeholder_no_category_image)
            .fallback(R.drawable.placeholder_no_category_image)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Called before Glide shows the error drawable.
                    onImageLoadListener?.onImageLoadFailed()
                    // False lets Glide go on and set the error drawable on the image view itself.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Reports success for both cached and freshly fetched images.
                    onImageLoadListener?.onImageLoadSuccess()
                    // False lets Glide put the loaded drawable into the image view.
                    return false
                }
            })
            .into(view?.findViewById<AppCompatImageView>(R.id.imageView)!!)
    }


    /**
     * Callbacks for the outcome of the single image request started in setUpImage.
     */
    interface OnImageLoadListener {
        fun onImageLoadSuccess()
        fun onImageLoadFailed()
    }

    companion object {
        private const val IMAGE_URL = "image_url"

        /**
         * Both values may be null: a null URL yields the fallback drawable, a null listener
         * silences callbacks.
         */
        fun getInstance(
            imageUrl: String?,
            onImageLoadListener: OnImageLoadListener? = null
        ): Fragment {
            val imageCoverFragment =
                ImageCoverFragment()
            imageCoverFragment.onImageLoadListener = onImageLoadListener
            val bundle = Bundle()
            bundle.putString(IMAGE_URL, imageUrl)
            imageCoverFragment.arguments = bundle
            return imageCoverFragment
        }
    }
}
