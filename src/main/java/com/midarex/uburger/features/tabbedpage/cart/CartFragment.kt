/*
 * Shows the shopping cart screen: a list of cart items with quantity, edit, image and name-tag
 * controls, plus order type, special instructions, promo code entry and the total price. User
 * actions go to the presenter, and the presenter calls back through the CartView methods to
 * refresh rows, show or hide the empty state, and report promo results or errors. onViewCreated
 * must build the RecyclerView before refreshPrice runs, because refreshPrice reads the adapter's
 * data. The chosen order type and instructions are saved when the screen pauses and are restored
 * from the cart when the view is created.
 */
package com.midarex.uburger.features.tabbedpage.cart

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.data.model.Option
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.common.ItemDecorationCustomMargins
import com.midarex.uburger.features.createburger.CreateBurgerActivity
import com.midarex.uburger.features.fullscreenimageviewer.FullScreenImageViewerActivity
import com.midarex.uburger.features.register.RegistrationActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.tabbedpage.cart.tagnames.CartItemNameTagsDialog
import com.midarex.uburger.features.tabbedpage.menu.details.ItemDetailsFragment
import com.midarex.uburger.util.DebouncingOnClickListener
import com.midarex.uburger.util.TooltipHelper
import com.midarex.uburger.util.Utils
import com.midarex.uburger.util.extension.prettyPriceStringWithTwoDecimal
import com.takusemba.spotlight.Spotlight
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_cart.*
import timber.log.Timber

/**
 * Acts as the presenter's view and also as the listener for the adapter's quantity, name-tag and
 * image callbacks, the name-tags dialog and the item details sheet, so every row action comes back
 * here.
 */
class CartFragment : BaseMvpFragment<CartView, CartPresenter>(), CartView, CartItemsListAdapter.QuantityControlListener, CartItemsListAdapter.AddEditNameTagsListener, CartItemNameTagsDialog.OnDialogInteractionListener, ItemDetailsFragment.ItemDetailsListener, CartItemsListAdapter.OnCartItemImageClicked {

    override val presenterView: CartView
        get() = this
    override val layout: Int
        get() = R.layout.fragment_cart
    /**
     * Assigned in setupRecyclerView; any method reached before onViewCreated has called it would
     * throw on access.
     */
    private lateinit var cartItemsListAdapter: CartItemsListAdapter
    /**
     * Holds at most one confirmation dialog, so a new request can dismiss the one already on
     * screen.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set by the tooltip helper's callback and closed in onPause so the spotlight overlay does not
     * outlive the screen.
     */
    private var spotLight: Spotlight? = null

    override fun onImageClicked(view: View, position: Int) {
        val activity = activity
        if (activity != null) {
            // If the adapter's data or the item's URL is null, the viewer is started with the
            // fallback string instead of failing.
            FullScreenImageViewerActivity.startActivity(
                activity,
                cartItemsListAdapter.data?.get(position)?.imageUrl ?: ""
            )
        }
    }

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Set Fragment Title */
        activity?.actionBar?.setTitle(R.string.cart_title)

        /* Setup RecyclerView */
        setupRecyclerView()

