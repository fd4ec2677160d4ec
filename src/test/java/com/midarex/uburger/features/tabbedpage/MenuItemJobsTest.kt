/*
 * Covers the menu item flows under Robolectric. These are the details sheet's quantity, option and
 * price arithmetic, how adding writes CartItem rows to Realm, the deep-link and search routes into
 * an item, the full-screen image viewer and a creator's Instagram link. Each test opens the main
 * screen through the MainScreenTest helpers and taps rows by their text. Intents the screen starts
 * are checked by reading their data or by launching the target activity with them. Burgers made
 * through register and createBurger carry System.nanoTime() in their names, so each run finds its
 * own row by name.
 */
package com.midarex.uburger.features.tabbedpage

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.R as MaterialR
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.features.fullscreenimageviewer.FullScreenImageViewerActivity
import com.midarex.uburger.features.tabbedpage.cart.CartFragment
import com.midarex.uburger.features.tabbedpage.home.MenuItemsListAdapter
import com.midarex.uburger.features.tabbedpage.home.MenuItemsListViewHolder
import com.midarex.uburger.features.tabbedpage.home.SearchMenuItemsActivity
import com.midarex.uburger.features.tabbedpage.menu.details.ItemDetailsFragment
import com.midarex.uburger.features.tabbedpage.menu.list.MenuFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Item details and adding to the cart, searching a category, the full-screen image, a creator's Instagram. */
class MenuItemJobsTest : MainScreenTest() {

    @Test
    fun itemDetailsAddToCartWithQuantityOptionAndInstructions() {
        val main = openAsGuest()
        val page = menuPage(main, 0)
        click(row(list(page), "Burgers"))
        click(row(list(page), "Classic Burger"))
        var sheet = details(page).requireView()
        // The sheet opens at one Classic Burger for 6.50, and decrementing from 1 leaves it at 1,
        // so the quantity never drops below one.
        assertEquals("6.50", text(sheet, R.id.textViewTotalPriceValue))
        click(sheet.findViewById(R.id.textViewDecrementQuantity))
        assertEquals("1", text(sheet, R.id.textViewBurgerQuantity))
        click(sheet.findViewById(R.id.textViewIncrementQuantity))
        click(sheet.findViewById(R.id.textViewIncrementQuantity))
        click(sheet.findViewById(R.id.textViewDecrementQuantity))
        // Trace: 1, then +1 gives 2, +1 gives 3, and -1 gives 2, so the total is 2 × 6.50 = 13.00.
        assertEquals("2", text(sheet, R.id.textViewBurgerQuantity))
        assertEquals("13.00", text(sheet, R.id.textViewTotalPriceValue))
        click(radio(sheet, "Double"))
        // The Double option raises the unit price to 9.00, so 2 × 9.00 = 18.00. The row stores the
        // unit price 9.0 with optionId 2.
        assertEquals("18.00", text(sheet, R.id.textViewTotalPriceValue))
        // Spaces are typed before and after on purpose: the stored instructions below come out
        // trimmed.
        type(sheet.findViewById(R.id.editTextItemInstructions), "  No onions ")
        click(sheet.findViewById(R.id.buttonAddToCart))

        val item = Realm.getDefaultInstance().where(CartItem::class.java).findAll().single()
        assertEquals(listOf(2, 9.0, 2, "No onions"), listOf(item.quantity, item.price, item.optionId, item.itemInstructions))
        // The badge counts cart rows, not units, so it stays "1" after the second add merges into
        // the same row.
        assertEquals("1", badge(main))
        assertTrue(texts(main.window.decorView).contains("Item added to your cart"))

        // The same item and option again raises the quantity of its row.
        click(row(list(page), "Classic Burger"))
        sheet = details(page).requireView()
        click(radio(sheet, "Double"))
        click(sheet.findViewById(R.id.buttonAddToCart))
        // The same item with the same option merges, so the quantity becomes 2 + 1 = 3 on the one
        // row.
        assertEquals(3, Realm.getDefaultInstance().where(CartItem::class.java).findAll().single().quantity)
        assertEquals("1", badge(main))

        // The snackbar's action switches to the cart tab, index 3.
        click(main.findViewById(MaterialR.id.snackbar_action))
        assertTrue(shown(main) is CartFragment)
        assertEquals(3, nav(main).currentItem)
    }

    /** The sheet as the list opens it for this item. */
    private fun sheet(page: MenuFragment, item: MenuItem): View {
        // showNow commits at once, so details(page) finds the sheet straight after.
        ItemDetailsFragment.getInstance(item).showNow(page.childFragmentManager, "ItemDetailsFragment")
        return details(page).requireView()
    }

