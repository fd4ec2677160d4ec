/*
 * Wraps a MyBurgerData under "data", defaulting to an empty one when the key is absent.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class MyBurgerResponse:BaseClass() {

    @Expose
    @SerializedName("data")
    var data: MyBurgerData? = MyBurgerData()
}
