/*
 * Binds a CategoryMenuItem to an expandable FlexibleAdapter row: it loads the image with Glide,
 * sets the name, and keeps the item so that a search-button click can report it with the row
 * position. A foreground view is shown on each bind and hidden again if the image fails to load.
 * The search button's visibility is recomputed after every bind and every expansion toggle.
 */
package com.midarex.uburger.features.tabbedpage.menu.list

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CategoryMenuItem
import com.midarex.uburger.util.GlideApp
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

class MenuCategoryViewHolder(
    itemView: View?,
    flexibleAdapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
    listener: OnMenuCategorySearchClickListener? = null
) : ExpandableViewHolder(itemView, flexibleAdapter) {

    /**
     * Null before the first bind, so clicks that arrive earlier are ignored.
     */
    private var item: CategoryMenuItem? = null

    /**
     * The click listener is attached once, when the holder is built, and reads item when the click
     * happens, so a reused holder reports its current item.
     */
    init {
        itemView?.run {
            this.findViewById<ImageButton>(R.id.imageButtonSearchItems)
                ?.setOnClickListener { view ->
                    item?.let {
                        // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being
                        // removed when the click arrives.
                        listener?.onSearchCategoryClickListener(
                            view,
                            it,
                            adapterPosition
                        )
                    }
                }
        }
    }

    fun bind(item: CategoryMenuItem) {
          // Reset on every bind because a reused holder may still have it hidden from an earlier
          // failed load.
          itemView.findViewById<View>(R.id.viewForeground).visibility = View.VISIBLE;
        // The error, placeholder and fallback cases all use the same drawable; fallback covers a
        // null item.image.
        GlideApp.with(itemView)
            .load(item.image)
            .error(R.drawable.placeholder_no_category_image)
            .placeholder(R.drawable.placeholder_no_category_image)
            .fallback(R.drawable.placeholder_no_category_image)
            .centerCrop()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still put the error drawable into the target.
                    itemView.findViewById<View>(R.id.viewForeground).visibility = View.GONE;
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves the normal display of the loaded drawable to Glide.
                    return false
                }
            })
            .into(itemView.findViewById<AppCompatImageView>(R.id.imageViewCategory))

        itemView.findViewById<AppCompatTextView>(R.id.textViewCategory)
            .text =
            item.name

        // The item must be stored before the refresh, which reads item.id.
        this.item = item
        refreshSearchIconVisibility()
    }

    override fun toggleExpansion() {
        // The superclass changes the expansion state first, so the refresh sees the new state; for
        // example, collapsing category "3" hides the button.
        super.toggleExpansion()
        refreshSearchIconVisibility()
    }

    private fun refreshSearchIconVisibility() {
        // Only the category with id "3" shows the icon. For other categories it is hidden, as the
        // layout has it, also in a holder reused from category "3".
        if (item?.id == "3") {
            // isExpanded is checked at flexibleAdapterPosition, the position FlexibleAdapter
            // tracks expansion by.
            if (mAdapter.isExpanded(flexibleAdapterPosition)) {
                itemView.findViewById<ImageButton>(R.id.imageButtonSearchItems).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<ImageButton>(R.id.imageButtonSearchItems).visibility =
                    View.GONE
            }
        } else itemView.findViewById<ImageButton>(R.id.imageButtonSearchItems).visibility = View.GONE

    }

    /**
     * Implemented by whatever is passed as listener; with the default null, search clicks do
     * nothing.
     */
    interface OnMenuCategorySearchClickListener {
        fun onSearchCategoryClickListener(
            view: View,
            categoryMenuItem: CategoryMenuItem,
            position: Int
        )
    }
}
