/*
 * Describes one line of an order, mapped from JSON by Gson and sent as a Parcelable; its nested
 * sub item is written inline after a presence flag.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OrderItem(
    @Expose
    var id: Int = 0,
    @Expose
    @SerializedName("item_id") var itemId: Int = 0,
    @Expose
    var quantity: String? = "",
    @Expose
    var item: OrderSubItem? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(itemId)
        parcel.writeString(quantity)
        // A flag of 1 means an OrderSubItem follows directly in the parcel, and 0 means item was
        // null and nothing follows.
        item?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            // Reads the fields in write order, and the flag decides whether to parse a sub item or
            // pass null.
            return OrderItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() != 0) { OrderSubItem.createFromParcel(parcel) } else { null }
            )
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