        /* On Click option for Clear all Item select */
        textViewClearAll.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                val message = getString(R.string.this_action_will_delete_all_the_items_in_this_cart)
                // clearAllItems runs only after the user confirms; cancelling just closes the
                // dialog.
                showConfirmationDialog(
                    message,
                    positiveAction = ::clearAllItems
                )
            }
        })

        /* On Click option for the empty state action */
        buttonEmptyAction.setOnClickListener(View.OnClickListener {
            (activity as TabbedMainActivity).navigateToMenusFragment()
        })

        /* On Click option for adding more items */
        buttonAddMore.setOnClickListener(View.OnClickListener {
            (activity as TabbedMainActivity).navigateToMenusFragment()
        })

        /* On Click option for Pressing "Next" */
        buttonNext.setOnClickListener(View.OnClickListener {
            // Guests are sent to registration and do not reach checkout; totalPrice is the field
            // set by the last promo result, not the figure on screen.
            if (allowedToProceedToCheckout()) {
                (activity as TabbedMainActivity).showCheckoutFragment(
                    orderType(),
                    getInstructions(),
                    presenter.promo?.id,
                    totalPrice
                )
            }
        })

        /* Validate Promo Code */
        buttonApplyPromoCode.setOnClickListener(View.OnClickListener {
            // An empty code sets the field error and skips the request; any text clears the error
            // and goes to the presenter.
            textInputLayoutPromoCode.error = if (editTextPromoCode.text.toString().isEmpty()) {
                getString(R.string.err_promo_code)
            } else {
                null
            }

            if (textInputLayoutPromoCode.error == null) {
                presenter.validatePromoCode(editTextPromoCode.text.toString())
            }
        })

        /* Dismiss Keyboard on editor action */
        editTextPromoCode.setOnEditorActionListener { v, actionId, event ->
            Utils.hideKeyboardFrom(context!!, v)
            // Returning true consumes the editor action, so the keyboard is hidden and no default
            // action follows.
            true
        }

        //Refreshing Price
        refreshPrice()

        /* Fetching CartInfo / Prepping cart for this order */
        val cart = presenter.prepareAndFetchCartInfo()
        // Restores the saved instructions and order type, so edits saved in onPause appear again
        // when the view is recreated.
        populateCartInfo(cart)
    }

    private fun populateCartInfo(cart: Cart?) {
        if (cart != null) {
            editTextSpecialInstructions.setText(cart.instructions)
            // Maps the stored order-type string to a radio button; an unknown or empty value falls
            // back to dine in.
            when (cart.orderType) {
                "delivery" -> radioGroupOrderType.check(R.id.radioButtonDelivery)
                "take_away" -> radioGroupOrderType.check(R.id.radioButtonTakeAway)
                "dine_in" -> radioGroupOrderType.check(R.id.radioButtonDineIn)
                else -> radioGroupOrderType.check(R.id.radioButtonDineIn)
            }
        }
    }

    private fun allowedToProceedToCheckout(): Boolean {
        if (presenter.isLoggedIn().not()) {
            showLoginScreen()
            return false
        }
        return true
    }

    @Suppress("DEPRECATION")
    private fun showLoginScreen() {
        activity?.let {
            val options: Bundle? = null
            val intent = Intent(it, RegistrationActivity::class.java)
            // With a negative request code Android starts the activity as a plain start, so no
            // result is delivered back here.
            it.startActivityForResult(intent, -1, options)
        }
    }

    private fun showConfirmationDialog(
        message: String,
        positiveAction: () -> Unit,
        negativeAction: (() -> Unit)? = null
    ) {
        context?.let {
            // Dismisses a dialog that is still showing before replacing the reference, so two
            // confirmation dialogs never stack.
            if (alertDialog?.isShowing == true) {
                alertDialog?.dismiss()
            }

            alertDialog = AlertDialog.Builder(it, R.style.AlertDialogTheme).setMessage(message)
                .setPositiveButton(getString(R.string.delete)) { _, _ ->
                    positiveAction()
                }.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                    // The negative callback is optional; with no callback, cancelling only
                    // dismisses the dialog.
                    negativeAction?.invoke()
                }.create()


            alertDialog?.show()
        }
    }

    internal fun clearAllItems() {
        presenter.clearAllItems()
    }

    private fun setupRecyclerView() {
        recyclerViewCartItemsList.layoutManager = LinearLayoutManager(context)
        (recyclerViewCartItemsList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Nested scrolling is disabled, so the list scrolls with its parent and not on its own.
        ViewCompat.setNestedScrollingEnabled(recyclerViewCartItemsList, false)
        val cartItemsList = presenter.prepareAndFetchCartItemsList()
        cartItemsListAdapter = CartItemsListAdapter(cartItemsList)
        recyclerViewCartItemsList.adapter = cartItemsListAdapter
        recyclerViewCartItemsList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        recyclerViewCartItemsList.addItemDecoration(
            ItemDecorationCustomMargins(
                0,
                0,
                0,
                0
            )
        )
        // The listeners are attached after this call; no row callback can arrive before the
        // fragment is registered.
        cartItemsListAdapter.notifyDataSetChanged()
        cartItemsListAdapter.quantityControlListener = this
        cartItemsListAdapter.addEditNameTagsListener = this
        cartItemsListAdapter.onCartItemImageClicked = this
        // An empty cart switches straight to the empty layout; a non-empty cart leaves the views
        // as the layout defines them.
        if (cartItemsList.isEmpty()) {
            showEmptyState()
        }

        if (presenter.shouldShowAddNameTagTooltip()) {
            if (cartItemsList.isNotEmpty()) {
                // Posting delays the tooltip until the list has laid out, so findViewByPosition
                // can return a row view.
                recyclerViewCartItemsList.post(recyclerViewPostListenerForTooltip)
            }
        }
    }

    override fun showConnectionError() {
        // Retry calls getCartItemsList, which asks the presenter to fetch again and ignores the
        // list it returns.
        if (activity != null) {
            (activity as BaseActivity).indefiniteSnackbar(
                activity!!.findViewById(R.id.constraintLayout),
                getString(R.string.error_message_no_internet),
                getString(R.string.text_retry),
                action = {
                    getCartItemsList()
                }
            ).show()
        }
    }

    override fun showEmpty() {
        showEmptyState()
    }

    private fun showEmptyState() {
        constraintLayout.visibility = View.GONE
        relativeLayoutFooter.visibility = View.GONE
        textViewEmptyText.visibility = View.VISIBLE
        buttonEmptyAction.visibility = View.VISIBLE
    }

    override fun showError(error: String?) {
        Timber.e("ERROR " + error)
        if (activity != null && error != null) {
            (activity as BaseActivity).longSnackbar(
                activity!!.findViewById(R.id.constraintLayout),
                error,
                getString(R.string.text_retry),
                action = {
                    getCartItemsList()
                }
            ).show()
        }
    }

    override fun showMessage(message: String?, isError: Boolean) {
        if (activity != null) {
            // isError is not used; errors and plain messages both appear as the same long
            // snackbar.
            Snackbar.make(coordinatorLayout, message ?: "", Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showProgress(show: Boolean) {
        // The apply button stays disabled while a request runs, so the same code is not validated
        // twice at once.
        buttonApplyPromoCode.isEnabled = !show
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The returned list is discarded, and the adapter keeps the list it was built with.
     */
    private fun getCartItemsList() {
        presenter.prepareAndFetchCartItemsList()
    }

    private var totalPrice: Double? = 0.0

    override fun refreshPrice() {
        // Sums each item's totalPrice; for two items at 5.5 and 4.5 the text becomes the formatted
        // 10.0. A null data list leaves the text null. This local value does not change the
        // totalPrice field.
        val totalPrice = cartItemsListAdapter.data?.sumByDouble { cartItem ->
            cartItem.totalPrice
        }
        (activity as TabbedMainActivity).refreshCurrentCartBadge(
            cartItemsListAdapter.data?.size ?: 0
        )
        textViewTotalPayValue.text = totalPrice?.let { it.prettyPriceStringWithTwoDecimal() }
        // Passes the formatted text shown on screen, not the Double, to the presenter's discount
        // lookup.
        presenter.getDiscountedValue(textViewTotalPayValue.text.toString())
    }

    companion object {
        const val RC_REGISTER = 23
    }

    override fun onPromoCodeRetrieved(priceValue: Double?) {
        // Shows the discount row only when a price arrived and it differs from the displayed
        // total; with a total of 20.00, a price of 18.0 shows it and a price of 20.0 hides it.
        val show = priceValue != null && priceValue != textViewTotalPayValue.text.toString().toDoubleOrNull()
        constraintLayoutDiscountPrice.visibility = if (show) View.VISIBLE else View.GONE
        viewDiscount.visibility = if (show) View.VISIBLE else View.GONE
        textViewTotalPayCurrency.setTextColor(
            if (show) ContextCompat.getColor(
                context!!,
                R.color.subtitle_color
            ) else Color.BLACK
        )
        textViewTotalPayValue.setTextColor(
            if (show) ContextCompat.getColor(
                context!!,
                R.color.subtitle_color
            ) else Color.BLACK
        )
        textViewDiscountValue.text = priceValue?.prettyPriceStringWithTwoDecimal()
        // The field keeps the last promo result, including null, and that value is what Next sends
        // to checkout.
        totalPrice = priceValue
    }

    override fun onPromoCodeError(message: String) {
        textInputLayoutPromoCode.error = message
    }

    /**
     * The dialog gets the row's current quantity together with its existing tags and id;
     * submitting returns through onSubmitChosen.
     */
    override fun onAddEditNameTagButtonClicked(view: View, position: Int, nameTags: ArrayList<String>, cartItemID: Int) {
        activity?.let {
            CartItemNameTagsDialog.showNameTagsDialog(
                it.supportFragmentManager,
                cartItemID,
                cartItemsListAdapter.data!![position].quantity,
                nameTags,
                this
            )
        }
    }

    override fun onAddMoreQuantity(view: View, position: Int) {
        val item = cartItemsListAdapter.data?.get(position)
        // With no item at that position the presenter gets id 0; the row is refreshed only from
        // the presenter's callback.
        presenter.incrementQuantity(item?.localId ?: 0) {
            cartItemsListAdapter.notifyItemChanged(position)
        }
    }
    override fun onSubtractQuantity(view: View, position: Int) {
        val item = cartItemsListAdapter.data?.get(position)
        // At quantity 1, subtracting means deleting, so the user confirms and the item is removed
        // instead of being decremented to zero.
        if (item != null && item.quantity == 1) {
            val message = getString(R.string.are_you_sure_you_want_to_delete_this_item)
            showConfirmationDialog(
                message,
                positiveAction = {
                    presenter.removeItem(item.localId)
                }
            )
        } else {
            presenter.decrementQuantity(item?.localId ?: 0) {
                cartItemsListAdapter.notifyItemChanged(position)
                // Warns when the quantity read after the decrement is below the tag count, such as
                // quantity 2 with 3 name tags.
                if ((item?.quantity ?: 0) < (item?.nameTags?.size ?: 0)) {
                    showMessage(
                        getString(R.string.quantity_is_below_the_total_number_of_name_tags),
                        true
                    )
                }
            }
        }
    }

    override fun refreshCartItemRow(cartItemID: Int) {
        // The adapter may report null or a negative index for an id it does not hold, and neither
        // refreshes a row.
        cartItemsListAdapter.indexOf(cartItemID)?.let {
            if (it >= 0) {
                cartItemsListAdapter.notifyItemChanged(it)
            }
        }
    }

    override fun onEditClicked(view: View, position: Int, cartItem: CartItem?) {
        cartItem?.let {
            // Custom burgers reopen the burger builder with the cart item's local id; other items
            // reopen the details sheet, filled with the saved instructions, quantity and option.
            if (it.isCustomBurger) {
                val intent = Intent(activity, CreateBurgerActivity::class.java).apply {
                    putExtra("cartItemId", it.localId)
                }
                startActivityForResult(intent, CreateBurgerActivity.RC_EDIT_BURGER_RESULT)
            } else {
                // Items with no menuItem open nothing.
                it.menuItem?.also { menuItem ->
                    ItemDetailsFragment.getInstance(menuItem, it.itemInstructions ?: "", it.quantity, it.optionId, true)
                        .showNow(childFragmentManager, ItemDetailsFragment::class.java.simpleName)
                }
            }
        }
    }

    override fun onSubmitChosen(nameTags: ArrayList<String>, cartItemID: Int) {
        presenter.updateCartItemWithNewNameTags(cartItemID, nameTags)
    }

    override fun hideEmpty() {
        hideEmptyState()
    }

    /**
     * Cancelling the name-tags dialog leaves the cart as it is.
     */
    override fun onCancel(dialog: AppCompatDialogFragment) {

    }

    private fun hideEmptyState() {
        constraintLayout.visibility = View.VISIBLE
        relativeLayoutFooter.visibility = View.VISIBLE
        textViewEmptyText.visibility = View.GONE
        buttonEmptyAction.visibility = View.GONE
    }

    /**
     * Runs after layout to point a one-time tooltip at the name-tag button of the first row that
     * has one.
     */
    private val recyclerViewPostListenerForTooltip = Runnable {
        try {
            // Stops when the backing data is no longer valid, since reading the items would then
            // fail.
            if (cartItemsListAdapter.data?.isValid == false) {
                return@Runnable
            }
            //Position of the first cart item that shows the name tags button
            val firstItemWithHasTagButton = cartItemsListAdapter.data?.indexOfFirst {
                // Skips items whose realm is closed before reading hasTag; if no item matches, the
                // index is -1 and no view is found.
                !it.realm.isClosed && it.hasTag
            }

            firstItemWithHasTagButton?.let { position ->
                val viewHolder = recyclerViewCartItemsList?.layoutManager?.findViewByPosition(
                    position
                )
                if (viewHolder != null) {
                    // Checks the flag again because time has passed since the post, and records
                    // the tooltip as shown right after requesting it.
                    if (presenter.shouldShowAddNameTagTooltip()) {
                        TooltipHelper.showTooltip(
                            activity as Activity,
                            getString(R.string.customize_your_package_with_a_cool_name),
                            viewHolder.findViewById<MaterialButton>(R.id.buttonNameTags),
                            TooltipHelper.CART_SCREEN
                        ) {
                            spotLight = it
                        }
                        presenter.setShowAddNameTagTooltipShown()
                    }
                }
            }
        } catch (e: IllegalAccessException) {
        }
    }

    /**
     * Called by the details sheet opened from onEditClicked, so confirming there edits the
     * existing cart item.
     */
    override fun addToCart(item: MenuItem, quantity: Int, specialInstructions: String, option: Option?) {
        presenter.editMenuCartItem(item, quantity, specialInstructions, option)
    }

    override fun onPause() {
        // Removes the pending tooltip runnable so it cannot run against a paused screen.
        recyclerViewCartItemsList.removeCallbacks(recyclerViewPostListenerForTooltip)
        // Saves instructions and order type on every pause, so they are kept when the user leaves
        // the tab.
        presenter.updateCart(getInstructions(), orderType())
        spotLight?.closeSpotlight()
        super.onPause()
    }

    /**
     * If no button is checked, the order type is take_away, while restoring an unknown value
     * checks dine in.
     */
    private fun orderType() =
        when {
            radioButtonDelivery.isChecked -> "delivery"
            radioButtonTakeAway.isChecked -> "take_away"
            radioButtonDineIn.isChecked -> "dine_in"
            else -> "take_away"
        }

    /**
     * Trimmed, so input made only of whitespace is saved and sent as an empty string.
     */
    private fun getInstructions() = editTextSpecialInstructions.text.toString().trim()
}
