/*
 * Drives the checkout screen for one order of type take_away, dine_in or delivery, read from the
 * arguments that newInstance fills. On view creation it asks the presenter for addresses and
 * payment methods, wires the widgets, and shows the field for that type: car plate, table number,
 * or a delivery address spinner. The checkout button needs a chosen payment method, valid inputs
 * and a logged-in user, then calls presenter.checkout with the time chosen through a date picker
 * followed by a time picker. The presenter answers through the CheckoutView callbacks. Card orders
 * continue in CreditCardPaymentActivity, whose result decides whether the cart is cleared and the
 * completion screen opened.
 */
package com.midarex.uburger.features.checkout

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.TimePicker

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.lanlera.util.DialogHelper
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Address
import com.midarex.uburger.data.model.PaymentMethod
import com.midarex.uburger.features.addresses.MyAddressesActivity
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.checkout.creditcardpayment.CreditCardPaymentActivity
import com.midarex.uburger.features.firsttime.FirstTimeUseActivity
import com.midarex.uburger.util.Utils
import com.midarex.uburger.util.extension.launchActivity

import kotlinx.android.synthetic.main.fragment_checkout.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Serves as the presenter's view, as listener for both picker dialogs and as listener for the
 * payment list, so every callback lands in this one instance and shares the fields below.
 */
