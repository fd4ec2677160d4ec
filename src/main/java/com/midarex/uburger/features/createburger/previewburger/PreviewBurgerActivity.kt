/*
 * Shows a preview of a burger built from the ingredients passed in the launching intent, lets the
 * user set a name, special instructions and a quantity, and submits the result to the presenter.
 * Ingredients from the "selectedIngredients" extra go through populateList, which sorts them, adds
 * bun copies for the adapter and hands the unexpanded list to the presenter. The adapter's item
 * list is the shared state: refreshQuantities sums its prices and multiplies by
 * currentBurgerQuantity for the total label. When a cart item id is in the intent, saved details
 * from the presenter prefill the form; after a successful submit the tabbed screen opens on the
 * cart.
 */
package com.midarex.uburger.features.createburger.previewburger

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.common.ItemDecorationCustomMargins
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.util.ImageUtil
import com.midarex.uburger.util.Utils
import kotlinx.android.synthetic.main.activity_preview_burger.*
import timber.log.Timber
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class PreviewBurgerActivity : BaseMvpActivity<PreviewBurgerView, PreviewBurgerPresenter>(), PreviewBurgerView {

    /**
     * Read once on first access; -1 when the extra is absent, and onCreate loads saved details
     * only for ids of 0 or more.
     */
    val cartItemId: Int by lazy {
        intent.getIntExtra("cartItemId", -1)
    }

    /**
     * Multiplies the per-burger price in refreshQuantities; the decrement handler keeps it at 1 or
     * more.
     */
    private var currentBurgerQuantity: Int = 1
    private val burgerIngredientsListAdapter = BurgerIngredientsPreviewListAdapter()
    private var previewBurgerData: PreviewBurgerData = PreviewBurgerData()

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override val view: PreviewBurgerView = this

    override val layout: Int = R.layout.activity_preview_burger

    override fun onIngredientCreatedSuccessfully() {
        val tabbedMainIntent = Intent(this, TabbedMainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra(EXTRA_NAVIGATE_TO_CART, true)
        }
        startActivity(tabbedMainIntent)
        // finishAffinity closes this activity and those below it in the same task, so Back from
        // the cart does not return to the builder.
        finishAffinity()
    }

    override fun onSelectedIngredientsRetrievedSuccessfully(previewBurgerData: PreviewBurgerData) {
        this.previewBurgerData = previewBurgerData
        populateList(previewBurgerData.ingredientsList)
    }

    override fun showConnectionError() {
        baseView.indefiniteSnackbar(getString(R.string.error_message_no_internet),
                getString(R.string.text_retry)) {
            getIngredients()
        }.show()
    }

    /**
     * Reloads from the intent extras rather than the network, so every retry action in the
     * snackbars repeats this same local load; it also hides the progress bar to reveal the form.
     */
    private fun getIngredients() {
        populateList(intent.getParcelableArrayListExtra("selectedIngredients"))
        showProgress(false)
    }

    fun populateList(ingredients: List<Ingredient>?) {
        // A null list becomes empty; sorting by orderValue gives the stacking order shown in the
        // list.
        val sortedIngredients = (ingredients?.sortedBy { it.orderValue } ?: ArrayList())
                .toMutableList()
        // Ingredients with a bun image get a flat copy appended in reverse order, at no extra price
        val sortedBurgerBunImages = sortedIngredients.filter { !TextUtils.isEmpty(it.bunImage) }
                .sortedByDescending { it.orderValue }
                .map {
                    // For ingredients with orderValue 1 and 3 having a bunImage and 2 without, the
                    // list becomes 1, 2, 3, then copies of 3 and 1, so the bun pieces close the
                    // stack mirrored; the 0.0 price keeps the copies out of the total.
                    Ingredient().apply {
                        name = it.name
                        active = it.active
                        price = 0.0
                        orderValue = it.orderValue
                        groupId = it.groupId
                        flatImage = it.bunImage
                        deletedAt = it.deletedAt
                    }
                }
        sortedIngredients.addAll(sortedBurgerBunImages)
        burgerIngredientsListAdapter.itemsList = sortedIngredients
        burgerIngredientsListAdapter.notifyItemRangeChanged(0, burgerIngredientsListAdapter.itemsList.size)

        // The presenter receives the list without the bun copies, while the adapter holds the
        // expanded one.
        presenter.setOriginalIngredients(ingredients ?: arrayListOf())

        // The total is read from the adapter list that was just replaced, so it must be recomputed
        // here.
        refreshQuantities()
    }

    override fun showEmpty() {
        Timber.i("showEmpty")
    }

    override fun showError(error: String?) {
        Timber.e("ERROR $error")
        baseView.longSnackbar(error!!, getString(R.string.text_retry)) {
            getIngredients()
        }.show()
    }

    override fun showMessage(message: String?, showRetry: Boolean) {
        if (showRetry) {
            baseView.longSnackbar(message ?: "", getString(R.string.text_retry)) {
                getIngredients()
            }.show()
        } else {
            baseView.longSnackbar(message ?: "").show()
        }
    }

    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            progressBarLoadPreviewBurger.visibility = View.VISIBLE
            relativeLayoutSubRoot.visibility = View.GONE
            relativeLayoutFooter.visibility = View.GONE
        } else {
            progressBarLoadPreviewBurger.visibility = View.GONE
            relativeLayoutSubRoot.visibility = View.VISIBLE
            relativeLayoutFooter.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupRecyclerView()

        setupBurgerQuantityLogic()

        // Runs after setupRecyclerView because populateList fills the adapter attached there.
        getIngredients()

        refreshQuantities()
        setupViews()

        // Cart item details are applied last so their saved quantity replaces the default of 1 and
        // the total is recomputed with it.
        if (cartItemId >= 0) {
            populateCartItemDetails(presenter.getCartItemDetails(cartItemId))
        }
    }

    private fun setupViews() {
        imageViewCloseActivity.drawable.isAutoMirrored = true
        imageViewCloseActivity.setOnClickListener {
            onBackPressed()
        }

        buttonAddToCart.setOnClickListener {
            // The name is trimmed first, so whitespace alone fails; the view then scrolls to the
            // field's top so the error is visible.
            if (getBurgerCoolName().isNotEmpty()) {
                textInputBurgerCoolName.error = null
                submitBurgerToCart()
            } else {
                textInputBurgerCoolName.error = getString(R.string.this_field_is_required)
                baseView.smoothScrollTo(0, textInputBurgerCoolName.top)
            }
        }

        // Any editor action on the instructions field only hides the keyboard; returning true
        // marks the event handled.
        editTextSpecialInstructions.setOnEditorActionListener { v, _, _ ->
            Utils.hideKeyboardFrom(this@PreviewBurgerActivity, v)
            true
        }
    }

    private fun populateCartItemDetails(cartItemDetails: CartItem?) {
        // A null cart item leaves the form and quantity unchanged.
        cartItemDetails?.let {
            editTextBurgerCoolName.setText(it.description)
            editTextSpecialInstructions.setText(it.itemInstructions)
            currentBurgerQuantity = it.quantity
            refreshQuantities()
        }
    }

    private fun getBurgerCoolName(): String =
            editTextBurgerCoolName.text.toString().trim()

    private fun getSpecialInstructions(): String =
            editTextSpecialInstructions.text.toString().trim()

    private fun submitBurgerToCart() {
        // The preview image is captured from the ingredient list at submit time and encoded with
        // ImageUtil.getStringImage, then passed with the trimmed texts and current quantity.
        presenter.submitPreviewIngredientListToBurger(cartItemId, getBurgerCoolName(), getSpecialInstructions(),
                currentBurgerQuantity, ImageUtil.getStringImage(getMyBurgerPreviewBitmap()))
    }

    private fun getMyBurgerPreviewBitmap(): Bitmap {
        // Sized from the list's current width and height, so the list must already be laid out; a
        // zero size makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(recyclerViewIngredientsList.width,
                recyclerViewIngredientsList.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        recyclerViewIngredientsList.layout(recyclerViewIngredientsList.left,
                recyclerViewIngredientsList.top,
                recyclerViewIngredientsList.right,
                recyclerViewIngredientsList.bottom)
        // Renders the list's current on-screen rows into the bitmap.
        recyclerViewIngredientsList.draw(canvas)

        return bitmap
    }

    private fun setupBurgerQuantityLogic() {
        textViewDecrementQuantity.setOnClickListener {
            // The quantity never drops below 1; increments have no upper limit.
            if (currentBurgerQuantity > 1) {
                currentBurgerQuantity -= 1
                refreshQuantities()
            }
        }
        textViewIncrementQuantity.setOnClickListener {
            currentBurgerQuantity += 1
            refreshQuantities()
        }
    }

    private fun refreshQuantities() {
        textViewBurgerQuantity.text = currentBurgerQuantity.toString()
        val totalIngredientsPrice = calculateTotalIngredientsPrice()
        // Locale.US fixes comma grouping and a dot decimal, e.g. 1234.5 shows as "1,234.50".
        val decimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
        decimalFormat.applyPattern("#,##0.00")
        decimalFormat.positivePrefix = ""
        // HALF_UP rounds to the nearest cent, so a sum such as 0.1 + 0.2 (0.30000000000000004)
        // shows as "0.30", and 10.0 shows as "10.00".
        decimalFormat.roundingMode = RoundingMode.HALF_UP
        // With item prices 3.5 and 2.0 and quantity 3, the label reads "16.50".
        textViewTotalPriceValue.text = decimalFormat.format(totalIngredientsPrice * currentBurgerQuantity)
    }

    private fun calculateTotalIngredientsPrice(): Double {
        var price = 0.0
        for (ingredient in burgerIngredientsListAdapter.itemsList) {
            // Null prices count as zero.
            price += ingredient.price ?: 0.0
        }
        return price
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerViewIngredientsList.layoutManager = layoutManager
        recyclerViewIngredientsList.addItemDecoration(ItemDecorationCustomMargins(
                top = -6,
                bottom = -12
        ))
        // Nested scrolling is turned off for the list, so it does not take part in its parent's
        // nested scrolling.
        ViewCompat.setNestedScrollingEnabled(recyclerViewIngredientsList, false)
        recyclerViewIngredientsList.adapter = burgerIngredientsListAdapter
    }

    companion object {
        /**
         * Set to true on the intent that opens the tabbed screen after a successful submit.
         */
        const val EXTRA_NAVIGATE_TO_CART = "navigateToCart"
    }
}