    @Test
    fun detailsTotalRoundsToTheCentAndAPriceThatIsNoNumberCountsZero() {
        val page = menuPage(openAsGuest(), 0)
        // In doubles 1.1 × 3 is 3.3000000000000003, and the sheet shows 3.30 after rounding to the
        // cent.
        var sheet = sheet(page, MenuItem(id = "91", name = "Tea", price = "1.1"))
        repeat(2) { click(sheet.findViewById(R.id.textViewIncrementQuantity)) }
        assertEquals("3.30", text(sheet, R.id.textViewTotalPriceValue))
        click(sheet.findViewById(R.id.imageViewClose))

        // An empty price string is no number and counts as 0, both in the total and in the stored
        // row's price.
        sheet = sheet(page, MenuItem(id = "92", name = "Water", price = ""))
        assertEquals("0.00", text(sheet, R.id.textViewTotalPriceValue))
        click(sheet.findViewById(R.id.buttonAddToCart))
        // The row is waited for rather than checked at once, because it appears some time after
        // the click.
        waitUntil("the cart row") { Realm.getDefaultInstance().where(CartItem::class.java).findAll().size == 1 }
        assertEquals(0.0, Realm.getDefaultInstance().where(CartItem::class.java).findFirst()!!.price, 0.0)
    }

    @Test
    fun theSameItemWithNoOptionGetsARowOfItsOwn() {
        val main = openAsGuest()
        addToCart(main, "Burgers", "Classic Burger", option = "Double")
        // The item as a menu lists it when it has no options (any longer)
        click(sheet(menuPage(main, 0), MenuItem(id = "1", name = "Classic Burger", price = "6.50")).findViewById(R.id.buttonAddToCart))
        waitUntil("two rows") { Realm.getDefaultInstance().where(CartItem::class.java).findAll().size == 2 }
        val rows = Realm.getDefaultInstance().where(CartItem::class.java).findAll().map { listOf(it.optionId, it.quantity, it.price) }
        assertEquals(listOf(listOf(2, 1, 9.0), listOf(null, 1, 6.5)), rows)
    }

    @Test
    fun aDeepLinkItemIdOpensThatItem() {
        val burger = "Linked ${System.nanoTime()}"
        // The first element of register's pair is passed to createBurger, whose result is the id
        // put in the deep link.
        val id = createBurger(register("Dee", "Link").first, burger)
        // What the launcher screen starts when its deep link carries an item_id
        val main = launch(TabbedMainActivity::class.java,
                Intent(org.robolectric.RuntimeEnvironment.getApplication(), TabbedMainActivity::class.java).putExtra("item_id", id)).get()
        // A user's burger lives on the second menus page (index 1), and its details sheet is
        // already open there.
        val page = menuPage(main, 1)
        assertEquals(burger, text(details(page).requireView(), R.id.textViewName))
    }

