/*
 * Fills a RecyclerView of ingredient previews: each row is inflated from
 * item_burger_ingredient_preview, and the ingredient at that position is passed to the view
 * holder's bind.
 */
package com.midarex.uburger.features.createburger.previewburger

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Ingredient

class BurgerIngredientsPreviewListAdapter
    : RecyclerView.Adapter<BurgerIngredientPreviewViewHolder>(){

    // Assigning a new list triggers no notify call, so rows only update after the caller notifies
    // the adapter.
    var itemsList: List<Ingredient> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BurgerIngredientPreviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_burger_ingredient_preview, parent, false)
        return BurgerIngredientPreviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: BurgerIngredientPreviewViewHolder, position: Int) {
        holder.bind(itemsList[position])
    }

    // The row count follows itemsList, so an empty list shows no rows.
    override fun getItemCount(): Int {
        return itemsList.size
    }
}
