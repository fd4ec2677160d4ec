/*
 * BaseClass response whose data field starts as an empty Data.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass
import com.lanlera.data.model.Data

open class ChangePasswordResponse: BaseClass() {
    @SerializedName("data")
    var data: Data = Data()
}