    @Test
    fun searchACategoryByNameOrCreatorAndPickOne() {
        // Taking the value modulo 1,000,000 keeps the handle and surname short while they still
        // vary from run to run.
        val n = System.nanoTime() % 1_000_000
        val zesty = "Zesty Tower $n"
        val plain = "Plain Stack $n"
        createBurger(register("Ana", "Lopez", "ana_$n").first, zesty)
        createBurger(register("Bruno", "Silva$n").first, plain)

        val main = openAsGuest()
        val page = menuPage(main, 1)
        val newItems = row(list(page), "New items")
        // The search button is hidden until its category row has been expanded by the tap below.
        assertFalse(newItems.findViewById<View>(R.id.imageButtonSearchItems).isShown)
        click(newItems)
        click(row(list(page), "New items").findViewById(R.id.imageButtonSearchItems))
        val request = startedBy(main)!!
        val search = launch(SearchMenuItemsActivity::class.java, request).get()
        val field = search.findViewById<EditText>(R.id.editTextSearchMenuItems)
        val results = search.findViewById<RecyclerView>(R.id.recyclerViewMenuItemsResult)
        val empty = search.findViewById<View>(R.id.textViewEmptyIngredients)

        // The creator's handle typed in capitals still finds the burger, so matching ignores case.
        // The surname search after it shows the full name is searched as well.
        type(field, "ANA_$n")
        assertEquals(listOf(zesty), names(results))
        type(field, "silva$n")
        assertEquals(listOf(plain), names(results))
        type(field, "no such burger")
        assertTrue(empty.isShown)
        type(field, zesty.uppercase())
        assertFalse(empty.isShown)
        val holder = results.getChildViewHolder(row(results, zesty)) as MenuItemsListViewHolder
        rebindBeforeALateImage(holder.itemView.findViewById(R.id.imageViewItem), holder::bind,
                (results.adapter as MenuItemsListAdapter).filteredList[holder.adapterPosition])
        click(row(results, zesty))

        // Picking a result finishes the search with RESULT_OK. Its result intent is handed back to
        // the main activity by hand through receiveResult, and the main screen then opens that
        // burger's sheet.
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(search).resultIntent)
        assertEquals(zesty, text(details(page).requireView(), R.id.textViewName))
    }

    @Test
    fun theTappedImageOpensFullScreenAndZooms() {
        val main = openAsGuest()
        val page = menuPage(main, 0)
        click(row(list(page), "Burgers"))
        click(row(list(page), "Classic Burger").findViewById(R.id.imageViewItem))
        val request = startedBy(main)!!
        // The viewer is given a URL under the test server's /images/ path.
        assertTrue(request.getStringExtra("imageUrl")!!.startsWith(server.baseUrl() + "/images/"))

        val viewer = launch(FullScreenImageViewerActivity::class.java, request).get()
        val photo = viewer.findViewById<PhotoView>(R.id.imageViewFull)
        // The image loads asynchronously, so the pinch waits until the view has a drawable.
        waitUntil("the image") { photo.drawable != null }
        pinchOut(photo)
        // The assert treats the pinch leaving the view in MATRIX scale type as the sign of a zoom.
        assertEquals(ImageView.ScaleType.MATRIX, photo.scaleType)
    }

    @Test
    fun aCreatorsInstagramOpensTheAppWhenInstalledElseTheWebPage() {
        val handle = "maker${System.nanoTime() % 100000}"
        val burger = "Insta ${System.nanoTime()}"
        createBurger(register("Ivy", "Gram", handle).first, burger)
        val main = openAsGuest()
        val page = menuPage(main, 1)
        click(row(list(page), "New items"))

        click(row(list(page), burger).findViewById(R.id.buttonCreatedBy))
        var opened = startedBy(main)!!
        assertEquals(Uri.parse("http://instagram.com/$handle"), opened.data)
        // While nothing can handle the app intent, the plain web URL opens with no package set.
        assertNull(opened.`package`)

        // Registering a resolver for this intent makes the package manager report the Instagram
        // app as installed. The next tap then uses the /_u/ URL inside that package.
        val app = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/$handle")).setPackage("com.instagram.android")
        shadowOf(main.packageManager).addResolveInfoForIntent(app, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.instagram.android"; name = "com.instagram.mainactivity.MainActivity" }
        })
        click(row(list(page), burger).findViewById(R.id.buttonCreatedBy))
        opened = startedBy(main)!!
        assertEquals(Uri.parse("http://instagram.com/_u/$handle"), opened.data)
        assertEquals("com.instagram.android", opened.`package`)
    }

    private fun names(results: RecyclerView): List<String> {
        // Pending main-looper work runs first, so the list has laid out the rows for the latest
        // filter.
        idle()
        return (0 until results.childCount).map { text(results.getChildAt(it), R.id.textViewName) }
    }

    /** Two fingers spreading apart over the view. */
    private fun pinchOut(view: View) {
        // Every event shares the down time t, and each event's own time steps forward from it.
        val t = SystemClock.uptimeMillis()
        val cx = view.width / 2f
        val cy = view.height / 2f
        fun event(action: Int, time: Long, spread: Float, fingers: Int): MotionEvent {
            val properties = Array(fingers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            // Pointer 0 sits spread to the left of the centre and pointer 1 spread to the right,
            // so the fingers are twice spread apart.
            val coords = Array(fingers) { MotionEvent.PointerCoords().apply { x = cx + if (it == 0) -spread else spread; y = cy } }
            return MotionEvent.obtain(t, time, action, fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // Shifting 1 into the pointer-index bits marks pointer index 1 as the one going down or
        // up.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, t, 100f, 1))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or second, t + 10, 100f, 2))
        // Ten moves over 200 ms widen the spread from 100 to 200 px on each side, so the fingers
        // go from 200 to 400 px apart.
        for (i in 1..10) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, t + 10 + i * 20L, 100f + i * 10, 2))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or second, t + 230, 200f, 2))
        idle()
    }
}
