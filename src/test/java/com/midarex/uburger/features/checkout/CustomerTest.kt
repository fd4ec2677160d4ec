package com.midarex.uburger.features.checkout

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.gson.JsonObject
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import org.robolectric.shadows.ShadowDialog

/** Steps a customer takes through the app's own screens, and calls to the stand-in server. */
abstract class CustomerTest : AppTest() {

    class Customer(val email: String, val password: String, val token: String)

    /** Registers a new customer with the server (as the registration screen would). */
    fun register(): Customer {
        val n = System.nanoTime().toString().takeLast(9)
        val email = "c$n@test.example"
        val reply = call("POST", "/auth/register", null, "first_name=Ann&last_name=Lee&email=$email&phone_number=55$n&password=secret1")
        verifyAccount(reply["data"].asJsonObject["user"].asJsonObject["id"].asInt)
        return Customer(email, "secret1", reply["data"].asJsonObject["token"].asString)
    }

    /** A request to the stand-in server as this customer; answers the reply. */
    fun call(method: String, path: String, customer: Customer?, body: String? = null): JsonObject =
            request(method, path, body, customer?.token).first

    fun addAddressOnServer(customer: Customer, tag: String, building: String) =
            call("POST", "/app-user/addresses", customer,
                    """{"name":"Place $tag","lat":25.3,"lng":51.5,"tag":"$tag","building":"$building","direction":"Gate 2"}""")["data"].asJsonObject

    /** From the app's start: "I already have an account", then the login form; answers the main tabs. */
    fun logIn(customer: Customer): TabbedMainActivity {
        val firstTime = startApp()
        click(firstTime.findViewById(R.id.buttonAlreadyHaveAccount))
        @Suppress("UNCHECKED_CAST")
        val login = launch(Class.forName(startedBy(firstTime)!!.component!!.className) as Class<Activity>, null).get()
        login.findViewById<TextView>(R.id.editTextEmail).text = customer.email
        login.findViewById<TextView>(R.id.editTextPassword).text = customer.password
        click(login.findViewById(R.id.buttonContinue))
        var main: Intent? = null
        waitUntil("login") { startedBy(login)?.also { main = it } != null }
        return launch(TabbedMainActivity::class.java, main).get().also { waitUntil("menus") { it.find("Burgers") != null } }
    }

    /** Opens the item from its menu category and adds it with the given option and quantity. */
    fun TabbedMainActivity.addToCart(category: String, item: String, option: String? = null, quantity: Int = 1) {
        if (find(item) == null) click(find(category)!!)
        waitUntil(item) { find(item) != null }
        click(find(item)!!)
        val sheet = ShadowDialog.getLatestDialog()
        if (option != null) click(sheet.find(option)!!)
        repeat(quantity - 1) { click(sheet.findViewById(R.id.textViewIncrementQuantity)) }
        click(sheet.findViewById(R.id.buttonAddToCart))
        waitUntil("item added") { !sheet.isShowing }
    }

    /** From the cart tab: the order type, instructions and promo code, then "next". */
    fun TabbedMainActivity.openCheckout(type: Int, instructions: String = "", promo: String? = null): CheckoutFragment {
        tab(3)
        click(findViewById(type))
        findViewById<TextView>(R.id.editTextSpecialInstructions).text = instructions
        if (promo != null) {
            findViewById<TextView>(R.id.editTextPromoCode).text = promo
            click(findViewById(R.id.buttonApplyPromoCode))
            waitUntil("promo") { findViewById<View>(R.id.textViewDiscountValue).isShown }
        }
        click(findViewById(R.id.buttonNext))
        var checkout: CheckoutFragment? = null
        waitUntil("payment methods") {
            checkout = supportFragmentManager.findFragmentByTag("CheckoutFragment") as CheckoutFragment?
            checkout?.view?.findViewById<RecyclerView>(R.id.recyclerViewPaymentMethodsList)?.childCount ?: 0 > 0
        }
        return checkout!!
    }

    /** Places a take-away order paid in cash; answers the main tabs, once the confirmation is started. */
    fun placeOrder(customer: Customer): Pair<TabbedMainActivity, Intent> {
        val main = logIn(customer)
        main.addToCart("Sides & Drinks", "French Fries")
        main.openCheckout(R.id.radioButtonTakeAway)
        main.findViewById<TextView>(R.id.editTextInfoValue).text = "P 123"
        click(main.findViewById(R.id.buttonCheckout))
        var done: Intent? = null
        waitUntil("order placed") { startedBy(main)?.also { done = it } != null }
        return main to done!!
    }

    /** Taps checkout and waits for the order it stores: an older start may still be queued, so not for a start. */
    fun TabbedMainActivity.checkOut() {
        val before = server.lastOrder()
        click(findViewById(R.id.buttonCheckout))
        waitUntil("order placed") { server.lastOrder() != before }
    }

    fun TabbedMainActivity.tab(position: Int) {
        click(findViewById<AHBottomNavigation>(R.id.bottomNavigation).getViewAtPosition(position))
    }

    /** The first shown text view whose text starts with this. */
    fun Activity.find(text: String): View? = find(window.decorView, text)

    fun Dialog.find(text: String): View? = find(window!!.decorView, text)

    fun find(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString().startsWith(text)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the view, or the nearest clickable ancestor, as a tap would. */
    fun click(view: View) {
        var v: View = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        waitUntil("click handled") { true }
    }
}
