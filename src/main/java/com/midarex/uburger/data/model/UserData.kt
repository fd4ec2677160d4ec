/*
 * Holds the user, their address list and a token as Gson-mapped data extending Data. The addresses
 * list stays private behind explicit accessors, and getAddresses returns the live list rather than
 * a copy.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.Data

import java.util.ArrayList

open class UserData : Data()
{
    @Expose
    var user: User? = null

    @Expose
    private var addresses = ArrayList<Address>()

    @Expose
    var token: String? = ""

    fun getAddresses(): ArrayList<Address>
    {
        return addresses
    }

    fun setAddresses(addresses: ArrayList<Address>)
    {
        this.addresses = addresses
    }

}
