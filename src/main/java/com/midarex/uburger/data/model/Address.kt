/*
 * Holds an address record that Gson fills from JSON, Realm stores under the class name
 * AddressUburger keyed by id, and Android passes between components as a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, so a field added on one
 * side must be added on the other at the same place. The nullable lat and lng are each preceded by
 * an Int flag that the reader checks before reading a Double.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass(name = "AddressUburger")
open class Address(
        @Expose
        @PrimaryKey
        @SerializedName("id")
        var id: Int = 0,
        @Expose
        @SerializedName("user_id")
        var userId: String? = "",
        @Expose
        @SerializedName("name")
        var name: String? = "",
        @Expose
        @SerializedName("description")
        var description: String? = "",
        @Expose
        @SerializedName("building")
        var building: String? = "",
        @Expose
        @SerializedName("direction")
        var direction: String? = "",
        @Expose
        @SerializedName("lat")
        var lat: Double? = 0.0,
        @Expose
        @SerializedName("lng")
        var lng: Double? = 0.0,
        @Expose
        @SerializedName("tag")
        var tag: String? = "",
        @Expose
        @SerializedName("default")
        var default: Int = 0
) : RealmObject(), Parcelable {
    /**
     * Tag comes first, then name when tag is null, then an empty string; an empty tag is not null,
     * so it still wins over name.
     */
    override fun toString(): String {
        return tag ?: name ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(userId)
            writeString(name)
            writeString(description)
            writeString(building)
            writeString(direction)
            // The flag lets the reader restore null: lat 4.5 writes 1 then 4.5, while a null lat
            // writes only 0.
            if (lat != null) {
                writeInt(1)
                writeDouble(lat as Double)
            } else {
                writeInt(0)
            }
            if (lng != null) {
                writeInt(1)
                writeDouble(lng as Double)
            } else {
                writeInt(0)
            }
            writeString(tag)
            writeInt(default)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val ID = "id"
        const val IS_DEFAULT = "isDefault"

        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(source: Parcel) : Address {
                // Arguments follow constructor order, which matches the write order above; a 0
                // flag turns lat or lng into null without reading a Double.
                return Address(
                        source.readInt(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (0 != source.readInt()) source.readDouble() else null,
                        if (0 != source.readInt()) source.readDouble() else null,
                        source.readString(),
                        source.readInt())
            }

            override fun newArray(size: Int): Array<Address?> {
                return arrayOfNulls(size)
            }
        }
    }
}
