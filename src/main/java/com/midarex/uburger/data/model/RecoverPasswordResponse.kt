/*
 * Carries a Data payload that stays null unless the response supplies one.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.BaseClass
import com.lanlera.data.model.Data

open class RecoverPasswordResponse : BaseClass(){
    @Expose
    var data: Data? = null
}
