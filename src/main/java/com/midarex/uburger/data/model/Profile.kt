/*
 * Stores a user profile as a Realm object, maps its snake_case JSON keys through Gson annotations,
 * and passes it between Android components as a Parcelable. writeToParcel writes the two nullable
 * ids as flag-plus-value pairs, then the ten strings. CREATOR.createFromParcel reads them back in
 * exactly that order, so adding or reordering a field means changing both methods together.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Realm stores this class under the name ProfileUburger rather than the Kotlin class name, and id
 * is its primary key, so each id value identifies one stored profile.
 */
@RealmClass(name = "ProfileUburger")
open class Profile(
        @PrimaryKey
        @Expose
        var id: Int? = 0,
        @SerializedName("user_id")
        @Expose
        var userId: Int? = 0,
        @SerializedName("first_name")
        @Expose
        var firstName: String? = "",
        @SerializedName("middle_name")
        @Expose
        var middleName: String? = "",
        @SerializedName("last_name")
        @Expose
        var lastName: String? = "",
        @Expose
        var phone: String? = "",
        @Expose
        var image: String? = "",
        @Expose
        var gender: String? = "",
        @Expose
        var dob: String? = "",
        @Expose
        var description: String? = "",
        @SerializedName("instagram_handle")
        @Expose
        var instagramHandle: String? = "",
        @SerializedName("country_id")
        @Expose
        var countryId: String? = ""
) : RealmObject(), Parcelable{

    // Nullable ints are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, id 5 becomes the ints 1 then 5, while a null id becomes a single 0 with
            // no value after it.
            parcel.writeInt(id!!)
        }

        if (userId == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userId!!)
        }
        // Strings need no flag, because writeString accepts null and readString gives it back as
        // null.
        parcel.writeString(firstName)
        parcel.writeString(middleName)
        parcel.writeString(lastName)
        parcel.writeString(phone)
        parcel.writeString(image)
        parcel.writeString(gender)
        parcel.writeString(dob)
        parcel.writeString(description)
        parcel.writeString(instagramHandle)
        parcel.writeString(countryId)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            // Kotlin evaluates arguments left to right, so each read takes the parcel in the order
            // writeToParcel wrote it; a flag of 0 yields null and skips the value read.
            return Profile(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }
}
