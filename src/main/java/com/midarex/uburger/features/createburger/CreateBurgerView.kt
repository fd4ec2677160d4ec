package com.midarex.uburger.features.createburger

import com.midarex.uburger.data.model.IngredientGroup
import com.midarex.uburger.features.base.MvpView

interface CreateBurgerView : MvpView {

    /**
     * sections holds group names in display order, and ingredientGroups maps each name to its
     * group.
     */
    fun onIngredientsListRetrievedSuccessfully(
        sections: List<String>,
        ingredientGroups: HashMap<String, IngredientGroup>
    )
}
