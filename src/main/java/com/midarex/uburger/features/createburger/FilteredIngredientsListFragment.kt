/*
 * Shows one ingredient group's items in a three-column grid and passes a tapped ingredient to
 * onIngredientUnderCategoryClickListener, which is lateinit and must be assigned before any tap.
 * Everything shown comes from the arguments bundle: groupId, the group's ingredients and the
 * selected ingredients. onViewCreated reads groupId before setupRecyclerView, because the
 * adapter's single-choice mode depends on it, and then populateData fills the adapter.
 */
package com.midarex.uburger.features.createburger

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlera.ui.adapter.ItemOffsetDecoration
import com.lanlera.util.EndlessRecyclerViewScrollListener
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.features.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_filtered_ingredients.*

import org.jetbrains.anko.dimen

class FilteredIngredientsListFragment : BaseFragment() {

    companion object {
        fun newInstance() = FilteredIngredientsListFragment()
    }

    lateinit var onIngredientUnderCategoryClickListener: FiltersIngredientsPagerAdapter.OnIngredientUnderCategoryClickListener
    var groupId: Int? = 0
    private val burgerIngredientsListAdapter = BurgerIngredientsListAdapter()

    override val layout = R.layout.fragment_filtered_ingredients

    override fun onFragmentInteraction(uri: Uri?) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an arguments bundle groupId becomes null, so no selection passes the group
        // filter in populateData and single-choice stays off.
        groupId = arguments?.getInt("groupId", 0)

        setupRecyclerView()

        val allIngredients = arguments?.getParcelableArrayList<Ingredient>("ingredients")
        val selectedIngredients =
            arguments?.getParcelableArrayList<Ingredient>("selectedIngredients")

        populateData(allIngredients ?: ArrayList(), selectedIngredients ?: ArrayList())
    }

    private fun populateData(
        ingredients: List<Ingredient>,
        selectedIngredients: ArrayList<Ingredient>
    ) {

        val oldSize = burgerIngredientsListAdapter.itemsList.size
        burgerIngredientsListAdapter.itemsList.addAll(ingredients)
        // Only selections whose groupId equals this fragment's group are kept, so selections from
        // other groups are ignored here.
        burgerIngredientsListAdapter.selectedIngredients.addAll(
            selectedIngredients.filter { it.groupId == groupId })
        burgerIngredientsListAdapter.notifyItemRangeChanged(oldSize, ingredients.size)

        // The empty label appears when the adapter reports no items after adding, for example when
        // the ingredients argument is missing.
        if (burgerIngredientsListAdapter.itemCount == 0) {
            showEmpty()
        }
    }

    private fun setupRecyclerView() {

        val layoutManager = GridLayoutManager(context, 3)

        recyclerViewIngredientsList.layoutManager = layoutManager
        recyclerViewIngredientsList.addItemDecoration(ItemOffsetDecoration(requireActivity().dimen(R.dimen.item_offset_16)))

        recyclerViewIngredientsList.adapter = burgerIngredientsListAdapter

        // Only group id 1 turns on the adapter's single-choice mode; 0, null and every other id
        // leave it off.
        burgerIngredientsListAdapter.isSingleChoice = groupId == 1

        burgerIngredientsListAdapter.onItemClickListener = (object :
            BurgerIngredientsListAdapter.OnItemClickListener {
            override fun onItemClicked(view: View, position: Int) {
                // The position indexes itemsList, so the listener receives the Ingredient object
                // shown in the tapped grid cell.
                onIngredientUnderCategoryClickListener.onIngredientClicked(burgerIngredientsListAdapter.itemsList[position])
            }
        })

        recyclerViewIngredientsList.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
            }

            override fun setRefreshing(status: Boolean) {
            }

            override fun onScrolled(dx: Int, dy: Int) {
            }
        })
    }

    fun showEmpty() {
        textViewEmptyIngredients.visibility = View.VISIBLE
    }
}
