/*
 * Fills one list row with a burger's rank, order count, name, image, description and price, and
 * passes share and image-change taps to the adapter's listener. The click handlers are set up once
 * in init and read the item field, which bind replaces each time the row is reused, so every tap
 * acts on the item bound last. setDescription keeps both the full text and a shortened, styled
 * version so the description tap can switch between them.
 */
package com.midarex.uburger.features.tabbedpage.myburger

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.util.GlideApp

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class MyBurgerViewHolder(itemView: View, listener: MyBurgerListAdapter.OnItemClickListener) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Set by bind and read by the click handlers, so one set of listeners serves whatever item the
     * recycled row currently shows.
     */
    private lateinit var item: PreviewBurgerData
    /**
     * Assigned only when the description is longer than 60 characters; the toggle in init reads it
     * only under the same length check.
     */
    private lateinit var shortDescription: SpannableStringBuilder
    /**
     * Holds the full text of the current description; its length decides whether tapping the
     * description does anything.
     */
    private var itemDescription = ""
    init {
        itemView.findViewById<MaterialButton>(R.id.buttonShare).setOnClickListener {
            listener.onShareItemClicked(it, item)
        }

        // Shared by the camera icon and the item image, and both hand over the item image view so
        // the listener can put a new picture into it.
        val setImageListener: View.OnClickListener = View.OnClickListener {
            listener.onChangeImageItemClicked(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem), item)
        }

        itemView.findViewById<AppCompatImageView>(R.id.imageViewCamera).setOnClickListener(setImageListener)
        itemView.findViewById<AppCompatImageView>(R.id.imageViewItem).setOnClickListener(setImageListener)

        // Toggles between the full description and the truncated one
        itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).setOnClickListener {
            // The shown text is checked for the "more" string: if it is there, the short form is
            // showing and the full text replaces it, otherwise the short form is shown again.
            if (itemDescription.length > 60) {
                itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).setText(
                    if (itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).text.toString().contains(itemView.context.getString(R.string.common_text_more))) itemDescription else shortDescription
                )
            }
        }
    }

    fun bind(item: PreviewBurgerData) {
        this.item = item

        // A null or zero rank counts as not yet ranked; rank 3 of 20 fills the first string, while
        // rank 0 gets the second.
        item.rank.let {
            if ((it ?: 0) > 0) itemView.findViewById<AppCompatTextView>(R.id.textViewRank).text =
                itemView.context.getString(R.string.your_rank_is__out_of_, item.rank, item.totalRank)
            else itemView.findViewById<AppCompatTextView>(R.id.textViewRank).text =
                itemView.context.getString(R.string.your_burger_will_be_ranked_in_a_few)

        }

        // Only counts above one use the numbered string; null, 0 and 1 all show the single-order
        // text.
        itemView.findViewById<AppCompatTextView>(R.id.textViewOrders).text =
            if (item.orderedCount.let { (it ?: 0) > 1 }) itemView.context.getString(
                R.string.my_burger_text_order,
                item.orderedCount.toString()
            ) else itemView.context.getString(R.string.my_burger_text_order_only_one)
        itemView.findViewById<AppCompatTextView>(R.id.textViewName).text = item.name

        // The customer's own image is used when present, otherwise the default image.
        GlideApp.with(this.itemView)
            .load(item.customerImage ?: item.image)
            .into(itemView.findViewById<AppCompatImageView>(R.id.imageViewItem))

        setDescription()

        // When the price is null, run is skipped and the text is set to null. CEILING rounds up,
        // so 12.341 shows as "QR 12.35" and 1234.5 as "QR 1,234.50".
        itemView.findViewById<AppCompatTextView>(R.id.textViewPrice).text = item.price?.run {
            (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply {
                applyPattern("#,##0.00")
                positivePrefix = "QR "
                roundingMode = RoundingMode.CEILING
            }.format(this)

        }
    }

    private fun setDescription() {
        // A null description is shown as an empty one, so a reused row keeps none of the last.
        (item.description ?: "").run {
            itemDescription = this
            // Long descriptions are cut to 60 characters followed by a highlighted "more" marker
            if (itemDescription.length > 60) {
                val shortText = this.substring(0, 60)
                    .plus(itemView.context.getString(R.string.common_text_more))
                shortDescription = SpannableStringBuilder(shortText)
                // The colour span here and the bold span on the next line cover the same range,
                // from where the "more" string starts in the shortened text to its end.
                shortDescription.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.text_color_4)), shortDescription.indexOf(itemView.context.getString(R.string.common_text_more)), shortDescription.indexOf(itemView.context.getString(R.string.common_text_more)) + itemView.context.getString(R.string.common_text_more).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                shortDescription.setSpan(StyleSpan(Typeface.BOLD), shortDescription.indexOf(itemView.context.getString(R.string.common_text_more)), shortDescription.indexOf(itemView.context.getString(R.string.common_text_more)) + itemView.context.getString(R.string.common_text_more).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).text = shortDescription
            }
            else itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).text = this
        }
    }
}
