/*
 * A response type extending BaseClass whose data key is read as a plain Data object and is null
 * when the key is absent.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass
import com.lanlera.data.model.Data

open class UserVerificationResponse : BaseClass()
{
    @Expose
    @SerializedName("data")
    var data: Data? = null

}
