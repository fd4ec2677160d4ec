/*
 * Carries one notification parsed by Gson, with an optional attached order, and flattens it into a
 * Parcel for passing between Android components. writeToParcel and createFromParcel walk the same
 * fields in the same order. The order goes inline after a 1 or 0 flag, and Order.CREATOR reads it
 * back only when the flag is non-zero.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Notification(
    @Expose
    var id: Int = 0,

    @Expose
    @SerializedName("user_id")
    var userId: String? = "",

    @Expose
    @SerializedName("target_id")
    var targetId: String? = "",

    @Expose
    @SerializedName("order_id")
    var orderId: String? = "",

    @Expose
    var type: String? = "",

    @Expose
    var title: String? = "",

    @Expose
    @SerializedName("desc")
    var description: String? = "",

    @Expose
    var read: Int = 0,

    @Expose
    var order: Order? = null

) : Parcelable {

    /**
     * Eight plain values come first, then the flag and the order, and createFromParcel must keep
     * this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(userId)
        parcel.writeString(targetId)
        parcel.writeString(orderId)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(read)
        // presence flag, then the order written inline
        val order = this.order
        if (order != null) {
            parcel.writeInt(1)
            // Because the order is written inline rather than with writeParcelable, no class name
            // is stored, so the reader must call Order.CREATOR directly.
            order.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            // Arguments are evaluated left to right, so each read consumes the value written at
            // the same position, and a flag of 0 leaves order null.
            return Notification(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() != 0) Order.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }
}
