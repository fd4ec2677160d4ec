/*
 * Realm record that stores a token string under a device id, which is its primary key.
 */
package com.lanlera

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Token: RealmObject() {

    @PrimaryKey
    var xDeviceId: String? = ""
    var token: String? = ""


}
