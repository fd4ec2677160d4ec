/*
 * Callbacks the preview screen implements to receive loaded burger data and to learn that a cart
 * write finished.
 */
package com.midarex.uburger.features.createburger.previewburger

import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.features.base.MvpView

interface PreviewBurgerView : MvpView {

    fun onSelectedIngredientsRetrievedSuccessfully(previewBurgerData: PreviewBurgerData)
    fun onIngredientCreatedSuccessfully()
}
