/*
 * Drives checkout as a freshly registered customer through CustomerTest's screen helpers, then
 * checks either the order the server stored (server.lastOrder()) or the activity the checkout
 * started. Each test logs in, fills the cart, picks an order type on the cart tab and opens the
 * checkout fragment before acting on it. The card test plays the gateway's part itself: it fetches
 * the page the payment WebView was told to load, hands the redirect to the WebView's client, then
 * feeds the payment screen's result back to the main activity. The rating test moves Joda time
 * forward and must restore it in its finally block.
 */
package com.midarex.uburger.features.checkout

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.features.checkout.creditcardpayment.CreditCardPaymentActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import io.realm.Realm
import org.joda.time.DateTimeUtils
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import androidx.appcompat.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.midarex.uburger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.util.Calendar

class CheckoutJobsTest : CustomerTest() {

    @Test
    fun checkoutSendsTheOrder() {
        val customer = register()
        addAddressOnServer(customer, "Home", "B4")
        // Only the second address's id is kept; the dropdown pick below must make the order use
        // it, not the first one added.
        val work = addAddressOnServer(customer, "Work", "T1")["id"].asInt
        val main = logIn(customer)
        main.addToCart("Burgers", "Classic Burger", option = "Double", quantity = 2)
        main.addToCart("Burgers", "Name Burger")
        main.tab(3)
        click(main.find("Add name tag")!!)
        val tags = ShadowDialog.getLatestDialog()
        // The trailing space is deliberate: the order's tags are expected as "Ann", so the space
        // must be dropped before the order is sent.
        tags.findViewById<TextView>(R.id.editTextNameTag).text = "Ann "
        click(tags.findViewById(R.id.buttonSubmit))
        main.openCheckout(R.id.radioButtonDelivery, instructions = "No onions", promo = "CASH5")

        val spinner = main.findViewById<Spinner>(R.id.spinnerDeliveryAddressesSelector)
        // The dropdown can only be driven once the spinner holds both addresses fetched from the
        // server.
        waitUntil("addresses fetched") { spinner.count == 2 }
        click(main.findViewById(R.id.textViewDeliveryAddressValue))
        // The Spinner's popup is private, so it is read by reflection to click row 1; the
        // addressId assertion below expects that row to be the Work address.
        val dropdown = ReflectionHelpers.getField<ListPopupWindow>(spinner, "mPopup").listView!!
        dropdown.performItemClick(null, 1, 1)

        // Tomorrow's date keeps the chosen time in the future whatever time the test runs.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        click(main.findViewById(R.id.textViewDateTimeValueChooser))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DAY_OF_MONTH])
            click(getButton(DialogInterface.BUTTON_POSITIVE))
        }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(13, 45)
            click(getButton(DialogInterface.BUTTON_POSITIVE))
        }
        // The checkOut helper waits for a new stored order, not a started activity, because an
        // earlier start may still be queued.
        main.checkOut()

        val order = server.lastOrder()!!
        assertEquals("delivery", order["type"].asString)
        assertEquals(work, order["addressId"].asInt)
        assertEquals("No onions", order["instructions"].asString)
        assertEquals(1, order["voucherId"].asInt)
        assertEquals(1, order["paymentMethodId"].asInt)
        // %tF gives the date as year-month-day in 10 characters; with a space and the 5-character
        // time that makes 16, so only the part up to the minutes is compared.
        assertEquals(String.format("%tF 13:45", tomorrow), order["orderDatetime"].asString.substring(0, 16))
        // Sorting by itemId makes the check independent of the order in which the app sends its
        // lines.
        val lines = order["lines"].asJsonArray.map { it.asJsonObject }.sortedBy { it["itemId"].asInt }
        assertEquals(listOf("Classic Burger (Double)" to 2, "Name Burger" to 1), lines.map { it["name"].asString to it["quantity"].asInt })
        assertEquals(listOf("", "Ann"), lines.map { it["tags"].asString })
        assertEquals(20.25, order["total"].asDouble, 0.001)
    }

    @Test
    fun checkoutShowsTheMissingFieldOfEachOrderType() {
        val main = logIn(register())
        main.addToCart("Sides & Drinks", "Lemonade")
        val before = server.lastOrder()
        // Each triple is an order type, the input layout that should show the error, and the
        // message expected there; dine-in gets its own wording.
        for ((type, field, error) in listOf(
                Triple(R.id.radioButtonDineIn, R.id.textInputLayoutInfoValue, "For a future dine-in reservation enter 0"),
                Triple(R.id.radioButtonTakeAway, R.id.textInputLayoutInfoValue, "This field is required"),
                Triple(R.id.radioButtonDelivery, R.id.textInputLayoutDeliveryAddressValue, "This field is required"))) {
            main.openCheckout(type)
            click(main.findViewById(R.id.buttonCheckout))
            assertEquals(error, main.findViewById<TextInputLayout>(field).error)
            // A failed check must not start any activity.
            assertNull(startedBy(main))
            // Going back returns to the cart so the next openCheckout starts from the same place.
            main.onBackPressed()
        }
        // None of the three attempts may have stored an order.
        assertEquals(before, server.lastOrder())
    }

    @Test
    fun nothingToPayLeavesCashOnly() {
        val main = logIn(register())
        main.addToCart("Sides & Drinks", "Lemonade")
        // With the promo applied the test expects nothing left to pay, so only cash can stay
        // selectable.
        main.openCheckout(R.id.radioButtonTakeAway, promo = "CASH5")
        val cash = main.find("Cash") as RadioButton
        val card = main.find("Credit card") as RadioButton
        assertTrue(cash.isChecked && cash.isEnabled)
        assertFalse(card.isChecked || card.isEnabled)
    }

    @Test
    fun cardPaymentIsCheckedWithTheGateway() {
        val main = logIn(register())
        main.addToCart("Sides & Drinks", "French Fries")
        main.openCheckout(R.id.radioButtonTakeAway)
        // Take-away needs this info field filled, or the checkout stops with "This field is
        // required".
        main.findViewById<TextView>(R.id.editTextInfoValue).text = "P 123"
        click(main.find("Credit card")!!)

        click(main.findViewById(R.id.buttonCheckout))
        // Unpaid on the first attempt, so the app should show the decline message and start
        // nothing.
        payByCard(main, paid = false)
        waitUntil("declined") { main.find("Card payment declined") != null }
        assertNull(startedBy(main))

        // A second checkout attempt, this time with the order marked paid before the gateway page
        // loads.
        click(main.findViewById(R.id.buttonCheckout))
        payByCard(main, paid = true)
        var completed: Intent? = null
        waitUntil("order completed") { startedBy(main)?.also { completed = it } != null }
        assertEquals(CheckoutCompleteActivity::class.java.name, completed!!.component!!.className)
        // Only the paid attempt leaves the stored order completed.
        assertEquals("completed", server.lastOrder()!!["status"].asString)
    }

    /** Opens the card-payment screen the checkout starts and plays the WebView's part with the gateway. */
    private fun payByCard(main: TabbedMainActivity, paid: Boolean) {
        // every start is logged, the newest last: wait until the newest is the card payment
        waitUntil("card payment") {
            // Only peeks, so the start stays queued until the matching payment start is at its
            // head.
            shadowOf(main).peekNextStartedActivityForResult()?.intent?.component?.className == CreditCardPaymentActivity::class.java.name
        }
        val started = shadowOf(main).nextStartedActivityForResult
        startedBy(main)
        val orderId = started.intent.getStringExtra("orderId")!!
        // Whether the server records this order as paid is the only difference between a declined
        // and an accepted payment here.
        if (paid) server.markOrderPaid(orderId.toInt())
        val payment = launch(CreditCardPaymentActivity::class.java, started.intent).get()
        val webView = payment.findViewById<WebView>(R.id.webView)
        // Opens the same URL over real HTTP with the WebView's extra headers and no redirect
        // following, so the 302 and its Location can be read.
        val page = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        shadowOf(webView).lastAdditionalHttpHeaders.forEach { (k, v) -> page.setRequestProperty(k, v) }
        assertEquals(302, page.responseCode)
        val location = Uri.parse(page.getHeaderField("Location"))
        // The client must claim the redirect (return true) and finish the payment screen, as a
        // real WebView would let it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = location
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        assertTrue(payment.isFinishing)
        // Delivers the payment screen's result code and intent to the main activity as if it had
        // returned.
        shadowOf(main).receiveResult(started.intent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
    }

    @Test
    fun orderPlacedReturnsToTheMenus() {
        // placeOrder answers the main activity and the intent it started for the confirmation
        // screen.
        val (main, placed) = placeOrder(register())
        val done = launch(CheckoutCompleteActivity::class.java, placed).get()
        click(done.findViewById(R.id.buttonGotIt))
        assertTrue(done.isFinishing)
        shadowOf(main).receiveResult(placed, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        // Tapping "Got it" and passing the result back should bring the menus tab into view.
        waitUntil("menus") { main.supportFragmentManager.findFragmentByTag("MenusFragment")?.isVisible == true }
        // The cart is expected to be emptied from Realm once the order completes.
        assertNull(Realm.getDefaultInstance().where(Cart::class.java).findFirst())
        // The successful checkout's date is stored in preferences.
        assertNotNull(main.getSharedPreferences("idea_pref_file", 0).getString("successfulCheckoutDate", null))
    }

    @Test
    fun rateTheExperienceOnceAfterAnOrder() {
        val (main, placed) = placeOrder(register())
        val done = launch(CheckoutCompleteActivity::class.java, placed).get()
        // Back is pressed here instead of "Got it", so the result path differs from the previous
        // test.
        done.onBackPressed()
        shadowOf(main).receiveResult(placed, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        // Right after the order no rating dialog is shown on a new start.
        assertNull(rateDialog(startApp()))
        // Three minutes ahead on the Joda clock is enough for the next start to offer the rating
        // dialog.
        DateTimeUtils.setCurrentMillisOffset(3 * 60_000L)
        try {
            val again = startApp()
            val dialog = rateDialog(again)!!.requireView()
            // Done with no stars set shows a toast and sends nothing.
            click(dialog.findViewById(R.id.buttonDone))
            assertEquals("Rating between 1 to 5 is required", ShadowToast.getTextOfLatestToast())
            // With a rating of 2, the feedback text becomes the required field.
            dialog.findViewById<RatingBar>(R.id.ratingBarExperience).rating = 2f
            click(dialog.findViewById(R.id.buttonDone))
            assertEquals("This field is required", dialog.findViewById<TextInputLayout>(R.id.textInputLayoutFeedback).error)
            dialog.findViewById<TextView>(R.id.textInputEditTextFeedbackValue).text = "Cold fries"
            click(dialog.findViewById(R.id.buttonDone))
            waitUntil("review sent") { again.find("Thank you for your feedback") != null }
            // Once the review is sent the dialog is gone, and a later start does not show it
            // again.
            assertNull(rateDialog(again))
            assertNull(rateDialog(startApp()))
        } finally {
            // Restores the system clock so later tests see real time.
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    /**
     * Looks the dialog up by its fragment tag; null means it is not shown. The cast is needed
     * because startApp answers a plain Activity.
     */
    private fun rateDialog(main: Activity) =
            (main as TabbedMainActivity).supportFragmentManager.findFragmentByTag("RateExperienceDialogFragment") as DialogFragment?
}
