/*
 * Wraps one LoginData read from the response's data key.
 */
package com.midarex.uburger.data.model.social

import com.google.gson.annotations.Expose

class InstagramLoginResponse
{
    @Expose
    val data = LoginData()

}
