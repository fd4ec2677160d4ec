/*
 * Turns each section name into one FilteredIngredientsListFragment page and passes it the matching
 * group's id, its ingredients and the current selection through a Bundle. A tap on an ingredient
 * in any page comes back through the shared click listener, which toggles that ingredient in the
 * single selectedIngredients list and then tells onSelectedIngredientsChangedListener.
 * setSelectedIngredients swaps in a new list and calls notifyDataSetChanged.
 * getSelectedIngredientsSorted sorts that same list in place by orderValue.
 */
package com.midarex.uburger.features.createburger

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.data.model.IngredientGroup

class FiltersIngredientsPagerAdapter(fm: FragmentManager, var sectionsList: List<String>, var categoryIngredients: HashMap<String, IngredientGroup>) : FragmentStatePagerAdapter(fm) {

    var onSelectedIngredientsChangedListener: OnSelectedIngredientsChangedListener? = null

    /**
     * One list is shared by every page, and getSelectedIngredientsSorted returns this same object
     * rather than a copy.
     */
    private var selectedIngredients: ArrayList<Ingredient> = ArrayList()

    fun setSelectedIngredients(selectedIngredients: ArrayList<Ingredient>) {
        this.selectedIngredients = selectedIngredients
        notifyDataSetChanged()
    }

    private val onIngredientUnderCategoryClickListener = object : OnIngredientUnderCategoryClickListener{
        override fun onIngredientClicked(ingredient: Ingredient) {
            this@FiltersIngredientsPagerAdapter.toggleIngredientFromToSelected(ingredient)
        }
    }

    fun getSelectedIngredientsSorted(): ArrayList<Ingredient> {
        // A list of zero or one items is already in order, so the sort is skipped; otherwise the
        // stored order itself changes.
        if(selectedIngredients.size > 1){
            selectedIngredients.sortBy { it.orderValue } //sort list according to the orderValue
        }

        return selectedIngredients
    }

    fun toggleIngredientFromToSelected(ingredientTobeToggled: Ingredient){

        // Ingredients are matched by id, not by object equality, so a different instance with the
        // same id counts as selected.
        val exists = selectedIngredients.any{ it.id == ingredientTobeToggled.id }

        if(exists)
            // removeAll drops every entry with that id, so any duplicates go together.
            selectedIngredients.removeAll{ ingredient -> ingredient.id == ingredientTobeToggled.id }
        else
            selectedIngredients.add(ingredientTobeToggled)

        onSelectedIngredientsChangedListener?.onSelectedIngredientsChanged()
    }

    override fun getItem(position: Int): Fragment {
        val fragment = FilteredIngredientsListFragment()
        val bundle = Bundle()
        // The page's section name is the map key: with sectionsList ["Bread", "Meat"], position 1
        // looks up "Meat". A missing key gives groupId 0 and null ingredients.
        bundle.putInt("groupId", categoryIngredients[sectionsList.toTypedArray()[position]]?.id?:0)
        bundle.putParcelableArrayList("ingredients", categoryIngredients[sectionsList.toTypedArray()[position]]?.ingredients)
        bundle.putParcelableArrayList("selectedIngredients", selectedIngredients)
        fragment.arguments = bundle
        // The listener is set on the fragment object itself; it is not part of the Bundle
        // arguments.
        fragment.onIngredientUnderCategoryClickListener = onIngredientUnderCategoryClickListener
        return fragment
    }

    override fun getCount(): Int {
        return sectionsList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return sectionsList.toTypedArray()[position]
    }

    interface OnIngredientUnderCategoryClickListener {
        fun onIngredientClicked(ingredient: Ingredient)
    }

    interface OnSelectedIngredientsChangedListener {
        fun onSelectedIngredientsChanged()
    }

}
