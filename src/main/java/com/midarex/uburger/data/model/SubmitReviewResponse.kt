/*
 * Carries a Data payload that stays null unless set, extending BaseClass.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.BaseClass
import com.lanlera.data.model.Data

open class SubmitReviewResponse : BaseClass(){
    @Expose
    var data: Data? = null
}
