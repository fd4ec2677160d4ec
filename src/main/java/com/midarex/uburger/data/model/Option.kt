/*
 * Stores an option row in Realm, keyed by id, and maps it from JSON through Gson, with the item_id
 * key filling itemId. It also moves between Android components as a Parcelable, writing four
 * fields in a fixed order that the creator reads back in that same order.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Option(
    @PrimaryKey
    @Expose
    var id: Int = 0,
    @Expose
    var price: String? = "",
    @Expose
    @SerializedName("item_id")
    var itemId: Int = 0,
    @Expose
    var name: String? = ""
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel exactly: id, price, itemId, then name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(price)
        parcel.writeInt(itemId)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
