package com.midarex.uburger.features.tabbedpage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment
import com.midarex.uburger.features.tabbedpage.menu.details.ItemDetailsFragment
import com.midarex.uburger.features.tabbedpage.menu.list.MenuFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger

/** Helpers of the main-tabs job tests: reaching the tabs from the app's start, the menu lists, the stand-in server. */
abstract class MainScreenTest : AppTest() {

    /** From the launcher as a guest: first-time screen, "first time visit", the tabs. */
    fun openAsGuest(): TabbedMainActivity {
        val first = startApp()
        click(first.findViewById(R.id.buttonFirstTime))
        return next(first) as TabbedMainActivity
    }

    /** From the launcher through the login screen, with a user registered on the server. */
    fun openLoggedIn(): TabbedMainActivity {
        val email = register("Lee", "Login").second
        val first = startApp()
        click(first.findViewById(R.id.buttonAlreadyHaveAccount))
        val login = next(first)
        login.findViewById<EditText>(R.id.editTextEmail).setText(email)
        login.findViewById<EditText>(R.id.editTextPassword).setText(PASSWORD)
        click(login.findViewById(R.id.buttonContinue))
        return next(login) as TabbedMainActivity
    }

    /** Launches the activity the given one started, as the host would. */
    fun next(activity: Activity): Activity {
        var intent: Intent? = null
        waitUntil("a started activity") { startedBy(activity)?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(view: View) {
        assertTrue("$view is not shown", view.isShown)
        view.performClick()
        idle()
    }

    fun type(field: EditText, text: String) {
        field.setText(text)
        idle()
    }

    fun nav(main: TabbedMainActivity): AHBottomNavigation = main.findViewById(R.id.bottomNavigation)

    fun tab(main: TabbedMainActivity, index: Int) = click(nav(main).getViewAtPosition(index))

    /** The fragment the tabs show. */
    fun shown(main: TabbedMainActivity): Fragment? {
        idle()
        return main.supportFragmentManager.findFragmentById(R.id.frameLayout)
    }

    fun badge(main: TabbedMainActivity): String =
            nav(main).getViewAtPosition(3).findViewById<TextView>(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification)
                    .text.toString()

    /** Page 0 ("in menu") or 1 ("not in menu") of the Menus tab, once it shows its list. */
    fun menuPage(main: TabbedMainActivity, index: Int): MenuFragment {
        val menus = shown(main) as MenusFragment
        val pager = menus.requireView().findViewById<ViewPager>(R.id.viewPager)
        if (pager.currentItem != index) {
            pager.currentItem = index
            idle()
        }
        val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(index) as MenuFragment
        waitUntil("menu page $index") { page.view != null && list(page).childCount > 0 }
        return page
    }

    fun list(page: Fragment): RecyclerView = page.requireView().findViewById(R.id.recyclerView)

    /** The row of the list that shows this text, scrolling the list to it (waits for it). */
    fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        waitUntil("a row with \"$text\"") {
            found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
            if (found == null) {
                if (list.canScrollVertically(1)) list.scrollBy(0, list.height / 2) else list.scrollToPosition(0)
            }
            found != null
        }
        return found!!
    }

    fun rowTexts(list: RecyclerView): List<List<String>> {
        idle()
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /** The item details sheet the page shows, once it is up. */
    fun details(page: Fragment): ItemDetailsFragment {
        var sheet: ItemDetailsFragment? = null
        waitUntil("the item details") {
            sheet = page.childFragmentManager.findFragmentByTag("ItemDetailsFragment") as ItemDetailsFragment?
            sheet?.view != null
        }
        return sheet!!
    }

    /** Through the menu list and the details sheet, as a user adds an item. */
    fun addToCart(main: TabbedMainActivity, category: String, item: String, quantity: Int = 1, option: String? = null) {
        if (nav(main).currentItem != 0) tab(main, 0)
        val page = menuPage(main, 0)
        if (rowTexts(list(page)).none { it.contains(item) }) click(row(list(page), category))
        click(row(list(page), item))
        val sheet = details(page).requireView()
        repeat(quantity - 1) { click(sheet.findViewById(R.id.textViewIncrementQuantity)) }
        if (option != null) click(radio(sheet, option))
        click(sheet.findViewById(R.id.buttonAddToCart))
    }

    fun radio(sheet: View, option: String): View {
        val group = sheet.findViewById<android.widget.RadioGroup>(R.id.radioGroupOptions)
        return (0 until group.childCount).map { group.getChildAt(it) as TextView }.first { it.text.startsWith(option) }
    }

    /**
     * Binds a row to an item whose image answers late, then back to its own item, as a fast scroll
     * does: the late answer (a failed load) must leave the row's own picture.
     */
    fun rebindBeforeALateImage(image: ImageView, bind: (MenuItem) -> Unit, own: MenuItem) {
        ServerSocket(0).use { late ->
            late.soTimeout = 10_000
            bind(MenuItem(price = "1.00", image = "http://127.0.0.1:${late.localPort}/late.png"))
            image.setImageDrawable(null)
            bind(own)
            waitUntil("the row's own image") { image.drawable != null }
            late.accept().close()
        }
        runCatching { waitUntil("the late answer", 2) { image.drawable == null } }
        assertNotNull(image.drawable)
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun button(view: View, id: Int): MaterialButton = view.findViewById(id)

    // ---- the stand-in server, as another device or user would use it ----

    /** Registers a user; answers its token and email. */
    fun register(first: String, last: String, instagram: String = ""): Pair<String, String> {
        val n = COUNT.incrementAndGet()
        val email = "user$n.${System.nanoTime()}@example.com"
        val phone = "5" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0') + n
        val body = post("/auth/register", null, "first_name" to first, "last_name" to last, "email" to email,
                "phone_number" to phone, "password" to PASSWORD, "instagram_handle" to instagram)
        verifyAccount(body.getAsJsonObject("data").getAsJsonObject("user").get("id").asInt)
        return body.getAsJsonObject("data").get("token").asString to email
    }

    /** A community burger made by this user (token). */
    fun createBurger(token: String, name: String): String {
        val body = post("/app-uburger/add-burger", token, "name" to name, "ingredients[]" to "11", "ingredients[]" to "21")
        return body.getAsJsonObject("data").get("id").asString
    }

    private fun post(path: String, token: String?, vararg form: Pair<String, String>): JsonObject {
        val json = JsonObject()
        val ingredients = com.google.gson.JsonArray()
        form.forEach { (k, v) -> if (k == "ingredients[]") ingredients.add(v) else json.addProperty(k, v) }
        if (ingredients.size() > 0) json.add("ingredients", ingredients)
        val body = request("POST", path, json.toString(), token, "test-device-${COUNT.incrementAndGet()}").first
        assertTrue("$path: $body", body.get("response").asString == "1")
        return body
    }

    companion object {
        const val PASSWORD = "secret123"
        private val COUNT = AtomicInteger()
    }
}
