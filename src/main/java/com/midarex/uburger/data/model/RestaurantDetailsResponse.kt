/*
 * Carries a RestaurantData under data, starting as an empty RestaurantData instance.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.BaseClass

open class RestaurantDetailsResponse : BaseClass(){
    @Expose
    var data: RestaurantData? = RestaurantData()
}
