/*
 * Contract the home screen implements to receive restaurant details for display.
 */
package com.midarex.uburger.features.tabbedpage.home

import com.midarex.uburger.data.model.RestaurantData
import com.midarex.uburger.features.base.MvpView

interface HomeView: MvpView {
    fun showRestaurantDetails(data: RestaurantData)
}
