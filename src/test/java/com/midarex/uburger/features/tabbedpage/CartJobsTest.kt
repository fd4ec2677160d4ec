/*
 * Job tests of the cart tab, driven as a guest through the menu and the details sheet by the
 * MainScreenTest helpers, then checked both on screen and in the default Realm. The expected
 * prices follow from the test server's menu: Classic Burger 6.50, its Double option 9.00, French
 * Fries 2.50, Lemonade 2.00. Rows list the newest item first, so row indexes in each test depend
 * on the order items were added. Delete and clear-all ask through an AlertDialog that confirm
 * answers. Promo codes are typed and applied through the cart's field, and the test waits for the
 * progress bar to leave.
 */
package com.midarex.uburger.features.tabbedpage

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.features.createburger.CreateBurgerActivity
import com.midarex.uburger.features.register.RegistrationActivity
import com.midarex.uburger.features.tabbedpage.cart.CartFragment
import com.midarex.uburger.features.tabbedpage.cart.tagnames.CartItemNameTagsDialog
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment
import com.midarex.uburger.features.tabbedpage.menu.details.ItemDetailsFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The cart, its prices and promo codes, name tags. */
class CartJobsTest : MainScreenTest() {

    @Test
    fun manageTheCart() {
        val main = openAsGuest()
        addToCart(main, "Burgers", "Classic Burger")
        // Two fries at 2.50 give 5.00.
        addToCart(main, "Sides & Drinks", "French Fries", quantity = 2)
        // Tab 3 is the cart.
        tab(main, 3)
        val rows = cartRows(main)
        // Fries, added last, come first.
        assertEquals(listOf("French Fries" to "5.00", "Classic Burger" to "6.50"), lines(rows))
        // 5.00 + 6.50 = 11.50.
        assertEquals("11.50", text(main.window.decorView, R.id.textViewTotalPayValue))

        // Burger 1 → 2: 2 × 6.50 = 13.00.
        click(rows.getChildAt(1).findViewById(R.id.imageButtonAddQuantity))
        assertEquals("Classic Burger" to "13.00", lines(rows)[1])
        // Fries 2 → 1: 2.50.
        click(rows.getChildAt(0).findViewById(R.id.imageButtonSubtractQuantity))
        assertEquals("French Fries" to "2.50", lines(rows)[0])
        // At quantity 1, subtracting asks to delete instead of reaching 0.
        click(rows.getChildAt(0).findViewById(R.id.imageButtonSubtractQuantity))
        confirm("Are you sure you want to delete this item?")
        assertEquals(listOf("Classic Burger" to "13.00"), lines(rows))
        // The badge counts rows, not units: one row, though its quantity is 2.
        assertEquals("1", badge(main))

        click(main.findViewById<RadioButton>(R.id.radioButtonDelivery))
        type(main.findViewById(R.id.editTextSpecialInstructions), "Ring twice")
        // Leaving the cart tab and coming back must keep the delivery choice and the instructions.
        tab(main, 0)
        tab(main, 3)
        assertTrue(main.findViewById<RadioButton>(R.id.radioButtonDelivery).isChecked)
        assertEquals("Ring twice", main.findViewById<EditText>(R.id.editTextSpecialInstructions).text.toString())

        // A guest pressing Next is sent to registration.
        click(main.findViewById(R.id.buttonNext))
        assertEquals(RegistrationActivity::class.java.name, startedBy(main)!!.component!!.className)

        click(main.findViewById(R.id.textViewClearAll))
        confirm("This action will delete all the items in this cart")
        assertTrue(main.findViewById<View>(R.id.textViewEmptyText).isShown)
        assertFalse(main.findViewById<View>(R.id.relativeLayoutFooter).isShown)
        // The empty cart's action leads back to the Menus tab.
        click(main.findViewById(R.id.buttonEmptyAction))
        assertTrue(shown(main) is MenusFragment)
    }

