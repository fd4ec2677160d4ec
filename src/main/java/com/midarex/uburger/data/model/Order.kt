/*
 * Describes an order and its lines, filled from JSON by Gson and passed between Android components
 * as a Parcelable. writeToParcel and createFromParcel must keep the same field order. The nullable
 * total is preceded by a presence flag, and the item list by its count, with each item written
 * inline by OrderItem itself.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Order(
    @Expose
    var id: Int = 0,
    @Expose
    var status: String? = "",
    @Expose
    var type: String? = "",
    @Expose
    var instructions: String? = "",
    @Expose
    var quantity: String? = "",
    @Expose
    @SerializedName("user_id") var userId: String? = "",
    @Expose
    var total: Double? = 0.0,
    @Expose
    var items: ArrayList<OrderItem> = ArrayList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(status)
        parcel.writeString(type)
        parcel.writeString(instructions)
        parcel.writeString(quantity)
        parcel.writeString(userId)
        // Writes 1 and then the value, or only 0 when total is null, so the reader knows whether a
        // double follows.
        total?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run {
            parcel.writeInt(0)
        }

        // The count goes first so the reader can loop, and items carry no class name, so each one
        // is read back by position.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            val id = parcel.readInt()
            val status = parcel.readString()
            val type = parcel.readString()
            val instructions = parcel.readString()
            val quantity = parcel.readString()
            val userId = parcel.readString()
            val total = if (parcel.readInt() != 0) {
                parcel.readDouble()
            } else {
                null
            }

            val items = arrayListOf<OrderItem>()
            // The count is read once, when the range is built; a count of 2 then reads two
            // OrderItem blocks in turn.
            for (i in 0 until parcel.readInt()) {
                items.add(OrderItem.createFromParcel(parcel))
            }

            return Order(id, status, type, instructions, quantity, userId, total, items)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
