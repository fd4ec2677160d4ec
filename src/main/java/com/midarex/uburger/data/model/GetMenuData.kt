/*
 * Data payload holding a menu's category items, starting as an empty list.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.Data

open class GetMenuData : Data() {
    @Expose
    var items: ArrayList<CategoryMenuItem> = ArrayList()
}
