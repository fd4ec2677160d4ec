/*
 * Holds the array of Post items from the response's data key, and it stays null until Gson or
 * setData fills it.
 */
package com.midarex.uburger.data.model.social

import com.google.gson.annotations.Expose

class InstagramMediaResponse
{
    @Expose
    private var data: Array<Post>? = null

    fun getData(): Array<Post>?
    {
        return data
    }

    fun setData(data: Array<Post>?)
    {
        this.data = data
    }
}
