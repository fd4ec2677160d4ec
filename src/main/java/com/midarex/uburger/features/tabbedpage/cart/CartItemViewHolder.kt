/*
 * Binds one cart row's views to a CartItem and passes taps on the image, quantity buttons,
 * name-tag button and edit button to listeners that the adapter assigns after construction. Click
 * handlers are wired once in init and read adapterPosition and the stored item only when tapped,
 * so a recycled holder reports the row it currently shows. Until bind has run, item is null: the
 * name-tag tap then sends an empty list and id 0, and edit sends null. The subtract button reports
 * clicks through an RxJava observable rather than a direct listener.
 */
package com.midarex.uburger.features.tabbedpage.cart

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.util.DebouncingOnClickListener
import com.midarex.uburger.util.GlideApp

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.SoftReference
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class CartItemViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Listener fields stay null until the adapter sets them; each handler uses a safe call, so a
     * tap with no listener does nothing.
     */
    var quantityControlListener: CartItemsListAdapter.QuantityControlListener? = null
    var addEditNameTagsListener: CartItemsListAdapter.AddEditNameTagsListener? = null
    var onCartItemImageClicked: CartItemsListAdapter.OnCartItemImageClicked? = null
    /**
     * The last CartItem passed to bind, read by the name-tag and edit handlers, so it always
     * reflects the row on screen.
     */
    private var item: CartItem? = null

    init {
        val imageViewCartItemImage = itemView.findViewById<ImageView>(R.id.imageViewCartItemImage)
        imageViewCartItemImage.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // adapterPosition is read at tap time and can be RecyclerView.NO_POSITION (-1)
                // during adapter updates; that value reaches the listener unchanged.
                onCartItemImageClicked?.onImageClicked(itemView, adapterPosition)
            }
        })

        val imageButtonAddQuantity = itemView.findViewById<MaterialButton>(R.id.imageButtonAddQuantity)
        imageButtonAddQuantity.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                quantityControlListener?.onAddMoreQuantity(itemView, adapterPosition)
            }
        })

        val imageButtonSubtractQuantity = itemView.findViewById<MaterialButton>(R.id.imageButtonSubtractQuantity)
        // Each click arrives as an emission observed on the main thread, and onNext turns it into
        // a subtract request for the current position.
        createClickObservable(SoftReference(imageButtonSubtractQuantity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {

                    override fun onSubscribe(disposable: Disposable) {
                    }

                    override fun onError(throwable: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: Any) {
                        quantityControlListener?.onSubtractQuantity(itemView, adapterPosition)
                    }
                })

        val buttonNameTags = itemView.findViewById<MaterialButton>(R.id.buttonNameTags)
        buttonNameTags.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // A new list is filled from item.nameTags, so the listener gets its own list
                // rather than the item's; with no bound item the list is empty and the id falls
                // back to 0.
                val nameTags = ArrayList<String>()
                nameTags.addAll(item?.nameTags ?: arrayListOf())
                addEditNameTagsListener?.onAddEditNameTagButtonClicked(itemView, adapterPosition, nameTags, item?.localId ?: 0)
            }
        })

        val buttonEdit = itemView.findViewById<MaterialButton>(R.id.buttonEdit)
        buttonEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // item is passed as is and is null if bind has not yet run.
                addEditNameTagsListener?.onEditClicked(itemView, adapterPosition, item)
            }
        })
    }

    /**
     * Stores the item for the click handlers, then fills name, currency, price, quantity, name-tag
     * button and image, looking each view up by id on every call.
     */
    fun bind(item: CartItem) {
        this.item = item

        val textViewItemName = itemView.findViewById<TextView>(R.id.textViewItemName)
        textViewItemName.text = item.description

        val textViewCurrency = itemView.findViewById<TextView>(R.id.textViewCurrency)
        textViewCurrency.text = itemView.context.getString(R.string.currency)

        val textViewTotalPrice = itemView.findViewById<TextView>(R.id.textViewTotalPrice)
        val totalPrice = item.totalPrice
        // The "#,##0.00" pattern with CEILING rounds up to two decimals, so 1234.561 shows as
        // "1,234.57" and 0.5 as "0.50".
        val priceFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
        priceFormat.applyPattern("#,##0.00")
        priceFormat.roundingMode = RoundingMode.CEILING
        textViewTotalPrice.text = priceFormat.format(totalPrice)

        val textViewItemQuantity = itemView.findViewById<TextView>(R.id.textViewItemQuantity)
        val quantity = item.quantity
        // The "#,##0" pattern with CEILING shows whole numbers with grouping, so 1500 shows as
        // "1,500"; any fraction would round up.
        val quantityFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
        quantityFormat.applyPattern("#,##0")
        quantityFormat.roundingMode = RoundingMode.CEILING
        textViewItemQuantity.text = quantityFormat.format(quantity)

        val buttonNameTags = itemView.findViewById<MaterialButton>(R.id.buttonNameTags)
        // INVISIBLE keeps the button's space in the layout when the item has no tag.
        buttonNameTags.visibility = if (item.hasTag) View.VISIBLE else View.INVISIBLE
        // Both branches set text and colors, so a recycled holder never keeps the previous row's
        // label or style: no tags gives the add label with the accent fill, and existing tags give
        // the edit label with a transparent fill.
        if (item.nameTags.isEmpty()) {
            itemView.findViewById<MaterialButton>(R.id.buttonNameTags).text = itemView.context.getText(R.string.add_name_tag)
            makeButtonSelected(itemView.findViewById(R.id.buttonNameTags))
        } else {
            itemView.findViewById<MaterialButton>(R.id.buttonNameTags).text = itemView.context.getText(R.string.edit_name_tag)
            makeButtonNotSelected(itemView.findViewById(R.id.buttonNameTags))
        }

        val imageViewCartItemImage = itemView.findViewById<ImageView>(R.id.imageViewCartItemImage)
        // The image is center-cropped with a placeholder while loading; its corner radius comes
        // from Utils.convertDIPToPixels with 4.
        GlideApp.with(itemView)
                .load(item.imageUrl)
                .centerCrop()
                .placeholder(R.drawable.ic_main)
                .apply(RequestOptions.bitmapTransform(
                        RoundedCorners(Utils.convertDIPToPixels(itemView.context, 4))))
                .into(imageViewCartItemImage)

    }

    /**
     * Accent fill with a white ripple; the text color matches the other style.
     */
    private fun makeButtonSelected(selectedButton: MaterialButton) {
        selectedButton.setTextColor(ContextCompat.getColor(selectedButton.context, R.color.text_color_7))
        selectedButton.backgroundTintList = ContextCompat.getColorStateList(selectedButton.context, R.color.colorAccent)
        selectedButton.rippleColor = ContextCompat.getColorStateList(selectedButton.context, R.color.white)
    }

    /**
     * Transparent fill with an accent ripple, so the button reads as plain text.
     */
    private fun makeButtonNotSelected(notSelectedButton: MaterialButton) {
        notSelectedButton.setTextColor(ContextCompat.getColor(notSelectedButton.context, R.color.text_color_7))
        notSelectedButton.backgroundTintList = ContextCompat.getColorStateList(notSelectedButton.context, R.color.transparent)
        notSelectedButton.rippleColor = ContextCompat.getColorStateList(notSelectedButton.context, R.color.colorAccent)
    }

    // Emits an item on each debounced click of the referenced button; the listener is removed on dispose.
    private fun createClickObservable(buttonSoftReference: SoftReference<Button>): Observable<Any> {
        // The soft reference does not keep the button alive; if get() returns null at subscribe
        // time, no listener is set and nothing is ever emitted.
        return Observable.create { emitter ->
            val clickListener = object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    // The payload carries no data; the subscriber only reacts to the fact that an
                    // item arrived.
                    emitter.onNext("")
                }
            }

            buttonSoftReference.get()?.setOnClickListener(clickListener)
            // Runs when the subscription is disposed and clears the listener only if the button
            // can still be reached.
            emitter.setCancellable {
                buttonSoftReference.get()?.setOnClickListener(null)
            }
        }
    }

}
