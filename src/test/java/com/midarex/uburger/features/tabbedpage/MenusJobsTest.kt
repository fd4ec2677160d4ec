/*
 * Tests the two pages of the menus tab. Page 0 lists the restaurant's categories and items with
 * prices, and page 1 lists users' burgers with the creator shown as @handle or, without a handle,
 * as the full name. The tests also check that the create-burger tooltip shows only the first time.
 * They check that a dropped menu request shows the connection error until a pull to refresh
 * reloads the list.
 */
package com.midarex.uburger.features.tabbedpage

import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.midarex.uburger.R
import com.midarex.uburger.data.model.MenuItemViewModel
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment
import com.midarex.uburger.features.tabbedpage.menu.list.MenuFragment
import com.midarex.uburger.features.tabbedpage.menu.list.MenuItemViewHolder
import com.midarex.uburger.features.tabbedpage.menu.list.MenuListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The "in menu" and "not in menu" lists. */
class MenusJobsTest : MainScreenTest() {

    @Test
    fun menuListsCategoriesInOrderAndTheCommunityBurgersWithTheirCreators() {
        val chef = "chef${System.nanoTime() % 100000}"
        val burger = "Stacked ${System.nanoTime()}"
        // Only this user gets a handle. The register call below has none, which decides whether
        // the row shows @handle or the full name.
        createBurger(register("Cara", "Chef", chef).first, burger)
        val unnamed = "Quiet ${System.nanoTime()}"
        createBurger(register("Nora", "Plain").first, unnamed)

        val main = openAsGuest()
        val inMenu = menuPage(main, 0)
        // The first text of each row is its title, so this checks both which categories are shown
        // and their order.
        assertEquals(listOf("Burgers", "Sides & Drinks"), rowTexts(list(inMenu)).map { it.first() })
        click(row(list(inMenu), "Burgers"))
        val classic = row(list(inMenu), "Classic Burger")
        assertTrue(texts(classic).containsAll(listOf("Beef patty, lettuce and tomato", "QR 6.50")))
        waitUntil("the item's image") { classic.findViewById<ImageView>(R.id.imageViewItem).drawable != null }
        val holder = list(inMenu).getChildViewHolder(classic) as MenuItemViewHolder
        rebindBeforeALateImage(classic.findViewById(R.id.imageViewItem), holder::bind,
                ((list(inMenu).adapter as MenuListAdapter).getItem(holder.flexibleAdapterPosition) as MenuItemViewModel).menuItem)
        assertTrue(texts(row(list(inMenu), "Name Burger")).contains("QR 7.25"))

        val notInMenu = menuPage(main, 1)
        click(row(list(notInMenu), "New items"))
        assertTrue(texts(row(list(notInMenu), burger)).contains("@$chef"))
        assertTrue(texts(row(list(notInMenu), unnamed)).contains("Nora Plain"))
    }

    @Test
    fun createBurgerTooltipShowsOnce() {
        val main = openAsGuest()
        menuPage(main, 0)
        // The tooltip shows some time after the page loads, so it is waited for.
        waitUntil("the tooltip") { texts(main.window.decorView).contains("Start creating your burger") }
        tab(main, 1)
        // Leaving tab 0 and coming back builds the page anew. The tooltip not showing again means
        // it is remembered as seen.
        tab(main, 0)
        menuPage(main, 0)
        assertFalse(texts(main.window.decorView).contains("Start creating your burger"))
    }

    @Test
    fun withTheServerDownTheListShowsTheConnectionErrorAndPullToRefreshReloads() {
        server.dropRequests("/app-pos/menu-items", true)
        val page: MenuFragment
        try {
            val menus = shown(openAsGuest()) as MenusFragment
            // The page is the first MenuFragment among the menus tab's child fragments, and its
            // error view is what the wait watches.
            page = menus.childFragmentManager.fragments.filterIsInstance<MenuFragment>().first()
            waitUntil("the connection error") { page.view?.findViewById<View>(R.id.textViewConnectionError)?.isShown == true }
        } finally {
            // Drops are switched off before the refresh, so the reload reaches the server.
            server.dropRequests("/app-pos/menu-items", false)
        }
        pull(page.requireView().findViewById(R.id.swipeRefreshLayout))
        // Finding the Burgers row shows that the reload filled the list.
        row(list(page), "Burgers")
        assertFalse(page.requireView().findViewById<View>(R.id.textViewConnectionError).isShown)
    }

    /**
     * A pull to refresh. Robolectric draws no frames, so the spinner's animation, whose end calls
     * the refresh listener, never ends: the listener the pull would call is called.
     */
    private fun pull(layout: SwipeRefreshLayout) {
        // Reflection reads SwipeRefreshLayout's private mListener field, so this depends on that
        // field's name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }
}
