/*
 * Drives the main tabbed screen under Robolectric as a guest and as a logged-in user. It checks
 * which fragment each bottom-navigation tab shows and that tabs 2 and 4 send a guest to
 * registration with the tapped index as the redirect. It also checks how back behaves. The home
 * test stores a restaurant with no Facebook link in Realm and makes the server drop the home
 * request, so the screen works only from that stored record.
 */
package com.midarex.uburger.features.tabbedpage

import com.midarex.uburger.features.checkout.CheckoutFragment
import com.midarex.uburger.features.register.RegistrationActivity
import com.midarex.uburger.features.tabbedpage.cart.CartFragment
import com.midarex.uburger.features.tabbedpage.home.HomeFragment
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment
import com.midarex.uburger.features.tabbedpage.myburger.MyBurgerFragment
import com.midarex.uburger.R
import com.midarex.uburger.features.account.AccountFragment
import com.midarex.uburger.data.model.RestaurantData
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The five main tabs, the guest gate on My Burger and Account, back. */
class MainTabsJobsTest : MainScreenTest() {

    @Test
    fun guestMovesBetweenTabsAndIsSentToRegisterForTheLockedOnes() {
        val main = openAsGuest()
        assertEquals(5, nav(main).itemsCount)
        assertTrue(shown(main) is MenusFragment)
        tab(main, 1)
        assertTrue(shown(main) is HomeFragment)
        tab(main, 3)
        assertTrue(shown(main) is CartFragment)
        // Back from a tab other than the first returns to the menus tab at index 0 instead of
        // finishing the activity.
        main.onBackPressed()
        assertTrue(shown(main) is MenusFragment)
        assertEquals(0, nav(main).currentItem)

        for (locked in listOf(2, 4)) {
            tab(main, locked)
            // A locked tab does not switch: the registration intent carries the tapped index under
            // "redirectScreenIndex", and the menus tab stays shown.
            val registration = startedBy(main)!!
            assertEquals(RegistrationActivity::class.java.name, registration.component!!.className)
            assertEquals(locked, registration.getIntExtra("redirectScreenIndex", -1))
            assertTrue(shown(main) is MenusFragment)
            assertEquals(0, nav(main).currentItem)
        }
        assertFalse(main.isFinishing)
        // On the first tab, with nothing left to go back to, back finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun loggedInUserOpensTheLockedTabsAndGoesFromTheCartToCheckout() {
        val main = openLoggedIn()
        tab(main, 2)
        assertNull(startedBy(main))
        assertTrue(shown(main) is MyBurgerFragment)
        tab(main, 4)
        assertTrue(shown(main) is AccountFragment)

        // A cart item is needed for the cart's next button to lead on to checkout, which opens
        // inside the tab host with no activity started.
        addToCart(main, "Sides & Drinks", "Lemonade")
        tab(main, 3)
        click(main.findViewById(R.id.buttonNext))
        assertNull(startedBy(main))
        assertTrue(shown(main) is CheckoutFragment)
    }

    @Test
    fun homeIgnoresATapOnALinkTheRestaurantLacks() {
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(RestaurantData().apply { id = "1"; facebook = null }) }
        // The drop is switched off again in finally, so later tests still get a home reply even
        // when an assertion here fails.
        server.dropRequests("/general/home", true)
        try {
            val main = openAsGuest()
            tab(main, 1)
            click(main.findViewById(R.id.imageViewFacebook))
            assertNull(startedBy(main))
        } finally {
            server.dropRequests("/general/home", false)
        }
    }
}
