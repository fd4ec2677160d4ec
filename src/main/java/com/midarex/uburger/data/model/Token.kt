/*
 * Persists a token in Realm as TokenUburger, one row per xDeviceId primary key.
 */
package com.midarex.uburger.data.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass(name = "TokenUburger")
open class Token(@PrimaryKey var xDeviceId: String? = "", var token: String? = "") : RealmObject()
