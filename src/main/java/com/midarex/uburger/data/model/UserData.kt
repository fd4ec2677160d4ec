package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.Data

import java.util.ArrayList

/**
 * Holds the user, their addresses and the token; addresses starts as an empty list, so it is
 * non-null when the payload omits it.
 */
open class UserData : Data()
{
    @Expose
    private var user: User? = null

    @Expose
    private var addresses = ArrayList<Address>()

    @Expose
    private var token: String? = ""

    fun getUser(): User?
    {
        return user
    }

    fun setUser(user: User?)
    {
        this.user = user
    }

    fun getAddresses(): ArrayList<Address>
    {
        return addresses
    }

    fun setAddresses(addresses: ArrayList<Address>)
    {
        this.addresses = addresses
    }

    fun getToken(): String?
    {
        return token
    }

    fun setToken(token: String?)
    {
        this.token = token
    }
}
