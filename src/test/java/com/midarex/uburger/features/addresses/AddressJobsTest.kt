/*
 * Runs the address book, the map chooser and the address form under Robolectric and checks the
 * customer's stored addresses on the server through call. Activities are built with Robolectric
 * controllers so the book can be paused and resumed around each screen it starts for a result.
 * startedForResult records each such request per activity, and returnTo later delivers the
 * finished screen's result to that same intent. openMap sets the location permission, the last
 * known GPS fix and the geocoder's answer before the map resumes, then waits until the map centre
 * is named. The book's rows are read as one flat list of texts, two per address.
 */
package com.midarex.uburger.features.addresses

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import com.midarex.uburger.R
import com.midarex.uburger.features.addresses.createaddress.CreateEditAddressActivity
import com.midarex.uburger.features.addresses.createaddress.MapAddressChooserActivity
import com.midarex.uburger.features.checkout.CustomerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

class AddressJobsTest : CustomerTest() {

    @Test
    fun addressBookListsRefreshesAndDeletes() {
        val customer = register()
        addAddressOnServer(customer, "Home", "B4")
        addAddressOnServer(customer, "Work", "T1")
        val book = openBook(customer).get()
        // rows flattens each row's title and description, so two addresses give four strings in
        // list order.
        waitUntil("list") { rows(book) == listOf("Home", "B4", "Work", "T1") }

        addAddressOnServer(customer, "Gym", "G9")
        // Calls the swipe layout's listener through its private mListener field, standing in for a
        // swipe gesture.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(book.findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh()
        // Three addresses give six strings.
        waitUntil("refreshed") { rows(book).size == 6 }

        for (tag in listOf("Work", "Home", "Gym")) {
            // Each address takes two strings in rows, so index / 2 is its row. With Home, B4,
            // Work, T1, Gym, G9, Work is at index 2 and so at child 1.
            val row = book.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(rows(book).indexOf(tag) / 2)
            click(row.findViewById(R.id.buttonDeleteAddress))
            click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
            // Waits until the row is gone and the "Address deleted" message is shown.
            waitUntil("$tag deleted") { tag !in rows(book) && book.find("Address deleted") != null }
        }
        assertTrue(book.findViewById<View>(R.id.textViewEmptyAddressList).isShown)
        // The server's list must be empty as well.
        assertEquals(0, call("GET", "/app-user/addresses", customer)["data"].asJsonObject["items"].asJsonArray.size())
    }

    @Test
    fun mapNamesTheCentreAndSearchMovesIt() {
        val book = openBook(register())
        // The map opens at the device's last known place set by openMap, 25.2854, 51.531.
        val map = addFromBook(book, geocoded = "Corniche Street")
        assertEquals(LatLng(25.2854, 51.531), map.get().selectedAddressLatLng)

        click(map.get().findViewById(R.id.textViewNewAddress))
        // The search link starts the places screen for a result, and the test drives that screen
        // itself.
        val search = shadowOf(map.get()).nextStartedActivityForResult
        val places = launch(PlaceAutocompleteActivity::class.java, search.intent).get()
        // The places screen's geocoder answers one address, so typing the query yields one
        // suggestion.
        shadowOf(places.geocoder).setFromLocation(listOf(android.location.Address(Locale.US).apply {
            featureName = "Katara"; latitude = 25.36; longitude = 51.53; countryCode = "QA"
        }))
        val field = views(places.window.decorView).filterIsInstance<EditText>().single()
        field.setText("Katara")
        val list = views(places.window.decorView).filterIsInstance<ListView>().single()
        waitUntil("places found") { list.childCount == 1 }
        list.performItemClick(list.getChildAt(0), 0, 0)
        // The map's geocoder is given the new name before the result arrives, so the moved centre
        // is named with it.
        geocodes(map.get(), "Katara Cultural Village")
        shadowOf(map.get()).receiveResult(search.intent, shadowOf(places).resultCode, shadowOf(places).resultIntent)
        waitUntil("moved") { map.get().find("Katara Cultural Village") != null }
        assertEquals(LatLng(25.36, 51.53), map.get().selectedAddressLatLng)

        // Confirm must pass the chosen name and its coordinates to the form.
        click(map.get().findViewById(R.id.buttonConfirm))
        val form = shadowOf(map.get()).nextStartedActivityForResult.intent
        assertEquals(CreateEditAddressActivity::class.java.name, form.component!!.className)
        assertEquals("Katara Cultural Village", form.getStringExtra("addressName"))
        assertEquals(LatLng(25.36, 51.53), form.getParcelableExtra<LatLng>("latLng"))
    }

