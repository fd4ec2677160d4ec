/*
 * Stores a contact in Realm keyed by id; every parameter has a default, which gives the
 * no-argument constructor Realm needs.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Contact(
    @PrimaryKey
    @Expose
    var id: String? = "",
    @Expose
    var name: String? = "",
    @Expose
    var number: String? = ""
) : RealmObject()
