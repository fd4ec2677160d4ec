/*
 * One media item whose only mapped field is an optional Caption, which is null when absent.
 */
package com.midarex.uburger.data.model.social

import com.google.gson.annotations.Expose

class Post
{
    @Expose
    private var caption: Caption? = null

    fun getCaption(): Caption?
    {
        return caption
    }
}