    @Test
    fun formCreatesAndEditsThroughTheBook() {
        val customer = register()
        val book = openBook(customer)
        val map = addFromBook(book, geocoded = "Corniche Street")
        click(map.get().findViewById(R.id.buttonConfirm))
        val create = shadowOf(map.get()).nextStartedActivityForResult
        val form = launch(CreateEditAddressActivity::class.java, create.intent).get()
        assertEquals("Corniche Street", form.findViewById<TextView>(R.id.textViewLocation).text.toString())
        fill(form, "Home", "B4", "Floor 2")
        // The map gets the form's result and must finish, handing the saved address on to the
        // book.
        shadowOf(map.get()).receiveResult(create.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(map.get().isFinishing)
        returnTo(book, map.get())
        waitUntil("created") { rows(book.get()) == listOf("Home", "B4") }

        // The book is paused before starting the edit form, as it would be when leaving the
        // screen.
        book.pause()
        click(book.get().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById(R.id.buttonEditAddress))
        val edit = launch(CreateEditAddressActivity::class.java, startedForResult(book.get()).intent).get()
        assertEquals("Floor 2", edit.findViewById<TextView>(R.id.editTextMoreInfo).text.toString())
        click(edit.findViewById(R.id.buttonChange))
        val change = shadowOf(edit).nextStartedActivityForResult
        // The device is placed elsewhere, yet the map opens at the address's stored point, so
        // editing centres on the intent's location rather than the device's.
        val moved = openMap(change.intent, "Pearl Tower", device = LatLng(25.1, 51.1))
        assertEquals(LatLng(25.2854, 51.531), moved.get().selectedAddressLatLng)
        click(moved.get().findViewById(R.id.buttonConfirm))
        shadowOf(edit).receiveResult(change.intent, shadowOf(moved.get()).resultCode, shadowOf(moved.get()).resultIntent)
        // Only the building changes, from B4 to C7.
        fill(edit, "Home", "C7", "Floor 2")
        returnTo(book, edit)
        waitUntil("edited") { rows(book.get()) == listOf("Home", "C7") }
        val stored = call("GET", "/app-user/addresses", customer)["data"].asJsonObject["items"].asJsonArray.single().asJsonObject
        // The server keeps the name from the map and the tag, building and more info from the
        // form.
        assertEquals(listOf("Pearl Tower", "Home", "C7", "Floor 2"), listOf("name", "tag", "building", "direction").map { stored[it].asString })
    }

    @Test
    fun formRequiresTagAndBuilding() {
        val form = launch(CreateEditAddressActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CreateEditAddressActivity::class.java)
                .putExtra("addressName", "Corniche Street").putExtra("latLng", LatLng(25.0, 51.0))).get()
        click(form.findViewById(R.id.buttonSave))
        // With both fields empty, both the tag and the building show the required error.
        assertEquals(listOf<CharSequence?>("This field is required", "This field is required"), errors(form))
        form.findViewById<TextView>(R.id.editTextAddressTag).text = "Home"
        click(form.findViewById(R.id.buttonSave))
        // Once the tag is filled, only the building error, index 1, remains and the form stays
        // open.
        assertEquals("This field is required", errors(form)[1])
        assertFalse(form.isFinishing)
        form.findViewById<TextView>(R.id.editTextBuildingNumber).text = "B4"
        click(form.findViewById(R.id.buttonSave))
        assertTrue(form.isFinishing)
    }

