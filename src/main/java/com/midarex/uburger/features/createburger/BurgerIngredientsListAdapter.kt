/*
 * Adapter for a selectable ingredient list that keeps the selection in selectedIngredients and
 * matches entries by id rather than by object. Each click toggles the tapped item and reports it
 * to onItemClickListener. In single-choice mode it then deselects the oldest selection so that at
 * most one remains, and reports that position as well. onBindViewHolder reads the same list to
 * draw each row's selected state.
 */
package com.midarex.uburger.features.createburger

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Ingredient

class BurgerIngredientsListAdapter : RecyclerView.Adapter<BurgerIngredientViewHolder>() {

    var itemsList : ArrayList<Ingredient> = ArrayList()
    var selectedIngredients: ArrayList<Ingredient> = ArrayList()
    /**
     * Must be assigned before the first click; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClickListener
    var isSingleChoice = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BurgerIngredientViewHolder {

        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_burger_ingredient, parent, false)
        val holder = BurgerIngredientViewHolder(v)
        holder.itemView.setOnClickListener {

            toggleIngredientFromToSelected(holder.adapterPosition)
            onItemClickListener.onItemClicked(v, holder.adapterPosition)

            if (isSingleChoice) {
                // With A selected, tapping B makes the list [A, B]; A at index 0 is then toggled
                // off, leaving [B]. Tapping the only selected item again simply empties the list.
                if (selectedIngredients.size > 1) {
                    val firstIngredient = selectedIngredients[0]
                    val firstIngredientIndex =
                        itemsList.indexOfFirst { ingredient -> ingredient.id == firstIngredient.id }
                    toggleIngredientFromToSelected(firstIngredientIndex)
                    onItemClickListener.onItemClicked(v, firstIngredientIndex)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BurgerIngredientViewHolder, position: Int) {

        val ingredient = itemsList[position]
        val isSelected = selectedIngredients.any { selected -> selected.id == ingredient.id }
        holder.bind(ingredient, isSelected)
    }

    override fun getItemCount(): Int = itemsList.size

    private fun toggleIngredientFromToSelected(position: Int) {
        val ingredient = itemsList[position]
        // Removal by id drops every entry with that id, and notifyItemChanged rebinds the row so
        // its activated state updates.
        if (selectedIngredients.any { selected -> selected.id == ingredient.id }) {
            selectedIngredients.removeAll { selected -> selected.id == ingredient.id }
        } else {
            selectedIngredients.add(ingredient)
        }
        notifyItemChanged(position)
    }

    interface OnItemClickListener {
        fun onItemClicked(view: View, position: Int)
    }
}
