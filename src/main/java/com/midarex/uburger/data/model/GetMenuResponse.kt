/*
 * Response wrapping GetMenuData under its field name data, starting as an empty payload.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.BaseClass

open class GetMenuResponse : BaseClass() {
    @Expose
    var data: GetMenuData? = GetMenuData()
}