    @Test
    fun editAnItemInDetailsOrACustomBurgerInTheBuilder() {
        val main = openAsGuest()
        addToCart(main, "Burgers", "Classic Burger", option = "Double")
        tab(main, 3)
        val cart = shown(main) as CartFragment
        // Edit opens the details sheet as a child of CartFragment, under the tag looked up below.
        click(cartRows(main).getChildAt(0).findViewById(R.id.buttonEdit))
        val sheet = (cart.childFragmentManager.findFragmentByTag("ItemDetailsFragment") as ItemDetailsFragment).requireView()
        assertEquals("Save", text(sheet, R.id.buttonAddToCart))
        assertTrue((radio(sheet, "Double") as RadioButton).isChecked)
        // 1 → 2 at the Double price: 2 × 9.00 = 18.00, still in one row, so the item is replaced
        // and not added again.
        click(sheet.findViewById(R.id.textViewIncrementQuantity))
        type(sheet.findViewById(R.id.editTextItemInstructions), "Well done")
        click(sheet.findViewById(R.id.buttonAddToCart))
        assertEquals(listOf("Classic Burger" to "18.00"), lines(cartRows(main)))
        assertEquals("Well done", Realm.getDefaultInstance().where(CartItem::class.java).findFirst()!!.itemInstructions)

        // A custom burger, as the burger builder leaves it in the cart
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.createObject(CartItem::class.java, 1L).apply {
                description = "My Stack"
                price = 5.0
                quantity = 1
                // copyToRealmOrUpdate reuses ingredient "11" if it is already stored.
                ingredients.add(realm.copyToRealmOrUpdate(Ingredient(id = "11")))
                // Attached to the cart the earlier add created; findFirst!! needs that cart to
                // exist.
                realm.where(Cart::class.java).findFirst()!!.cartItems.add(this)
            }
        }
        // Lets the main looper deliver the Realm change to the list.
        idle()
        // The new item is newest, so it is row 0; its Edit opens the burger builder instead of the
        // sheet.
        click(cartRows(main).getChildAt(0).findViewById(R.id.buttonEdit))
        val builder = startedBy(main)!!
        assertEquals(CreateBurgerActivity::class.java.name, builder.component!!.className)
        assertEquals(1, builder.getIntExtra("cartItemId", -1))
    }

    @Test
    fun cartPriceRules() {
        val main = openAsGuest()
        addToCart(main, "Burgers", "Classic Burger", quantity = 2, option = "Double")
        addToCart(main, "Sides & Drinks", "Lemonade")
        tab(main, 3)
        // the option's price replaces the item's, times the quantity
        assertEquals(listOf("Lemonade" to "2.00", "Classic Burger" to "18.00"), lines(cartRows(main)))
        // 18.00 + 2.00 = 20.00.
        assertEquals("20.00", total(main))

        applyPromo(main, "PERCENT10")
        // 10% off 20.00 gives 18.00.
        assertEquals("18.00", discounted(main))
        applyPromo(main, "CASH5")
        // CASH5 replaces the percent code: 20.00 − 5 = 15.00, not 18.00 − 5 = 13.00.
        assertEquals("15.00", discounted(main))
        // The cart stores the discounted total.
        assertEquals(15.0, Realm.getDefaultInstance().where(Cart::class.java).findFirst()!!.totalPrice)

        applyPromo(main, "NOPE")
        assertEquals("This promo code is invalid", main.findViewById<TextInputLayout>(R.id.textInputLayoutPromoCode).error)
        applyPromo(main, "")
        // An empty code gets its own message, not the invalid one.
        assertEquals("Please enter a promo code", main.findViewById<TextInputLayout>(R.id.textInputLayoutPromoCode).error)

        // a cash discount larger than the total gives 0, never less
        click(cartRows(main).getChildAt(1).findViewById(R.id.imageButtonSubtractQuantity))
        // The first click took the burger 2 → 1; this one at 1 asks to delete.
        click(cartRows(main).getChildAt(1).findViewById(R.id.imageButtonSubtractQuantity))
        confirm("Are you sure you want to delete this item?")
        assertEquals("2.00", total(main))
        // CASH5 stays applied: 2.00 − 5.00 gives 0.00.
        assertEquals("0.00", discounted(main))
    }

    @Test
    fun nameTagsUpToTheQuantityAndAWarningBelowIt() {
        val main = openAsGuest()
        // Quantity 2 allows at most two tags.
        addToCart(main, "Burgers", "Name Burger", quantity = 2)
        tab(main, 3)
        val row = cartRows(main).getChildAt(0)
        assertEquals("Add name tag", text(row, R.id.buttonNameTags))
        click(row.findViewById(R.id.buttonNameTags))

        val dialog = main.supportFragmentManager.findFragmentByTag("CartItemNameTagsDialog") as CartItemNameTagsDialog
        val view = dialog.requireView()
        val field = view.findViewById<EditText>(R.id.editTextNameTag)
        // A trailing space ends a tag and turns it into a chip.
        type(field, "Ann ")
        type(field, "Bob ")
        // A third tag exceeds the quantity and is refused with an error.
        type(field, "Cy ")
        assertEquals(listOf("Ann", "Bob"), texts(view.findViewById<ChipGroup>(R.id.chipGroupNameTags)))
        assertEquals("You have exceeded the number of items", view.findViewById<TextInputLayout>(R.id.textInputLayoutNameTag).error)
        val save = view.findViewById<View>(R.id.buttonSubmit)
        // The message gives the size when Save was laid out with no room.
        assertTrue("Save is ${save.width}x${save.height}", save.width > 0 && save.height > 0)
        click(save)

        // The tags are stored in the order typed.
        assertEquals(listOf("Ann", "Bob"), Realm.getDefaultInstance().where(CartItem::class.java).findFirst()!!.nameTags.toList())
        assertEquals("Edit name tags", text(cartRows(main).getChildAt(0), R.id.buttonNameTags))
        // 2 → 1 leaves fewer items than tags, which shows a warning instead of dropping tags.
        click(cartRows(main).getChildAt(0).findViewById(R.id.imageButtonSubtractQuantity))
        assertTrue(texts(main.window.decorView).contains("The quantity is below the number of name tags"))
    }

    private fun cartRows(main: TabbedMainActivity): RecyclerView {
        val rows = main.findViewById<RecyclerView>(R.id.recyclerViewCartItemsList)
        // Waits until rows are laid out, so getChildAt finds them.
        waitUntil("the cart rows") { rows.childCount > 0 }
        return rows
    }

    /** Each row's name and price. */
    private fun lines(rows: RecyclerView): List<Pair<String, String>> {
        // Lets pending clicks and updates settle before reading.
        idle()
        return (0 until rows.childCount).map { rows.getChildAt(it) }
                .map { text(it, R.id.textViewItemName) to text(it, R.id.textViewTotalPrice) }
    }

    private fun total(main: TabbedMainActivity) = text(main.window.decorView, R.id.textViewTotalPayValue)

    private fun discounted(main: TabbedMainActivity): String {
        // Fails here when no discount shows, instead of reading stale discount text.
        assertTrue(main.findViewById<View>(R.id.constraintLayoutDiscountPrice).isShown)
        return text(main.window.decorView, R.id.textViewDiscountValue)
    }

    private fun applyPromo(main: TabbedMainActivity, code: String) {
        type(main.findViewById(R.id.editTextPromoCode), code)
        click(main.findViewById(R.id.buttonApplyPromoCode))
        // Done once the progress bar is anything but VISIBLE.
        waitUntil("the promo answer") { main.findViewById<View>(R.id.progressBar).visibility != View.VISIBLE }
    }

    /** Answers the confirm dialog with its positive button. */
    private fun confirm(message: String) {
        // The confirm must be the latest dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Checking the message guards against answering some other dialog.
        assertTrue(texts(dialog.window!!.decorView).contains(message))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the positive button started before the test goes on.
        idle()
    }
}
