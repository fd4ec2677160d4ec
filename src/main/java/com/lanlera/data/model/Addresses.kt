/*
 * Holds one delivery address in Realm, filled by Gson from the JSON keys named in each
 * SerializedName, and can be passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR builds instances through that constructor.
 */
package com.lanlera.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Addresses : RealmObject,Parcelable {

    @SerializedName("area")
    var area: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("apartment_number")
    var apartmentNumber: String? = ""

    @SerializedName("city")
    var city: String? = ""

    @SerializedName("country_id")
    var countryId: String? = ""

    /**
     * Realm primary key, so two Addresses with the same id map to the same stored row.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: Int? = 0

    @SerializedName("long")
    var long: String? = ""

    @SerializedName("lat")
    var lat: String? = ""

    @SerializedName("street")
    var street: String? = ""

    @SerializedName("user_id")
    var userId: Int? = 0

    @SerializedName("delivery_notes")
    var deliveryNotes: String? = ""

    /**
     * Realm needs this no-argument constructor to create managed instances.
     */
    constructor() : super()

    /**
     * Reads must follow writeToParcel's order field for field.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns null when a null was written, and as? keeps the field null instead of
        // throwing.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        userId = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        street = parcel.readString()
        apartmentNumber = parcel.readString()
        area = parcel.readString()
        city = parcel.readString()
        long = parcel.readString()
        lat = parcel.readString()
        deliveryNotes = parcel.readString()
        countryId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used for the nullable Int fields because it writes a type tag, so null
        // survives the round trip where writeInt could not hold it.
        parcel.writeValue(id)
        parcel.writeValue(userId)
        parcel.writeString(name)
        parcel.writeString(street)
        parcel.writeString(apartmentNumber)
        parcel.writeString(area)
        parcel.writeString(city)
        parcel.writeString(long)
        parcel.writeString(lat)
        parcel.writeString(deliveryNotes)
        parcel.writeString(countryId)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The companion object is named CREATOR so that it is exposed as the static CREATOR that
     * Android looks up when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<Addresses> {
        override fun createFromParcel(parcel: Parcel): Addresses {
            return Addresses(parcel)
        }

        override fun newArray(size: Int): Array<Addresses?> {
            return arrayOfNulls(size)
        }
    }

}
