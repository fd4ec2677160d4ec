package com.midarex.uburger.features.tabbedpage

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.aurelhubert.ahbottomnavigation.notification.AHNotification
import com.lanlera.util.DialogHelper
import com.lanlera.util.Utils
import com.midarex.uburger.R
import com.midarex.uburger.features.account.AccountFragment
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.checkout.CheckoutFragment
import com.midarex.uburger.features.register.RegistrationActivity
import com.midarex.uburger.features.tabbedpage.cart.CartFragment
import com.midarex.uburger.features.tabbedpage.home.HomeFragment
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment
import com.midarex.uburger.features.tabbedpage.myburger.MyBurgerFragment

import kotlinx.android.synthetic.main.activity_tabbed_main.*

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * The five tab items are added in the same order as the MENUS_FRAGMENT..ACCOUNT_FRAGMENT
 * constants, so a tab index doubles as a screen index throughout this class.
 */
class TabbedMainActivity : BaseMvpActivity<TabbedMainView, TabbedMainPresenter>(),
    TabbedMainView, RateExperienceDialogFragment.OnFeedbackSubmitClickListener {

    private var currentPosition = 0
    private var progressDialog: ProgressDialog? = null

    override val layout: Int = R.layout.activity_tabbed_main

    override val view: TabbedMainView = this

    /**
     * This function do basic initialization like create navigation, setup fragments
     * and fetch the cart item count.
     * @param savedInstanceState Optional saved instance state
     * @see RateExperienceDialogFragment
     * @see RateExperienceDialogFragment.OnFeedbackSubmitClickListener
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create items
        val item1 = AHBottomNavigationItem(getString(R.string.menu_title), R.drawable.ic_menu)
        val item2 = AHBottomNavigationItem(getString(R.string.home_title_tab), R.drawable.ic_home)
        val item3 = AHBottomNavigationItem(getString(R.string.my_burger_title), R.drawable.ic_my_burger)
        val item4 = AHBottomNavigationItem(getString(R.string.cart_title), R.drawable.ic_cart)
        val item5 = AHBottomNavigationItem(getString(R.string.account_title), R.drawable.ic_account)

        // Set background color
        bottomNavigation.setDefaultBackgroundResource(R.color.colorPrimary)

        // Change colors
        bottomNavigation.accentColor = ContextCompat.getColor(this, R.color.colorAccent)
        bottomNavigation.inactiveColor = ContextCompat.getColor(this, R.color.nav_bar_icon_color)

        // Always show the tab titles
        bottomNavigation.titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW

        // Add items
        bottomNavigation.addItem(item1)
        bottomNavigation.addItem(item2)
        bottomNavigation.addItem(item3)
        bottomNavigation.addItem(item4)
        bottomNavigation.addItem(item5)
        // The tab listener is attached after this call, so selecting the first tab here does not
        // trigger changeCurrentFragment.
        bottomNavigation.setCurrentItem(currentPosition, true)
        bottomNavigation.setOnTabSelectedListener(changeCurrentFragment())
        bottomNavigation.currentItem = currentPosition

        subscribeToBackStackChanges()
        fetchCartItemsNumber()

        //Show rate you experience dialog if needed
        if (presenter.shouldShowRateExperienceDialog()) {
            showRateYourExperienceDialog()
            presenter.removeLastCheckoutDate()
        }

        //Navigate to menus fragment by default
        navigateToMenusFragment()

        // An ITEM_ID extra takes precedence over the post-login redirect and opens Menus with that
        // item id as an argument.
        if (intent.hasExtra(ITEM_ID)) {
            val bundle = Bundle()
            bundle.putString(ITEM_ID, intent.getStringExtra(ITEM_ID))
            navigateToMenusFragment(bundle)
        } else if(intent.getBooleanExtra(IS_AFTER_LOGIN,false)) {
            // This key must match the extra written in showLoginScreen; -1 means no tab was
            // requested.
            val redirectScreenIndex = intent.getIntExtra("redirectScreenIndex",-1)

            if (redirectScreenIndex >= 0) {
                changeFragmentToPosition(redirectScreenIndex)
                bottomNavigation.currentItem = redirectScreenIndex
            }else if(fetchCartItemsNumber() > 0) {
               showCheckoutFragment(presenter.getCurrentOrderType(),presenter.getOrderInstructions(),presenter.getPromoCode(),presenter.getCartTotalPrice())
            } else
                changeFragmentToPosition(currentPosition)
        } else
            changeFragmentToPosition(currentPosition)

        //Show cart fragment if requested by the launching intent
        if (intent.getBooleanExtra("navigateToCart",false)){
            navigateToCartFragment()
        }
    }

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override fun showEmpty() {
    }

    /**
     * Each show builds a new dialog and replaces the reference; hiding dismisses only the latest
     * one, and only while it is showing.
     */
    override fun showProgress(show: Boolean) {
        when (show) {
            true -> {
                progressDialog =
                        DialogHelper.getWaitDialog(this, getString(R.string.msg_loading_please_wait))
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
            false -> {
                progressDialog?.let { progress ->
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                }
            }
        }
    }

    override fun showConnectionError() {
    }

    /**
     * This function re-intialize cart badge value when user add/remove/update cart item
     * quantity or add/remove new cart item
     * @param newCount Cart current item counts
     */
    override fun onCartItemsChanged(newCount: Int) {
        refreshCurrentCartBadge(newCount)
    }

    override fun showMessage(message: String, isError: Boolean) {
    }

    override fun showError(message: String) {
    }

    override fun onReviewSubmitted(message: String) {
        longSnackbar(
            frameLayout, message, getString(R.string.ok)
        ) {}.show()
    }

    override fun onClick(view: View, rating: Float, feedback: String) {
        presenter.submitFeedback(rating,feedback)
    }

    /**
     * Back first pops pushed screens such as checkout, then returns to the Menus tab, and exits
     * only from the Menus tab.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            Utils().hideSoftKeyboard(this)
        } else {
            if (currentPosition == MENUS_FRAGMENT)
                super.onBackPressed()
            else
                bottomNavigation.currentItem = MENUS_FRAGMENT
        }
    }

    private fun fetchCartItemsNumber() = presenter.fetchCartItemsNumber()

    private fun subscribeToBackStackChanges() {
        supportFragmentManager.addOnBackStackChangedListener {
            // The up arrow is shown while at least one screen is on the back stack.
            supportActionBar?.setDisplayHomeAsUpEnabled(supportFragmentManager.backStackEntryCount >= 1)
        }
    }

    /**
     * This function method is called when user select any tab on the bottom navigation bar
     *
     *  1) Check user is logged or not if No, then navigate user to Login or register
     *     user otherwise navigate user to the other tabs screen.
     *
     *  2) If selected screen is the current screen, then pop the back stack by one entry
     */
    private fun changeCurrentFragment(): ((position: Int, wasSelected: Boolean) -> Boolean)? {
        return { position: Int, _: Boolean ->
            // My Burger and Account need a logged-in user; -1 means no login is required.
            var loginScreen = when (position) {
                MY_BURGER_FRAGMENT -> if (!presenter.isLoggedIn()) MY_BURGER_FRAGMENT else -1
                ACCOUNT_FRAGMENT -> if (!presenter.isLoggedIn()) ACCOUNT_FRAGMENT else -1
                else -> -1
            }

            if (loginScreen >= 0) {
                this.showLoginScreen(loginScreen)
                // Returning false keeps the bottom bar from selecting the locked tab while the
                // login screen opens.
                false
            } else {
                // Reselecting the current tab pops one pushed screen instead of rebuilding the
                // tab.
                if (position == bottomNavigation.currentItem) {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                        Utils().hideSoftKeyboard(this)
                    }
                    false
                } else {
                    this.changeFragmentToPosition(position)
                    true
                }
            }
        }
    }

    /**
     * When the checkout finishes successfully, clear the checkout state and
     * navigate back to the menus screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code resets the checkout state.
        if (requestCode == CheckoutFragment.RC_FINISHED_CHECKOUT && resultCode == Activity.RESULT_OK) {
            //Clear cart after the successful place order
            presenter.finishedCheckoutSuccessfully()
            navigateToMenusFragment()
        }
    }

    /**
     * @param position Index of selection tab.
     * @param arguments Extra bundle argument sent to next fragment. Like item id of baby burger
     *                  for quick order to open screen otherwise both are null.
     */
    private fun changeFragmentToPosition(position: Int, arguments: Bundle? = null) {
        currentPosition = position

        var shouldShowActionBar = false

        // A position outside 0..4 leaves this unassigned, and reading it below throws
        // UninitializedPropertyAccessException.
        lateinit var baseFragment: Fragment
        when (position) {
            MENUS_FRAGMENT -> baseFragment = MenusFragment()
            HOME_FRAGMENT -> baseFragment = HomeFragment()
            MY_BURGER_FRAGMENT -> baseFragment = MyBurgerFragment()
            CART_FRAGMENT -> baseFragment = CartFragment()
            ACCOUNT_FRAGMENT -> {
                shouldShowActionBar = true
                baseFragment = AccountFragment()
            }
        }

        // The whole back stack is cleared, so a screen pushed on one tab, such as checkout, is not
        // left under another tab.
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

        arguments?.let {
            baseFragment.arguments = it
        }

        // Show current screen
        showFragment(shouldShowActionBar, baseFragment, false)
    }

    /**
     * This function replace the current screen with different tab or show the screen by passing
     * different argument like Checkout screen when user starts the checkout process.
     *
     * @param shouldShowActionBar To set toolbar visibility, like for Tab screen to hide toolbar.
     * @param fragment Target fragment to display.
     * @param needToAddInBackStack Set this value true to add the transaction to the back stack,
     *                            like for the checkout screen
     */
    private fun showFragment(
        shouldShowActionBar: Boolean,
        fragment: Fragment,
        needToAddInBackStack: Boolean
    ) {
        when (shouldShowActionBar) {
            true -> supportActionBar?.show()

            false -> supportActionBar?.hide()
            }

        val fragmentTransaction = supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        if (needToAddInBackStack)
            // Pushed screens are named by class, matching the tag used in replace.
            fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)

        fragmentTransaction.replace(R.id.frameLayout, fragment, fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    fun navigateToMenusFragment(arguments: Bundle? = null) {
        changeFragmentToPosition(MENUS_FRAGMENT,arguments)
        bottomNavigation.setCurrentItem(MENUS_FRAGMENT,false)
    }

    fun navigateToCartFragment() {
        changeFragmentToPosition(CART_FRAGMENT)
        bottomNavigation.setCurrentItem(CART_FRAGMENT,false)
    }

    /**
     * @param cartItemsCount Cart badge count value
     */
    fun refreshCurrentCartBadge(cartItemsCount: Int) {
        if (cartItemsCount > 0) {
            // The count is formatted with US grouping, e.g. 1234 shows as "1,234"; rounding has no
            // effect on whole numbers.
            val decimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
            decimalFormat.applyPattern("#,##0")
            decimalFormat.roundingMode = RoundingMode.CEILING

            val cartBadge = AHNotification.Builder()
                .setText(decimalFormat.format(cartItemsCount))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .build()

            bottomNavigation.setNotification(cartBadge, CART_FRAGMENT)

        } else
            bottomNavigation.setNotification("", CART_FRAGMENT)
    }

    /**
     * This function navigate user to checkout screen
     * @see CheckoutFragment
     */
    fun showCheckoutFragment(
            orderType: String,
            instructions: String,
            promoId: Int?,
            totalPrice: Double?) {
        // Checkout shows the action bar and is added to the back stack, so back returns to the tab
        // beneath it.
        showFragment(
                true,
                CheckoutFragment.newInstance(
                        orderType,
                        instructions,
                        promoId,
                        totalPrice
                ),true
        )
    }

    private fun showLoginScreen(redirectScreenIndex: Int) {
        val loginIntent = Intent(this, RegistrationActivity::class.java)
        loginIntent.putExtra(
            "redirectScreenIndex",
            redirectScreenIndex
        )
        // A negative request code means no result comes back to onActivityResult for the login
        // screen.
        startActivityForResult(loginIntent, -1)
    }

    private fun showRateYourExperienceDialog() {
        RateExperienceDialogFragment().apply {
            // The listener is set before showNow, which commits immediately, so a submit always
            // reaches onClick here.
            onFeedbackSubmitClickListener = this@TabbedMainActivity
            showNow(supportFragmentManager, this.javaClass.simpleName)
        }
    }

    companion object {
        const val ITEM_ID = "item_id"
        const val IS_AFTER_LOGIN = "isAfterLogin"

        const val MENUS_FRAGMENT = 0
        const val HOME_FRAGMENT = 1
        const val MY_BURGER_FRAGMENT = 2
        const val CART_FRAGMENT = 3
        const val ACCOUNT_FRAGMENT = 4
    }
}
