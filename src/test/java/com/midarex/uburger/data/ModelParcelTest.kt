/*
 * Writes a MenuItem holding one Option, and an Addresses, into a Parcel, rewinds, and reads each
 * back through its CREATOR. Matching fields show that writeToParcel and createFromParcel agree on
 * field order, nested list included.
 */
package com.midarex.uburger.data

import android.os.Parcel
import android.os.Parcelable
import com.lanlera.data.model.Addresses
import com.midarex.uburger.AppTest
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.data.model.Option
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Test

/** Models handed between screens as Parcelables (intent extras, fragment arguments, saved state). */
class ModelParcelTest : AppTest() {

    private fun <T> throughParcel(model: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        // Without rewinding, reading would start at the end of the written data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    @Test
    fun modelsComeBackWholeFromAParcel() {
        val item = MenuItem(id = "7", name = "Classic", options = RealmList<Option>().apply { add(Option(1, "1.50", 7, "Double")) })
        val read = throughParcel(item, MenuItem.CREATOR)
        assertEquals(listOf("7", "Classic"), listOf(read.id, read.name))
        // The nested RealmList comes back with its Option.
        assertEquals(listOf("Double"), read.options.map { it.name })

        val address = throughParcel(Addresses().apply { id = 3; city = "Doha"; countryId = "QA" }, Addresses.CREATOR)
        assertEquals(listOf(3, "Doha", "QA"), listOf(address.id, address.city, address.countryId))
    }
}
