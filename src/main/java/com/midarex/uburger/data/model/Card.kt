/*
 * Represents a payment card as Gson reads it, made Parcelable so it can move between Android
 * components; its nested CardUser is written inline after a presence flag.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Card(
    @Expose
    var id: Int = 0,
    @Expose
    @SerializedName("desc")
    var description: String? = "",
    @Expose
    var user: CardUser? = CardUser()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(description)
        // Writes 1 and then the user's own fields, or only 0 when user is null; createFromParcel
        // reads the flag first and calls CardUser.CREATOR only when it is nonzero.
        if(user != null) {
            parcel.writeInt(1)
            user!!.writeToParcel(parcel, 0)
        }
        else
            parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card {
            return Card(
                parcel.readInt(),
                parcel.readString(),
                if(0 != parcel.readInt()) CardUser.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }
}