    @Test
    fun addressAddedFromCheckoutComesBackSelected() {
        val customer = register()
        val main = logIn(customer)
        // A cart item is needed to reach checkout with delivery selected.
        main.addToCart("Sides & Drinks", "French Fries")
        main.openCheckout(R.id.radioButtonDelivery)
        click(main.findViewById(R.id.buttonAddNewAddress))
        val fromCheckout = shadowOf(main).nextStartedActivityForResult
        // The book is built from the checkout's intent, so after an address is created it finishes
        // and returns it instead of just listing it.
        val book = Robolectric.buildActivity(MyAddressesActivity::class.java, fromCheckout.intent).setup()
        waitUntil("empty book") { book.get().findViewById<View>(R.id.textViewEmptyAddressList).isShown }
        val map = addFromBook(book, geocoded = "Corniche Street")
        click(map.get().findViewById(R.id.buttonConfirm))
        val create = shadowOf(map.get()).nextStartedActivityForResult
        val form = launch(CreateEditAddressActivity::class.java, create.intent).get()
        fill(form, "Home", "B4", "")
        shadowOf(map.get()).receiveResult(create.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        returnTo(book, map.get())
        waitUntil("returned") { book.get().isFinishing }
        shadowOf(main).receiveResult(fromCheckout.intent, shadowOf(book.get()).resultCode, shadowOf(book.get()).resultIntent)
        waitUntil("selected") { main.findViewById<TextView>(R.id.textViewDeliveryAddressValue).text.toString() == "Home" }

        main.checkOut()
        val address = call("GET", "/app-user/addresses", customer)["data"].asJsonObject["items"].asJsonArray.single().asJsonObject
        // The order placed at checkout carries the new address's id.
        assertEquals(address["id"].asInt, server.lastOrder()!!["addressId"].asInt)
    }

    /** Logs in and opens the address book from the account tab. */
    private fun openBook(customer: Customer): ActivityController<MyAddressesActivity> {
        // Tab 4 is where textViewAddress is clicked to open the book.
        val main = logIn(customer)
        main.tab(4)
        click(main.findViewById(R.id.textViewAddress))
        return Robolectric.buildActivity(MyAddressesActivity::class.java, startedBy(main)).setup()
    }

    /** "add" in the book: the map it opens, once the device's last known place is named. */
    private fun addFromBook(book: ActivityController<MyAddressesActivity>, geocoded: String): ActivityController<MapAddressChooserActivity> {
        // The book is paused before it starts the map, as when leaving the screen.
        book.pause()
        click(book.get().findViewById(R.id.buttonAdd))
        return openMap(startedForResult(book.get()).intent, geocoded)
    }

    /**
     * Opens the map with the location permission granted, the device at its last known place and
     * the geocoder naming any place [geocoded]; answers once the centre is named.
     */
    private fun openMap(intent: Intent, geocoded: String, device: LatLng = LatLng(25.2854, 51.531)): ActivityController<MapAddressChooserActivity> {
        val app = RuntimeEnvironment.getApplication()
        // With the permission granted, the map can read the last known location set next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The fix is stamped with the current time so it counts as recent.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = device.latitude; longitude = device.longitude; time = System.currentTimeMillis() })
        // Only created here, so the geocoder answer is in place before start and resume, when the
        // map names its centre.
        val map = Robolectric.buildActivity(MapAddressChooserActivity::class.java, intent).create()
        geocodes(map.get(), geocoded)
        map.start().postCreate(null).resume().visible()
        waitUntil("centre named") { map.get().find(geocoded) != null }
        return map
    }

    /**
     * Every lookup on this geocoder answers the one address whose first line is name.
     */
    private fun geocodes(map: MapAddressChooserActivity, name: String) =
            shadowOf(map.geocoder).setFromLocation(listOf(android.location.Address(Locale.US).apply { setAddressLine(0, name) }))

    /**
     * The final assertion holds only if the form passed its checks and finished.
     */
    private fun fill(form: CreateEditAddressActivity, tag: String, building: String, moreInfo: String) {
        form.findViewById<TextView>(R.id.editTextAddressTag).text = tag
        form.findViewById<TextView>(R.id.editTextBuildingNumber).text = building
        form.findViewById<TextView>(R.id.editTextMoreInfo).text = moreInfo
        click(form.findViewById(R.id.buttonSave))
        assertTrue(form.isFinishing)
    }

    /** The book gets the finished screen's result, then comes back to the front. */
    private fun returnTo(book: ActivityController<MyAddressesActivity>, finished: Activity) {
        // last = true reuses the request recorded when the book started the screen, because
        // nextStartedActivityForResult removes each request as it returns it.
        shadowOf(book.get()).receiveResult(startedForResult(book.get(), last = true).intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        book.resume()
    }

    /**
     * One recorded request per activity; each new request from the same activity replaces the
     * previous one.
     */
    private val requests = HashMap<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult>()

    private fun startedForResult(activity: Activity, last: Boolean = false) =
            if (last) requests[activity]!! else shadowOf(activity).nextStartedActivityForResult.also { requests[activity] = it }

    /** Each row's title and description. */
    private fun rows(book: Activity) = texts(book.findViewById(R.id.recyclerView)) - listOf("Edit", "Delete")

    /**
     * Tag error first, then building error.
     */
    private fun errors(form: Activity) = listOf(R.id.textInputAddressTag, R.id.textInputBuildingNumber).map { form.findViewById<TextInputLayout>(it).error }

    /**
     * The root and all its descendants in depth-first order, root first.
     */
    private fun views(root: View): List<View> =
            listOf(root) + if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}
