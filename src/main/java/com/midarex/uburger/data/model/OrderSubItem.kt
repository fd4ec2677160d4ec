/*
 * Holds the item details nested inside an order line: Gson fills it from JSON, mapping item_id to
 * itemId, and it parcels as four flat fields.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OrderSubItem(
    @Expose
    var id: Int = 0,
    @Expose
    @SerializedName("item_id") var itemId: Int = 0,
    @Expose
    var name: String? = "",
    @Expose
    var price: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This is written inside OrderItem's parcel, so createFromParcel must read id, itemId, name
     * and price in exactly this order, or the outer parcel's later reads shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(itemId)
        parcel.writeString(name)
        parcel.writeString(price)
    }

    companion object CREATOR : Parcelable.Creator<OrderSubItem> {
        override fun createFromParcel(parcel: Parcel): OrderSubItem {
            return OrderSubItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderSubItem?> {
            return arrayOfNulls(size)
        }
    }
}
