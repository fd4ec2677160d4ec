/*
 * Response that adds the user payload, read from the JSON key data, to BaseClass.
 */
package com.lanlera.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class LoginResponse : BaseClass() {
    @Expose
    @SerializedName("data")
    var data: UserData? = null
}
