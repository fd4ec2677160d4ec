/*
 * Holds caption text set by Gson, with only a getter offered, and the text is null when absent.
 */
package com.midarex.uburger.data.model.social

import com.google.gson.annotations.Expose

class Caption
{
    @Expose
    private var text: String? = null

    fun getText(): String?
    {
        return text
    }
}
