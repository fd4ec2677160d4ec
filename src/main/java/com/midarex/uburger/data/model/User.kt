/*
 * Defines the user record that Realm stores under the name UserUburger, that Gson fills from the
 * API, and that can be written to a Parcel to pass between Android components. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: id, username, name, active,
 * email, profile.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Realm needs an open class with a no-argument constructor, and because every parameter has a
 * default, Kotlin provides one.
 */
@RealmClass(name = "UserUburger")
open class User(
    @Expose
    @PrimaryKey
    var id: Int? = 0,

    @Expose
    var username: String? = "",

    @Expose
    var name: String? = "",

    @Expose
    var active: Int? = 0,

    @Expose
    var email: String? = "",

    @Expose
    var profile: Profile? = Profile()
) : RealmObject(), Parcelable
{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        val currentId = id
        // For example, id = 5 writes 1 then 5, while null writes only 0, so the reader must not
        // read a second int.
        if (currentId != null) {
            parcel.writeInt(1)
            parcel.writeInt(currentId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(username)
        parcel.writeString(name)
        val currentActive = active
        if (currentActive != null) {
            parcel.writeInt(1)
            parcel.writeInt(currentActive)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeParcelable(profile, flags)
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Kotlin evaluates these arguments left to right, which keeps the reads in the order
            // they were written, and any non-zero flag counts as present.
            return User(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readParcelable(User::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }

}
