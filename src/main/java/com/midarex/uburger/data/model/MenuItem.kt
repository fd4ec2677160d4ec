/*
 * Holds one menu item as Gson reads it from JSON, as Realm stores it under its id, and as a
 * Parcelable passed between Android components. Two computed properties choose which image and
 * handle to show from the stored fields. Parcel writing and reading walk the same eighteen values
 * in the same order, so a new field must go into both at the same position.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The class stays open and every parameter has a default, so Realm can subclass it and Realm and
 * Gson can build it with no arguments; only hasTag defaults to true.
 */
open class MenuItem(

    @PrimaryKey
    @Expose
    var id: String? = "",

    @Expose
    var active: Int = 0,

    @Expose
    @SerializedName("order_value")
    var orderValue: Int = 0,

    @Expose
    var rank: Int = 0,

    @Expose
    var price: String? = "",

    @Expose
    var name: String? = "",

    @Expose
    var image: String? = "",

    @Expose
    @SerializedName("customer_image")
    var customerImage: String? = "",

    @Expose
    @SerializedName("admin_image")
    var adminImage: String? = "",

    @Expose
    @SerializedName("created_by_user")
    var createdByUser: String? = "",

    @Expose
    @SerializedName("type")
    var type: String? = "",

    @Expose
    @SerializedName("special_instructions")
    var itemInstructions: String? = "",

    @Expose
    @SerializedName("category_id")
    var categoryId: Int = 0,

    @Expose
    @SerializedName("has_tag")
    var hasTag: Boolean = true,

    @Expose
    @SerializedName("deep_linking_url")
    var deepLinkingUrl: String? = "",

    @Expose
    @SerializedName("description")
    var description: String? = "",

    @Expose
    @SerializedName("user")
    var user: User? = null,

    @Expose
    var options: RealmList<Option> = RealmList()

) : RealmObject(), Parcelable {

    /**
     * Returns the first non-empty image in the order admin, customer, plain, with
     * TextUtils.isEmpty treating null and "" alike; e.g. adminImage null and customerImage "c.jpg"
     * gives "c.jpg", and all three empty gives "".
     */
    val appropriateImage: String get() {
        if (!TextUtils.isEmpty(adminImage))
            return adminImage!!
        else if (!TextUtils.isEmpty(customerImage))
            return customerImage!!
        else if (!TextUtils.isEmpty(image))
            return image!!
        return ""
    }

    /**
     * Prefers createdByUser, then the handle on the user's profile; unlike appropriateImage it
     * returns null when both are empty or the user or profile is null.
     */
    val instagramHandle: String? get() = if (!TextUtils.isEmpty(createdByUser))
        createdByUser!!
    else if (!TextUtils.isEmpty(user?.profile?.instagramHandle)) user?.profile?.instagramHandle!!
    else null

    /**
     * A Parcel stores no field names, so each write must match the read at the same position in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(active)
        parcel.writeInt(orderValue)
        parcel.writeInt(rank)
        parcel.writeString(price)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(customerImage)
        parcel.writeString(adminImage)
        parcel.writeString(createdByUser)
        parcel.writeString(type)
        parcel.writeString(itemInstructions)
        parcel.writeInt(categoryId)
        // Read back as true for any non-zero value.
        parcel.writeInt(if (hasTag) 1 else 0)
        parcel.writeString(deepLinkingUrl)
        parcel.writeString(description)
        parcel.writeParcelable(user, flags)
        // writeValue tags the list's type so that readValue can rebuild it, and the reader copies
        // the result into a new RealmList.
        parcel.writeValue(options)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MenuItem> {
        /**
         * The cast of readValue's result to List<Option> cannot be checked at run time, which is
         * why the warning is suppressed.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MenuItem = MenuItem(
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(MenuItem::class.java.classLoader),
            RealmList<Option>().apply { addAll(parcel.readValue(Option::class.java.classLoader) as List<Option>) }
        )

        override fun newArray(size: Int): Array<MenuItem?> = arrayOfNulls(size)
    }

}
