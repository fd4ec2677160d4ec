/*
 * Binds an ingredient row: loads its image with Glide, marks the image activated when the
 * ingredient is selected, and shows the name and a formatted price.
 */
package com.midarex.uburger.features.createburger

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.util.GlideApp
import kotlinx.android.synthetic.main.item_burger_ingredient.view.*
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class BurgerIngredientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: Ingredient, isActivated: Boolean) = with(itemView) {

        // The same grey placeholder is shown while loading, when loading fails and when the image
        // is null.
        GlideApp.with(context)
            .load(item.image)
            .placeholder(R.drawable.placeholder_main_light_grey)
            .error(R.drawable.placeholder_main_light_grey)
            .fallback(R.drawable.placeholder_main_light_grey)
            .into(imageViewIngredient)

        imageViewIngredient.isActivated = isActivated

        textViewIngredientName.text = item.name
        // Locale.US fixes the '.' and ',' separators, and CEILING rounds up, so 12.341 shows as
        // "QR 12.35"; a null price leaves the text null.
        textViewIngredientPrice.text = item.price?.let {
            val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
            formatter.applyPattern("#,##0.00")
            formatter.positivePrefix = "QR "
            formatter.roundingMode = RoundingMode.CEILING
            formatter.format(it)
        }
    }
}
