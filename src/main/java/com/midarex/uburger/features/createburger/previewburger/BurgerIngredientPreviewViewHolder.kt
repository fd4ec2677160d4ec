/*
 * Shows one burger preview row by loading the ingredient's flatImage with GlideApp into
 * imageViewIngredient, which is looked up again on each bind.
 */
package com.midarex.uburger.features.createburger.previewburger

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.util.GlideApp

class BurgerIngredientPreviewViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Ingredient){

            GlideApp.with(itemView).load(item.flatImage).into(itemView.findViewById<ImageView>(R.id.imageViewIngredient))

        }
}
