/*
 * Holds a card owner with stripe id, card brand and last four digits, read by Gson and written to
 * a Parcel either alone or inline inside a Card. The writer and reader handle ten values in one
 * fixed order, so reordering either side shifts every later read.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CardUser(
    @Expose
    var id: Int = 0,
    @Expose
    var username: String? = "",
    @Expose
    var name: String? = "",
    @Expose
    var active: Int = 0,
    @Expose
    var default: Int = 0,
    @Expose
    @SerializedName("deleted_at")
    var deletedAt: String? = "",
    @Expose
    @SerializedName("stripe_id")
    var stripeId: String? = "",
    @Expose
    @SerializedName("card_brand")
    var cardBrand: String? = "",
    @Expose
    @SerializedName("card_last_four")
    var cardLastFour: String? = "",
    @Expose
    @SerializedName("trial_ends_at")
    var trialEndsAt: String? = ""
): Parcelable {
    /**
     * Strings are written as they are, null included; active and default need no null flag because
     * they are non-null Ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(username)
        parcel.writeString(name)
        parcel.writeInt(active)
        parcel.writeInt(default)
        parcel.writeString(deletedAt)
        parcel.writeString(stripeId)
        parcel.writeString(cardBrand)
        parcel.writeString(cardLastFour)
        parcel.writeString(trialEndsAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardUser> {
        /**
         * Reads in write order: id, then username and name as strings, then active and default as
         * Ints, then the remaining five strings.
         */
        override fun createFromParcel(parcel: Parcel): CardUser {
            return CardUser(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardUser?> {
            return arrayOfNulls(size)
        }
    }
}
