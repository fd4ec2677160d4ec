/*
 * Menu category read from JSON through Gson Expose fields and passed between Android components as
 * a Parcelable. writeToParcel writes the scalar fields in a fixed order, then the item count, then
 * each MenuItem. CREATOR reads them back in that same order. Parcel reads are positional, so both
 * sides must change together.
 */
package com.midarex.uburger.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CategoryMenuItem(
    @Expose
    var id: String? = "",

    @Expose
    var active: Int = 0,

    @SerializedName("order_value")
    @Expose
    var orderValue: Int = 0,

    @Expose
    var name: String? = "",

    @Expose
    var description: String? = "",

    @Expose
    var image: String? = "",

    @Expose
    var type: String? = "",

    @Expose
    var items: List<MenuItem> = ArrayList()

    ): Parcelable {
    companion object {
        const val NEW_ITEMS_IN_NOT_IN_MENU_ID = "3"

        @JvmField
        val CREATOR: Parcelable.Creator<CategoryMenuItem> = object: Parcelable.Creator<CategoryMenuItem> {
            // Reads values in exactly the order writeToParcel writes them. Reordering either side
            // shifts every later read onto the wrong field.
            override fun createFromParcel(source: Parcel): CategoryMenuItem {
                with(source) {
                    val id = readString()
                    val active = readInt()
                    val orderValue = readInt()
                    val name = readString()
                    val description = readString()
                    val image = readString()
                    val type = readString()

                    // The count written before the items tells how many MenuItems follow. For
                    // example, a stored 2 leads to two readParcelable calls.
                    val itemsSize = readInt()
                    val items = ArrayList<MenuItem>(itemsSize)
                    repeat(itemsSize) {
                        // Uses this class's loader to rebuild each MenuItem. The !! throws if a
                        // read returns null.
                        items.add(readParcelable(CategoryMenuItem::class.java.classLoader)!!)
                    }

                    return CategoryMenuItem(id, active, orderValue, name, description, image, type, items)
                }
            }

            override fun newArray(size: Int): Array<CategoryMenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeInt(active)
            writeInt(orderValue)
            writeString(name)
            writeString(description)
            writeString(image)
            writeString(type)

            // The size goes first so createFromParcel knows how many parcelables to read back.
            writeInt(items.size)
            items.forEach {
                writeParcelable(it, flags)
            }
        }
    }
}
