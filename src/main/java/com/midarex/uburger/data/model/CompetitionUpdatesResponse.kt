/*
 * Wraps a CompetitionUpdatesData page under the data key of a BaseClass response, starting as an
 * empty page.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class CompetitionUpdatesResponse : BaseClass() {
    @SerializedName("data")
    @Expose
    var data: CompetitionUpdatesData? = CompetitionUpdatesData()
}
