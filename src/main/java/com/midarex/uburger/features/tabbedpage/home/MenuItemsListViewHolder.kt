/*
 * Binds one menu item into a list row: its image, name, description, formatted price and a button
 * naming its creator. The click listeners are attached once, when the holder is created, and pass
 * on whichever item the last bind stored. The image is loaded twice. A first Glide request decodes
 * it into a Size2 only to learn its width and height. A second request then loads the same image
 * into the view, and the first result decides which transforms it uses.
 */
package com.midarex.uburger.features.tabbedpage.home

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.util.GlideApp
import com.midarex.uburger.util.MyAppGlideModule
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.properties.Delegates

class MenuItemsListViewHolder internal constructor(
    itemView: View,
    listener: MenuItemsListAdapter.OnItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Reading this before the first bind throws IllegalStateException, because the notNull
     * delegate has no value until then.
     */
    private var item: MenuItem by Delegates.notNull()

    init {
        itemView.setOnClickListener { view -> listener.onItemClicked(view, item) }
        // The adapter position is read when the click happens, so it is the row's position at that
        // moment, not at creation.
        itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy)?.setOnClickListener { view -> listener.onCreatedByClicked(view, item, adapterPosition) }
    }

    fun bind(item: MenuItem) {
        this.item = item

        val image = item.appropriateImage

        // The view passed to `with` ties the request to that view's lifecycle. `sizeOptions` keeps
        // this measuring decode out of the memory cache. The DATA disk strategy keeps the source
        // bytes on disk.
        GlideApp.with(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem))
                .`as`(MyAppGlideModule.Size2::class.java)
                .apply(sizeOptions)
                .load(image)
                .into(object : SimpleTarget<MyAppGlideModule.Size2>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A late answer for an item this reused row no longer shows is dropped.
                        if (item !== this@MenuItemsListViewHolder.item) return
                        itemView.findViewById<AppCompatImageView>(R.id.imageViewItem).setImageDrawable(errorDrawable)
                    }

                    override fun onResourceReady(resource: MyAppGlideModule.Size2, transition: Transition<in MyAppGlideModule.Size2>?) {
                        if (item !== this@MenuItemsListViewHolder.item) return
                        // A square 500x500 image is not narrower than it is tall, so it takes the
                        // second branch and gets 4 dp rounded corners.
                        val glideRequest = GlideApp.with(itemView).load(image).fitCenter()
                        // Portrait images are shown as is; the others get rounded corners
                        if (resource.width < resource.height)
                            glideRequest.into(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem))
                        else glideRequest
                                .transforms(FitCenter(), RoundedCorners(Utils.dpToPxInt(itemView.context, 4f)))
                                .into(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem))
                    }
                })


        itemView.findViewById<AppCompatTextView>(R.id.textViewName).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).text = item.description

        // A null or unreadable price leaves the price view empty. Otherwise the result uses US
        // grouping and rounds up, so 1234.561 shows as " <currency> 1,234.57". The prefix applies
        // to positive numbers only.
        val price = item.price?.toDoubleOrNull()?.run {
            // The formatter is rebuilt on every bind, and the currency string gets one space on
            // each side.
            val prefix = " ${itemView.context.getString(R.string.currency)} "
            val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
            formatter.applyPattern("#,##0.00")
            formatter.positivePrefix = prefix
            formatter.roundingMode = RoundingMode.CEILING
            formatter.format(this)
        }

        itemView.findViewById<AppCompatTextView>(R.id.textViewPrice).text = price


        // A non-empty Instagram handle takes priority. Otherwise the button shows the first and
        // last names joined by a single space.
        itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).text =

                if (!TextUtils.isEmpty(item.user?.profile?.instagramHandle))
                    item.user?.profile?.instagramHandle
                else
                    item.user?.profile?.firstName + " " + item.user?.profile?.lastName
    }

    /**
     * Built lazily once per holder, on the first bind, and then reused for every later bind of
     * this row.
     */
    private val sizeOptions: RequestOptions by lazy {
        RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
    }
}
