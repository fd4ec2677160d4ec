/*
 * Binds one menu item to a recycled list row: its image, name, description, formatted price and a
 * creator line. Click handlers are wired once in init and pass the row's current item to
 * MenuListAdapter.OnItemClickListener, so bind must run before any click reaches them. Images load
 * in two steps: a first Glide request reads only the picture's size, and its callback starts the
 * real load with or without rounded corners. The inMenu flag decides which creator data the row
 * shows.
 */
package com.midarex.uburger.features.tabbedpage.menu.list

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
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import org.jetbrains.anko.setTextColorResource

class MenuItemViewHolder(view: View?,
                         listener: MenuListAdapter.OnItemClickListener,
                         flexibleAdapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
                         val inMenu: Boolean): FlexibleViewHolder(view, flexibleAdapter) {
    /**
     * Options for the size-only request: it skips the memory cache and keeps the fetched source
     * data on disk (DiskCacheStrategy.DATA). It is built lazily on the first bind.
     */
    private val sizeOptions: RequestOptions by lazy {
        RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
    }

    init {
        // These listeners are set once per holder and read the item field only when clicked, so
        // they report whatever bind stored last, together with the holder's position at click
        // time.
        view?.findViewById<AppCompatImageView>(R.id.imageViewItem)?.setOnClickListener {
            listener.onImagePreviewClicked(it, item, adapterPosition)
        }

        view?.setOnClickListener {
            listener.onItemClicked(it, item)
        }

        view?.findViewById<MaterialButton>(R.id.buttonCreatedBy)?.setOnClickListener {
            listener.onCreatedByClicked(it, item, adapterPosition)
        }
    }

    /**
     * Set by bind. The image callbacks compare against it to detect that the row has since been
     * rebound.
     */
    private lateinit var item: MenuItem

    fun bind(item: MenuItem) {
        this.item = item
        val image = item.appropriateImage
        // The first request decodes into MyAppGlideModule.Size2 rather than a drawable. Only its
        // width and height are used, to choose the final transform.
        GlideApp.with(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem))
            .`as`(MyAppGlideModule.Size2::class.java)
            .apply(sizeOptions)
            .load(image)
            .into(object : SimpleTarget<MyAppGlideModule.Size2>() {

                override fun onResourceReady(
                    resource: MyAppGlideModule.Size2,
                    transition: Transition<in MyAppGlideModule.Size2>?
                ) {
                    // A late answer for an item this reused row no longer shows is dropped.
                    if (item !== this@MenuItemViewHolder.item) return
                    GlideApp.with(itemView)
                        .load(image)
                        .fitCenter()
                        .apply {
                            // A taller-than-wide image, e.g. 600x800, gets plain fitCenter. A
                            // landscape or square one, e.g. 800x600 or 500x500, gets FitCenter
                            // then 4dp RoundedCorners, and transforms replaces the earlier
                            // fitCenter.
                            if (resource.height > resource.width) {
                                into(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem))
                            } else {
                                transforms(
                                    FitCenter(),
                                    RoundedCorners(Utils.dpToPxInt(itemView.context, 4f))
                                )
                                    .into(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem))
                            }
                        }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (item !== this@MenuItemViewHolder.item) return
                    // On failure the error drawable replaces the picture of the still-current
                    // item. If that drawable is null, the image is cleared.
                    itemView.findViewById<AppCompatImageView>(R.id.imageViewItem).setImageDrawable(errorDrawable)
                }

            })

        itemView.findViewById<AppCompatTextView>(R.id.textViewName).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).text = item.description

        // A null or unreadable price leaves priceValue null, so the price text is cleared.
        val priceValue = item.price?.toDoubleOrNull()?.let { value ->
            val symbol = itemView.context.getString(R.string.currency) + " "
            // Locale.US fixes comma grouping and a dot decimal. The currency string plus a space
            // prefixes positive values only, so a negative price shows just a minus sign.
            val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
            formatter.applyPattern("#,##0.00")
            formatter.setPositivePrefix(symbol)
            // CEILING rounds up at two decimals: 12.341 becomes "12.35" and 1234.5 becomes
            // "1,234.50", each after the prefix.
            formatter.setRoundingMode(RoundingMode.CEILING)
            formatter.format(value)
        }
        itemView.findViewById<AppCompatTextView>(R.id.textViewPrice).text = priceValue

        // Created by
        if (!inMenu) {
            val instagramHandle = item.user?.profile?.instagramHandle
            // An Instagram handle wins: the button becomes clickable and accent-coloured and shows
            // "@handle". Without one, a non-empty first name shows as black, non-clickable text of
            // first and last name.
            if (!TextUtils.isEmpty(instagramHandle)) {
                itemView.findViewById<AppCompatTextView>(R.id.textViewCreatedByLabel).visibility = View.VISIBLE
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).visibility = View.VISIBLE
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).isClickable = true
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).setTextColorResource(R.color.colorAccent)
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).text = "@" + item.user?.profile?.instagramHandle
            } else {
                val firstName = item.user?.profile?.firstName
                if (!TextUtils.isEmpty(firstName)) {
                    itemView.findViewById<AppCompatTextView>(R.id.textViewCreatedByLabel).visibility = View.VISIBLE
                    itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).visibility = View.VISIBLE
                    itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).isClickable = false
                    itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).setTextColorResource(R.color.black)
                    itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).text = item.user?.profile?.firstName + " " + item.user?.profile?.lastName
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.textViewCreatedByLabel).visibility = View.GONE
                    itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).visibility = View.GONE
                }
            }
        } else {
            // In a menu only createdByUser counts, shown as a clickable "@" link.
            if (!TextUtils.isEmpty(item.createdByUser)) {
                itemView.findViewById<AppCompatTextView>(R.id.textViewCreatedByLabel).visibility = View.VISIBLE
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).visibility = View.VISIBLE
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).isClickable = true
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).setTextColorResource(R.color.colorAccent)
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).text = "@" + item.createdByUser
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.textViewCreatedByLabel).visibility = View.GONE
                itemView.findViewById<MaterialButton>(R.id.buttonCreatedBy).visibility = View.GONE
            }
        }
    }
}
