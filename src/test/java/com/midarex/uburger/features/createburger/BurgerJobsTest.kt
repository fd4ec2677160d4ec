/*
 * Covers building a burger as a guest: picking ingredients on CreateBurgerActivity's group tabs,
 * pricing and naming it on PreviewBurgerActivity, storing it in the cart and editing it again from
 * the cart. The activities are not chained by the framework here; each test takes the intent
 * startedBy reports and launches the next screen with it. Ingredient rows are reached through the
 * FilteredIngredientsListFragment whose groupId matches, and only rows already bound to a view
 * holder can be read or clicked. Cart contents are checked by reading CartItem rows straight from
 * Realm.
 */
package com.midarex.uburger.features.createburger

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.features.createburger.previewburger.BurgerIngredientsPreviewListAdapter
import com.midarex.uburger.features.createburger.previewburger.PreviewBurgerActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.tabbedpage.cart.CartFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Building a burger, previewing it and putting it in the cart (as a guest). */
class BurgerJobsTest : AppTest() {

    /**
     * The tooltip is expected on the first builder launch only; the first test checks that it is
     * missing on the second.
     */
    private val swipeTooltip = "Swipe to see more ingredients"

    @Test
    fun buildABurgerFromTheMenusCreateButton() {
        val tabbed = launch(TabbedMainActivity::class.java).get()
        waitUntil("the menus") { tabbed.findViewById<View>(R.id.fabCreateBurger) != null }
        tabbed.findViewById<View>(R.id.fabCreateBurger).performClick()
        val create = launch(CreateBurgerActivity::class.java, startedBy(tabbed)).get()

        val tabs = create.findViewById<TabLayout>(R.id.tabLayout)
        // Four group tabs, Bun to Sauce, must exist before any group's grid can be used.
        waitUntil("the ingredient groups") { tabs.tabCount == 4 }
        assertEquals(listOf("Bun", "Patty", "Cheese", "Sauce"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Sesame Bun", "Brioche Bun"), names(create, 1))
        waitUntil("the swipe tooltip") { swipeTooltip in texts(create.window.decorView) }
        val next = create.findViewById<Button>(R.id.buttonNext)
        // Next stays disabled until a bun is picked.
        assertFalse(next.isEnabled)

        pick(create, 1, 1)
        assertTrue(next.isEnabled)
        next.performClick()
        // Two patties can both be picked; only the bun is a single choice.
        pick(create, 2, 0)
        pick(create, 2, 1)
        next.performClick()
        // Cheese and Sauce are passed over with nothing picked; on the last tab Next turns into
        // Finish.
        next.performClick()
        waitUntil("the last tab") { next.text.toString() == "Finish" }
        next.performClick()

        val preview = startedBy(create)!!
        assertEquals(PreviewBurgerActivity::class.java.name, preview.component!!.className)
        // In this data an id is the group number followed by the row plus one: bun row 1 gives
        // "12", patty rows 0 and 1 give "21" and "22".
        assertEquals(listOf("12", "21", "22"), selected(preview).map { it.id })
        // -1 marks a new burger, not an edit of a cart item.
        assertEquals(-1, preview.getIntExtra("cartItemId", 0))

        val again = launch(CreateBurgerActivity::class.java).get()
        waitUntil("the ingredient groups again") { again.findViewById<TabLayout>(R.id.tabLayout).tabCount == 4 }
        waitUntil("a layout pass") { names(again, 1).isNotEmpty() }
        // Idling a second gives the tooltip time to appear if it were going to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(swipeTooltip in texts(again.window.decorView))
    }

    @Test
    fun previewAndAddABurgerToTheCart() {
        // Sesame Bun (bun row 0) and the first patty.
        val preview = launch(PreviewBurgerActivity::class.java, buildBurger(mapOf(1 to 0, 2 to 0))).get()
        val layers = preview.findViewById<RecyclerView>(R.id.recyclerViewIngredientsList)
        // The bun gives both the bottom and the top layer, with the patty between them.
        assertEquals(listOf("ingredient11_flat.png", "ingredient21_flat.png", "ingredient11_top.png"),
                (layers.adapter as BurgerIngredientsPreviewListAdapter).itemsList.map { it.flatImage!!.substringAfterLast('/') })
        waitUntil("the layers drawn") { layers.height > 0 }
        assertEquals("5.00", text(preview, R.id.textViewTotalPriceValue))
        preview.findViewById<View>(R.id.textViewIncrementQuantity).performClick()
        // The unit total of 5.00 doubles to 10.00 at quantity 2.
        assertEquals("10.00", text(preview, R.id.textViewTotalPriceValue))

        preview.findViewById<View>(R.id.buttonAddToCart).performClick()
        // Without a name nothing is stored in the cart.
        assertEquals("This field is required", preview.findViewById<TextInputLayout>(R.id.textInputBurgerCoolName).error)
        assertEquals(0, cartItems().size)

        preview.findViewById<EditText>(R.id.editTextBurgerCoolName).setText("The Big One")
        preview.findViewById<EditText>(R.id.editTextSpecialInstructions).setText("No onions")
        preview.findViewById<View>(R.id.buttonAddToCart).performClick()
        var cartIntent: Intent? = null
        waitUntil("the cart") { startedBy(preview)?.also { cartIntent = it } != null }
        val item = cartItems().single()
        assertEquals("The Big One", item.description)
        assertEquals(2, item.quantity)
        // The stored price is the unit price, 5.0, even though the quantity is 2.
        assertEquals(5.0, item.price, 0.001)
        assertEquals("No onions", item.itemInstructions)
        assertTrue(item.imageUrl, item.imageUrl.contains("/images/uploads/"))
        assertEquals(listOf("11", "21"), item.ingredients.map { it.id })
        // A positive id means the server assigned one when the burger was added.
        assertTrue((item.id ?: 0) > 0)

        val cart = launch(TabbedMainActivity::class.java, cartIntent).get()
        waitUntil("the cart tab") { cart.supportFragmentManager.findFragmentById(R.id.frameLayout) is CartFragment }
        // Position 3 of the bottom navigation is the cart tab.
        assertEquals(3, cart.findViewById<AHBottomNavigation>(R.id.bottomNavigation).currentItem)
        waitUntil("the cart row") { "The Big One" in texts(cart.window.decorView) }
    }

    @Test
    fun editABurgerInTheCart() {
        addToCart("First Try", mapOf(1 to 0, 2 to 0))
        val before = cartItems().single()

        // The navigateToCart extra opens the main tabs straight on the cart.
        val cart = launch(TabbedMainActivity::class.java, Intent().putExtra("navigateToCart", true)).get()
        var edit: View? = null
        waitUntil("the cart row") { cart.findViewById<View>(R.id.buttonEdit)?.also { edit = it } != null }
        edit!!.performClick()
        val editIntent = startedBy(cart)!!
        // The edit intent carries the item's local id, not its server id.
        assertEquals(before.localId, editIntent.getIntExtra("cartItemId", -1))

        val create = launch(CreateBurgerActivity::class.java, editIntent).get()
        waitUntil("the ingredient groups") { create.findViewById<TabLayout>(R.id.tabLayout).tabCount == 4 }
        // The stored bun (row 0) comes back pre-selected, so Next is already enabled.
        assertEquals(listOf(true, false), activated(create, 1))
        assertTrue(create.findViewById<Button>(R.id.buttonNext).isEnabled)
        // Picking the other bun replaces the first, which the stored ids below confirm.
        pick(create, 1, 1)
        // This button finishes the burger from the current tab without stepping through the rest.
        create.findViewById<View>(R.id.buttonCreateBurger).performClick()

        val preview = launch(PreviewBurgerActivity::class.java, startedBy(create)).get()
        val name = preview.findViewById<EditText>(R.id.editTextBurgerCoolName)
        assertEquals("First Try", name.text.toString())
        name.setText("Second Try")
        preview.findViewById<View>(R.id.buttonAddToCart).performClick()
        waitUntil("the cart") { startedBy(preview) != null }

        val after = cartItems().single()
        // The same cart row is updated in place; no second item appears.
        assertEquals(before.localId, after.localId)
        assertEquals(before.id, after.id)
        assertEquals("Second Try", after.description)
        assertEquals(listOf("12", "21"), after.ingredients.map { it.id })
        // Swapping Sesame for Brioche takes the price from 5.0 to 5.5, so Brioche costs 0.5 more.
        assertEquals(5.5, after.price, 0.001)
    }

    /** The builder's rules: the bun is a single choice, Next needs a bun, a burger needs an ingredient. */
    @Test
    fun builderRules() {
        val create = launch(CreateBurgerActivity::class.java).get()
        waitUntil("the ingredient groups") { create.findViewById<TabLayout>(R.id.tabLayout).tabCount == 4 }
        val next = create.findViewById<Button>(R.id.buttonNext)

        create.findViewById<View>(R.id.buttonCreateBurger).performClick()
        waitUntil("the message") { "You need to select at least one ingredient" in texts(create.window.decorView) }
        // Without any ingredient nothing is started.
        assertEquals(null, startedBy(create))

        assertFalse(next.isEnabled)
        pick(create, 1, 0)
        pick(create, 1, 1)
        assertEquals(listOf(false, true), activated(create, 1))
        assertTrue(next.isEnabled)
        // Clicking the chosen bun again clears it, and Next is disabled once more.
        pick(create, 1, 1)
        assertEquals(listOf(false, false), activated(create, 1))
        assertFalse(next.isEnabled)

        pick(create, 1, 0)
        next.performClick()
        pick(create, 2, 0)
        pick(create, 2, 1)
        assertEquals(listOf(true, true), activated(create, 2))
        create.findViewById<View>(R.id.buttonCreateBurger).performClick()
        assertEquals(listOf("11", "21", "22"), selected(startedBy(create)!!).map { it.id })
    }

    /** The preview's total: the ingredients' prices summed, times the quantity (never below 1). */
    @Test
    fun previewPriceIsTheSumTimesTheQuantity() {
        val preview = launch(PreviewBurgerActivity::class.java, buildBurger(mapOf(1 to 1, 2 to 0, 3 to 0))).get()
        // Brioche, the first patty and the first cheese add up to 6.25; three of them make 18.75.
        assertEquals("6.25", text(preview, R.id.textViewTotalPriceValue))
        repeat(2) { preview.findViewById<View>(R.id.textViewIncrementQuantity).performClick() }
        assertEquals("3", text(preview, R.id.textViewBurgerQuantity))
        assertEquals("18.75", text(preview, R.id.textViewTotalPriceValue))
        // Three decrements from 3 stop at 1, not 0.
        repeat(3) { preview.findViewById<View>(R.id.textViewDecrementQuantity).performClick() }
        assertEquals("1", text(preview, R.id.textViewBurgerQuantity))
        assertEquals("6.25", text(preview, R.id.textViewTotalPriceValue))
    }

    @Test
    fun previewTotalRoundsToTheNearestCent() {
        val picked = arrayListOf(Ingredient().apply { id = "51"; price = 0.1 }, Ingredient().apply { id = "52"; price = 0.2 })
        val preview = launch(PreviewBurgerActivity::class.java, Intent().putExtra("selectedIngredients", picked)).get()
        // In doubles 0.1 plus 0.2 is slightly above 0.3, so the total must be rounded to show
        // "0.30".
        assertEquals("0.30", text(preview, R.id.textViewTotalPriceValue))
    }

    @Test
    fun aBunOnlyBurgerIsPreviewedAndAdded() {
        // A bun alone is a valid burger.
        addToCart("Just Bread", mapOf(1 to 0))
        assertEquals(listOf("11"), cartItems().single().ingredients.map { it.id })
    }

    // ---- helpers ----

    /** Opens the builder as the menus' create button does, picks (group to row) and finishes: the preview's intent. */
    private fun buildBurger(picks: Map<Int, Int>): Intent {
        val create = launch(CreateBurgerActivity::class.java).get()
        waitUntil("the ingredient groups") { create.findViewById<TabLayout>(R.id.tabLayout).tabCount == 4 }
        val next = create.findViewById<Button>(R.id.buttonNext)
        // With picks {1 to 0, 2 to 0}: pick bun 0, Next, pick patty 0, Next, Next, and nothing on
        // group 4; the Next below is then the Finish tap.
        for (group in 1..4) {
            picks[group]?.let { pick(create, group, it) }
            if (group < 4) next.performClick()
        }
        next.performClick()
        return startedBy(create)!!
    }

    private fun addToCart(name: String, picks: Map<Int, Int>) {
        val preview = launch(PreviewBurgerActivity::class.java, buildBurger(picks)).get()
        // Waits until the layers are laid out before naming and adding, as the preview test does.
        waitUntil("the layers drawn") { preview.findViewById<RecyclerView>(R.id.recyclerViewIngredientsList).height > 0 }
        preview.findViewById<EditText>(R.id.editTextBurgerCoolName).setText(name)
        preview.findViewById<View>(R.id.buttonAddToCart).performClick()
        waitUntil("the cart") { startedBy(preview) != null }
    }

    /**
     * Only a fragment whose view exists is used, since a group's fragment can be present with no
     * view yet.
     */
    private fun grid(activity: FragmentActivity, group: Int): RecyclerView? =
            activity.supportFragmentManager.fragments.filterIsInstance<FilteredIngredientsListFragment>()
                    .firstOrNull { it.groupId == group && it.view != null }
                    ?.view?.findViewById(R.id.recyclerViewIngredientsList)

    private fun rows(activity: FragmentActivity, group: Int): List<View> {
        val grid = grid(activity, group) ?: return emptyList()
        // Unbound rows give no view holder and are dropped, so the list can be shorter than the
        // adapter's count.
        return (0 until (grid.adapter?.itemCount ?: 0)).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun names(activity: FragmentActivity, group: Int) =
            rows(activity, group).map { it.findViewById<TextView>(R.id.textViewIngredientName).text.toString() }

    private fun activated(activity: FragmentActivity, group: Int) =
            rows(activity, group).map { it.findViewById<View>(R.id.imageViewIngredient).isActivated }

    /**
     * Waits for the row to be bound, clicks it, then waits until the grid has finished redrawing.
     */
    private fun pick(activity: FragmentActivity, group: Int, row: Int) {
        var view: View? = null
        waitUntil("row $row of group $group") {
            view = grid(activity, group)?.findViewHolderForAdapterPosition(row)?.itemView
            view != null
        }
        view!!.performClick()
        waitUntil("the row's redraw") { !grid(activity, group)!!.isComputingLayout }
    }

    /**
     * The builder passes its picks to the preview as this parcelable list.
     */
    private fun selected(intent: Intent): List<Ingredient> =
            intent.getParcelableArrayListExtra<Ingredient>("selectedIngredients")!!

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun cartItems(): List<CartItem> {
        val realm = Realm.getDefaultInstance()
        // copyFromRealm gives unmanaged copies, so the "before" item keeps its values after the
        // cart row is edited.
        return realm.copyFromRealm(realm.where(CartItem::class.java).findAll())
    }
}