class CheckoutFragment : BaseMvpFragment<CheckoutView, CheckoutPresenter>(),
    CheckoutView,
    DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, PaymentMethodListAdapter.OnPaymentMethodSelectedListener {
    /**
     * Only one wait dialog is kept; showProgress dismisses the previous one before replacing it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Filled from the arguments in onViewCreated and passed unchanged to presenter.checkout.
     */
    private var instructions: String = ""
    private var promoId: Int? = null
    /**
     * Stays 0.0 when no total was supplied, which later limits payment to cash in
     * onPaymentMethodsRetrieved.
     */
    private var totalPrice: Double = 0.0

    /**
     * Set only through the spinner's selection listener; while null, isErrorMessageShown blocks a
     * delivery checkout.
     */
    private var selectedAddress: Address? = null
    /**
     * Starts at the current moment and is changed in place by onDateSet and onTimeSet, so this
     * same instance is what presenter.checkout receives.
     */
    private val expectedOrderTime: Calendar = Calendar.getInstance()
    /**
     * Created in setupRecyclerView, which setupViews runs before fetchPaymentMethods, so the
     * presenter callbacks find it initialised.
     */
    private lateinit var paymentMethodListAdapter: PaymentMethodListAdapter

    /**
     * Rebuilding the adapter picks up whatever list the presenter now holds.
     */
    override fun refreshAddressesList() {
        initSpinnerAndAdapter()
    }


    /**
     * Lazy, so the arguments are read on first use; a missing bundle or key falls back to
     * take_away, which the title and checkout logic also treat as the default.
     */
    private val orderType by lazy {
        arguments?.getString(
            ARG_ORDER_TYPE,
            "take_away"
        ) ?: "take_away"
    }

    override fun injectFragment() = fragmentComponent().inject(this)

    override val presenterView: CheckoutView
        get() = this
    override val layout: Int
        get() = R.layout.fragment_checkout

    private fun isDineIn() = orderType == "dine_in"

    private fun isTakeAway() = orderType == "take_away"

    private fun isDelivery() = orderType == "delivery"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requested before the views are set up, so addresses can arrive meanwhile;
        // refreshAddressesList rebuilds the spinner when they do.
        presenter.fetchAddressesListIfNeeded()
        instructions = arguments?.getString(ARG_INSTRUCTIONS, "") ?: ""
        promoId = arguments?.getInt(ARG_PROMO_ID)
        totalPrice = arguments?.getDouble(ARG_TOTAL_PRICE, 0.0) ?: 0.0
        // Must run before fetchPaymentMethods because it creates the payment adapter that
        // onPaymentMethodsRetrieved writes to.
        setupViews()
        fetchPaymentMethods()
        // Shows the initial expected time, which is the moment the fragment was created.
        formatAndSetExpectedOrderReadyDate()
        refreshRelevantViewsVisibilityState()
    }

    /**
     * Adapts the info field to the order type: dine-in and take-away relabel it, delivery hides it
     * and shows the address controls, and an unknown type changes nothing here.
     */
    private fun refreshRelevantViewsVisibilityState() {
        when (orderType) {
            "dine_in" -> {
                // Dine-in keeps helper text on to explain entering 0 for a future reservation;
                // take-away clears and disables it.
                requireView().textInputLayoutInfoValue.isHelperTextEnabled = true
                requireView().textViewInfo.text = getString(R.string.table_number)
                requireView().textInputLayoutInfoValue.hint =
                    getString(R.string.enter_the_number_of_your_table)
                requireView().textInputLayoutInfoValue.helperText =
                    getString(R.string.for_future_dine_in_reservation_enter_0)
            }
            "take_away" -> {
                requireView().textViewInfo.text = getString(R.string.car_number)
                requireView().textInputLayoutInfoValue.hint =
                    getString(R.string.enter_your_car_plate_number)
                requireView().textInputLayoutInfoValue.helperText = null
                requireView().textInputLayoutInfoValue.isHelperTextEnabled = false
            }
            "delivery" -> {
                with(requireView()) {
                    textViewInfo.isVisible = false
                    textInputLayoutInfoValue.isVisible = false
                    buttonAddNewAddress.isVisible = true
                    textViewDeliveryAddress.isVisible = true
                    textInputLayoutDeliveryAddressValue.isVisible = true
                    spinnerDeliveryAddressesSelector.isVisible = true
                }
            }
        }
    }

    private fun getAddresses(): ArrayList<Address> {
        return presenter.getAddressesList()
    }

    private fun setupViews() {

        // Returning true consumes the keyboard action after hiding the keyboard.
        requireView().editTextInfoValue.setOnEditorActionListener { textView, _, _ ->
            Utils.hideKeyboardFrom(context!!, textView)
            true
        }
        requireView().toolbarView.setTitle(
            when (orderType) {
                "delivery" -> R.string.order_delivery
                "dine_in" -> R.string.order_dine_in
                else -> R.string.order_take_away
            }
        )
        // The payment method is checked before any field validation in proceedWithCheckout.
        requireView().buttonCheckout.setOnClickListener {
            when (paymentMethodListAdapter.selectedPaymentMethod != null) {
                true -> proceedWithCheckout()
                false -> {
                    showSnackBar(getString(R.string.you_need_to_select_a_payment_method_in_order_to_proceed))
                }
            }

        }
        // With no saved addresses, the tap goes straight to adding one; otherwise it opens the
        // spinner dropdown.
        requireView().textViewDeliveryAddressValue.setOnClickListener {
            if (requireView().spinnerDeliveryAddressesSelector.count == 0) {
                requireView().buttonAddNewAddress.performClick()
            } else {
                requireView().spinnerDeliveryAddressesSelector.performClick()
            }
        }
        initSpinnerAndAdapter()
        requireView().spinnerDeliveryAddressesSelector.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // The spinner reports an initial selection once its adapter is set; skip it
                var isFirstTime: Boolean = true

                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    parentView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Because the initial report is skipped, selectedAddress stays null until a
                    // later selection event, even though the spinner already shows its first
                    // entry. The cast relies on the adapter holding Address items, as
                    // initSpinnerAndAdapter builds it.
                    if (isFirstTime.not()) {
                        val arrayAdapter =
                            requireView().spinnerDeliveryAddressesSelector.adapter
                        requireView().textViewDeliveryAddressValue.text =
                            arrayAdapter.getItem(position)?.toString()
                        selectedAddress = arrayAdapter.getItem(position) as Address
                    } else {
                        isFirstTime = false
                    }

                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
        setupTextViewDateTimeValueChooser()
        setupRecyclerView()

        // The flag is read by MyAddressesActivity; the chosen address comes back in
        // onActivityResult under RC_ADD_ADDRESS.
        requireView().buttonAddNewAddress.setOnClickListener {
            val intent = Intent(context, MyAddressesActivity::class.java)
            intent.putExtra("fromCheckout", true)
            startActivityForResult(intent, RC_ADD_ADDRESS)
        }
    }

    /**
     * Builds a new adapter from the presenter's current list on each call; each row shows an
     * Address through its toString.
     */
    private fun initSpinnerAndAdapter() {
        val arrayAdapter = ArrayAdapter(
            context!!,
            android.R.layout.simple_spinner_item, getAddresses()
        )
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().spinnerDeliveryAddressesSelector.adapter = arrayAdapter
    }

    /**
     * Trimmed, so input made only of spaces counts as empty in isErrorMessageShown.
     */
    private fun getMoreInfo() =
        requireView().editTextInfoValue.text.toString().trim()

    /**
     * Validation errors stop here with their messages already shown; a signed-out user is sent to
     * FirstTimeUseActivity and the whole task is closed by finishAffinity.
     */
    private fun proceedWithCheckout() {
        if (isErrorMessageShown().not()) {
            if (presenter.isLoggedIn()) {
                // Only the field matching the order type is sent; the others go as empty strings,
                // and the address goes as null.
                val carNumber = if (isTakeAway()) getMoreInfo() else ""
                val tableNumber = if (isDineIn()) getMoreInfo() else ""
                val deliveryAddress = when (isDelivery()) {
                    // Non-null here because isErrorMessageShown has already rejected a delivery
                    // with no address.
                    true -> getAddress()!!
                    else -> null
                }
                presenter.checkout(
                    type = orderType,
                    carNumber = carNumber,
                    tableNumber = tableNumber,
                    address = deliveryAddress,
                    instructions = instructions,
                    orderDateTime = expectedOrderTime,
                    paymentMethodId = paymentMethodListAdapter.selectedPaymentMethod?.id ?: 0,
                    promoId = promoId
                )
            } else {
                activity?.apply {
                    launchActivity<FirstTimeUseActivity>()
                }
                activity?.finishAffinity()
            }

        }

    }

    private fun getAddress(): Address? {
        return selectedAddress
    }


    /**
     * Returns true when a required input is missing, setting or clearing the error on both fields.
     * The two checks exclude each other by order type, so at most one field is flagged and
     * scrolled into view; for example, a take-away with a blank plate gets the required message
     * and the scroll moves to that field.
     */
    private fun isErrorMessageShown(): Boolean {
        var isErrorVisible = false
        var scrollView: View? = null
        if (!isDelivery() && getMoreInfo().isEmpty()) {
            if (isDineIn()) {
                requireView().textInputLayoutInfoValue.error =
                    getString(R.string.for_future_dine_in_reservation_enter_0)
            } else {
                requireView().textInputLayoutInfoValue.error =
                    getString(R.string.this_field_is_required)
            }
            requireView().textInputLayoutInfoValue.isErrorEnabled = true
            isErrorVisible = true
            scrollView = requireView().textInputLayoutInfoValue

        } else {
            requireView().textInputLayoutInfoValue.error = null
        }
        if (isDelivery() && getAddress() == null) {
            isErrorVisible = true
            scrollView = requireView().textInputLayoutDeliveryAddressValue
            requireView().textInputLayoutDeliveryAddressValue.error =
                getString(R.string.this_field_is_required)
        } else {
            requireView().textInputLayoutDeliveryAddressValue.error = null
        }
        if (scrollView != null) {
            requireView().scrollView.smoothScrollTo(0, scrollView.top)
        }
        return isErrorVisible

    }

    /**
     * For card payments the result code is not checked; success comes only from the isSuccess
     * extra, and a null intent gives null, which handleFinishedPayment treats as failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_CREDIT_CARD_PAYMENT -> {
                handleFinishedPayment(
                    data?.getBooleanExtra("isSuccess", false),
                    data?.getStringExtra("errorMessage") ?: ""
                )
            }
            RC_ADD_ADDRESS -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The list is rebuilt, then the spinner is set to the position of the address
                    // whose id matches the returned one.
                    val address = data.getParcelableExtra<Address?>("selectedAddress")
                    if (address != null) {
                        initSpinnerAndAdapter()
                        requireView().spinnerDeliveryAddressesSelector.setSelection(
                            getAddresses().indexOfFirst {
                                it.id == address.id
                            }
                        )
                    }
                }

            }
        }
    }

    /**
     * Only a confirmed success clears the cart and opens the completion screen; anything else
     * shows the error text through showError.
     */
    private fun handleFinishedPayment(isSuccessfulCheckout: Boolean?, errorMessage: String = "") {
        if (isSuccessfulCheckout == true) {
            presenter.clearCart()
            activity?.launchActivity<CheckoutCompleteActivity>(RC_FINISHED_CHECKOUT) {
            }
        } else {
            showError(errorMessage)
        }
    }

    /**
     * Tints the trailing arrow to the nav icon colour, then makes a tap open a date picker seeded
     * with the current expected date.
     */
    private fun setupTextViewDateTimeValueChooser() {
        context?.let {
            tintDrawable(
                ContextCompat.getDrawable(it, R.drawable.baseline_arrow_right_black_24),
                ContextCompat.getColor(it, R.color.nav_bar_icon_color)
            )?.let { drawable ->
                requireView().textViewDateTimeValueChooser.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    drawable,
                    null
                )
            }
        }
        requireView().textViewDateTimeValueChooser.setOnClickListener {
            context?.let { context ->
                DatePickerDialog(
                    context,
                    this@CheckoutFragment,
                    expectedOrderTime.get(Calendar.YEAR),
                    expectedOrderTime.get(Calendar.MONTH),
                    expectedOrderTime.get(Calendar.DAY_OF_MONTH)
                ).let { datePickerDialog ->
                    datePickerDialog.datePicker.minDate = Calendar.getInstance().time.time
                    datePickerDialog.show()
                }
            }
        }
    }

    /**
     * Returns the wrapped drawable tinted with SRC_ATOP, or null when none was loaded, in which
     * case the caller sets no icon.
     */
    private fun tintDrawable(drawable: Drawable?, color: Int): Drawable? {
        drawable?.let {
            val wrappedDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrappedDrawable, color)
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP)
            return wrappedDrawable
        }
        return null
    }

    private fun setupRecyclerView() {
        with(requireView().recyclerViewPaymentMethodsList) {
            layoutManager = LinearLayoutManager(this@CheckoutFragment.context)
            paymentMethodListAdapter = PaymentMethodListAdapter()
            paymentMethodListAdapter.onPaymentMethodSelectedListener = this@CheckoutFragment
            adapter = paymentMethodListAdapter
        }
    }

    override fun showEmpty() {
    }

    /**
     * Dismisses any open dialog before creating a new non-cancelable one, so repeated calls do not
     * leave earlier dialogs on screen.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            progressDialog?.dismiss()
            progressDialog =
                DialogHelper.getWaitDialog(context!!, getString(R.string.msg_loading_please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } else {
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Dismissing here keeps the wait dialog from staying up once the fragment is paused.
     */
    override fun onPause() {
        if (progressDialog?.isShowing == true)
            progressDialog?.dismiss()
        super.onPause()
    }

    /**
     * Whatever the error, the retry action refetches payment methods.
     */
    override fun showError(error: String) {
        Snackbar.make(
            requireView().constraintLayout,
            error,
            Snackbar.LENGTH_LONG
        )
            .setAction(getString(R.string.text_retry)) {
                fetchPaymentMethods()
            }
            .apply { show() }
            .show()
    }

    /**
     * Casts the host to BaseActivity, so this call requires such a host.
     */
    override fun showConnectionError() {
        (activity as BaseActivity).indefiniteSnackbar(
            (activity as BaseActivity).findViewById(android.R.id.content),
            getString(R.string.error_message_no_internet),
            getString(R.string.text_retry)
        ) {
            fetchPaymentMethods()
        }.show()
    }

    override fun showMessage(message: String, isError: Boolean) {
        // Shows nothing once the fragment has no activity.
        activity ?: return
        Snackbar.make(
            requireView().constraintLayout,
            message,
            Snackbar.LENGTH_LONG
        )
            .setAction(getString(R.string.text_retry)) {
                fetchPaymentMethods()
            }
            .apply { show() }
            .show()
    }

    private fun fetchPaymentMethods() {
        presenter.fetchPaymentMethods()
    }


    /**
     * Card orders need a separate payment step keyed by the new order id; every other method goes
     * straight to the completion screen.
     */
    override fun onCheckoutSucceeded(orderId: String) {
        if (paymentMethodListAdapter.selectedPaymentMethod?.slug == "credit_card") {
            launchCreditCardPayment(orderId)
        } else {
            activity?.launchActivity<CheckoutCompleteActivity>(RC_FINISHED_CHECKOUT) {
            }
        }
    }

    /**
     * The first method is preselected; with a total of 0.0 the card option is disabled and cash is
     * selected instead.
     */
    override fun onPaymentMethodsRetrieved(paymentMethods: List<PaymentMethod>) {
        paymentMethodListAdapter.paymentMethods = paymentMethods
        if (paymentMethods.isNotEmpty()) {
            paymentMethodListAdapter.selectItem(0)
            if (totalPrice == 0.0) {
                paymentMethodListAdapter.disableCreditCartPayment()
                paymentMethodListAdapter.selectCashPayment()
            }
        }
    }

    /**
     * Stores the chosen day, then opens a 12-hour time picker seeded with the stored hour and
     * minute.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        expectedOrderTime.set(Calendar.YEAR, year)
        expectedOrderTime.set(Calendar.MONTH, month)
        expectedOrderTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        context?.let {
            TimePickerDialog(
                it, this,
                expectedOrderTime.get(Calendar.HOUR_OF_DAY),
                expectedOrderTime.get(Calendar.MINUTE),
                false
            ).show()
        }

    }

    /**
     * The selection is read from the adapter when the button is pressed, so nothing happens here.
     */
    override fun onPaymentItemSelected(view: View, position: Int) {
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        expectedOrderTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
        expectedOrderTime.set(Calendar.MINUTE, minute)
        formatAndSetExpectedOrderReadyDate()
    }

    /**
     * The result comes back to onActivityResult under RC_CREDIT_CARD_PAYMENT.
     */
    private fun launchCreditCardPayment(orderId: String) {
        startActivityForResult(
            Intent(context, CreditCardPaymentActivity::class.java).apply {
                putExtra("orderId", orderId)
            },
            RC_CREDIT_CARD_PAYMENT

        )
    }

    /**
     * Uses the default locale; for example, hour 19 and minute 5 appear as 07:05 PM after the date
     * and the localized at text.
     */
    private fun formatAndSetExpectedOrderReadyDate() {
        val dateFormatter = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        val timeFormatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
        requireView().textViewDateTimeValueChooser.text =
            dateFormatter.format(expectedOrderTime.time) + " \t${getString(R.string.at)} " + timeFormatter.format(
                expectedOrderTime.time
            )
    }

    /**
     * Without a retry action the snackbar has no button.
     */
    private fun showSnackBar(message: String, retryAction: (() -> Unit)? = null) {
        if (retryAction != null) {
            Snackbar.make(
                requireView().constraintLayout,
                message,
                Snackbar.LENGTH_LONG
            )
                .setAction(getString(R.string.text_retry)) {
                    retryAction.invoke()
                }


                .apply { show() }
                .show()
        } else {
            Snackbar.make(requireView().constraintLayout, message, Snackbar.LENGTH_LONG).apply {
                show()
            }.show()
        }
    }

    companion object {
        private const val ARG_INSTRUCTIONS = "instructions"
        private const val ARG_ORDER_TYPE = "orderType"
        private const val ARG_PROMO_ID = "promoId"
        private const val ARG_TOTAL_PRICE = "totalPrice"

        /**
         * Request codes route the results in onActivityResult; RC_FINISHED_CHECKOUT is also the
         * request code used when the host activity opens CheckoutCompleteActivity.
         */
        private const val RC_ADD_ADDRESS = 191
        const val RC_FINISHED_CHECKOUT = 393
        const val RC_CREDIT_CARD_PAYMENT = 961

        /**
         * A null promoId or totalPrice is left out of the bundle; a missing total then reads as
         * 0.0 in onViewCreated, which restricts payment to cash.
         */
        fun newInstance(
            orderType: String,
            instructions: String,
            promoId: Int?,
            totalPrice: Double?
        ) =
            CheckoutFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_INSTRUCTIONS, instructions)
                    putString(ARG_ORDER_TYPE, orderType)
                    promoId?.let {
                        putInt(ARG_PROMO_ID, it)
                    }
                    totalPrice?.let {
                        putDouble(ARG_TOTAL_PRICE, it)
                    }
                }
            }
    }
}
