/*
 * Response whose data key holds AllAddresses, starting as a fresh instance rather than null.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class GetAllAddressesResponse : BaseClass() {
    @SerializedName("data")
    @Expose
    var data: AllAddresses? = AllAddresses()
}
