/*
 * A response type extending BaseClass whose data key holds a UserData, which is empty by default.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.BaseClass

open class UserResponse: BaseClass()
{
    @Expose
    var data: UserData? = UserData()

}
