/*
 * Wraps a NotificationData under "data", defaulting to an empty one when the key is absent.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class NotificationResponse:BaseClass() {

    @Expose
    @SerializedName("data")
    var data: NotificationData? = NotificationData()
}
