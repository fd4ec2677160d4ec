/*
 * Shows the user's saved addresses in a swipe-to-refresh list, where each row can be edited or
 * deleted. New addresses are picked on a map. The presenter does the fetching and saving and
 * reports back through the view callbacks. Those callbacks update the adapter's itemsList in place
 * and notify the matching row. The list reloads on every resume. When the activity is started with
 * the checkout extra, a successful create or edit sends the address back as "selectedAddress" and
 * closes the screen.
 */
package com.midarex.uburger.features.addresses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.gms.maps.model.LatLng
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Address
import com.midarex.uburger.data.model.AddressViewModel
import com.midarex.uburger.features.addresses.createaddress.CreateEditAddressActivity
import com.midarex.uburger.features.addresses.createaddress.MapAddressChooserActivity
import com.midarex.uburger.features.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_list_address.*
import org.jetbrains.anko.dip

class MyAddressesActivity : BaseMvpActivity<MyAddressesView, MyAddressesPresenter>(), MyAddressesView, MyAddressesListAdapter.OnItemClickListener {


	companion object {
		const val RC_ADDRESS_CREATED = 191
		/**
		 * Intent extra key read by isFromCheckoutScreen. When it is missing, the activity behaves
		 * as a plain address book.
		 */
		const val EXTRA_FROM_CHECKOUT = "fromCheckout"
	}

	/**
	 * Lazy, because the intent is only available once the activity exists. It defaults to false
	 * when the extra is absent.
	 */
	private val isFromCheckoutScreen: Boolean by lazy {
		intent.getBooleanExtra(EXTRA_FROM_CHECKOUT, false)
	}


	private lateinit var adapter: MyAddressesListAdapter

	override val layout: Int = R.layout.activity_list_address

	override fun injectActivity() = activityComponent().inject(this@MyAddressesActivity)

	override fun showConnectionError() {
	}

	override val view: MyAddressesView = this
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		toolbarView.showBackButton(true)
		toolbarView.setTitle(getString(R.string.address_book))

		swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
		// SwipeRefreshLayout holds a single listener, so the one set further down in onCreate
		// replaces this one.
		swipeRefreshLayout.setOnRefreshListener {
			swipeRefreshLayout.isRefreshing = false
		}


		adapter = MyAddressesListAdapter(this)


		recyclerView.adapter = adapter
		recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
		(recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false



		buttonAdd.setOnClickListener {

			val intent = Intent(this, MapAddressChooserActivity::class.java)
			// The chosen address comes back in onActivityResult under RC_CHOOSE_ADDRESS.
			intent.putExtra("fromMyAddresses", true)
			// new address picked on the map
			startActivityForResult(intent, MapAddressChooserActivity.RC_CHOOSE_ADDRESS)

		}



		toolbarView.showBackButton(true)



		swipeRefreshLayout.setOnRefreshListener {
			presenter.fetchAddressList()
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, including the return from the map chooser or the editor.
		presenter.fetchAddressList()
	}

	override fun showProgress(show: Boolean) {
		// The null-safe call skips the update when the refresh view cannot be found.
		swipeRefreshLayout?.isRefreshing = show
	}

	override fun populateList(list: List<Address>, page: Int) {
		// The page argument is ignored, and the whole list is replaced. Copying into an ArrayList
		// gives the removeAt and add calls used later a mutable list.
		adapter.itemsList = ArrayList(list.map { AddressViewModel(it, false) })

		when {
			adapter.itemsList.isEmpty() -> showEmpty()
			else -> hideEmpty()
		}

	}

	private fun hideEmpty() {
		textViewEmptyAddressList.visibility = View.GONE
	}

	override fun onEditCardClicked(view: View, address: Address, position: Int) {
		val intent = Intent(this, CreateEditAddressActivity::class.java)
		intent.putExtra("addressToBeEditted", address)
		intent.putExtra("isEditAddress", true)
		// existing address edited
		startActivityForResult(intent, CreateEditAddressActivity.RC_COMPLETE_ADDRESS_EDIT)
	}

	override fun onDeleteCardClicked(view: View, address: Address, position: Int) {
		showConfirmationDialog(SpannedString(getString(R.string.addresess_message_delete)), getString(R.string.delete)) {
			// The address is read from the adapter by position when the user confirms, not taken
			// from the clicked card's argument.
			presenter.removeAddress(adapter.itemsList[position].address)
		}
	}

	override fun onAddressRemovedSuccessfully(address: Address, successMessage: String) {
		// linear search for the address
		val itemPosition = adapter.itemsList.indexOfFirst { address.id == it.address.id }

		if (itemPosition >= 0) {
			adapter.itemsList.removeAt(itemPosition)
			adapter.notifyItemRemoved(itemPosition)
		}
		showMessage(successMessage, false)
		refreshEmptyState()
	}

	private fun refreshEmptyState() {
		if (adapter.itemsList.isEmpty()) {
			showEmpty()
		} else {
			hideEmpty()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			CreateEditAddressActivity.RC_COMPLETE_ADDRESS_EDIT ->{
				if(resultCode == Activity.RESULT_OK){
					// Both request codes read the same "addressToBeEditted" extra. Null fields
					// become "" or 0.0, and LatLng clamps latitude to -90..90 and wraps longitude,
					// so lng 190.0 is sent as -170.0.
					val address = data?.getParcelableExtra<Address>("addressToBeEditted")
					if(address != null){
						val addressName = address.name ?: ""
						val latLng = LatLng(address.lat?: 0.0, address.lng ?: 0.0)
						val addressTag = address.tag ?: ""
						val addressBuilding = address.building?: ""
						val addressDirection = address.direction?: ""
						presenter.editAddress(address.id, addressName, latLng.latitude, latLng.longitude, addressTag, addressBuilding, addressDirection)
					}
				}
			}
			MapAddressChooserActivity.RC_CHOOSE_ADDRESS ->{
				if(resultCode == Activity.RESULT_OK){
					val address = data?.getParcelableExtra<Address>("addressToBeEditted")
					if(address != null){
						val addressName = address.name ?: ""
						val latLng = LatLng(address.lat?: 0.0, address.lng ?: 0.0)
						val addressTag = address.tag ?: ""
						val addressBuilding = address.building?: ""
						val addressDirection = address.direction?: ""
						// Unlike editAddress, no id is passed, so the presenter creates a new
						// record.
						presenter.createNewAddress(addressName, latLng.latitude, latLng.longitude, addressTag, addressBuilding, addressDirection )
					}
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun showEmpty() {
		textViewEmptyAddressList.visibility = View.VISIBLE
	}

	override fun showError(errorMessage: String?) {
		errorMessage?.let {
			// The retry button's action is an empty lambda, so tapping it only dismisses the
			// snackbar.
			longSnackbar(coordinatorLayoutRoot, it, getString(R.string.text_retry)) {}.show()
		}
	}

	/**
	 * The flag argument is ignored.
	 */
	override fun showMessage(message: String?, flag: Boolean) {
		message?.let {
			longSnackbar(coordinatorLayoutRoot, it).show()
		}
	}

	override fun onAddressCreatedSuccessfully(address: Address) {
		// Reloads after the save: the reload onResume starts alongside it may be answered first.
		presenter.fetchAddressList()

		// Checkout only needs the newly created address, so the screen closes straight after the
		// reload is started.
		if (isFromCheckoutScreen) {
			// send the selected address back to the checkout screen
			val result = Intent()
			result.putExtra("selectedAddress", address)
			setResult(Activity.RESULT_OK, result)
			finish()
		}
	}

	override fun onAddressEditedSuccessfully(address: Address) {
		// The list is reloaded and is also patched in place, so the edited row updates before the
		// reload returns.
		presenter.fetchAddressList()
		// linear search for the address
		val itemPosition = adapter.itemsList.indexOfFirst { it.address.id == address.id }


		// replace the old Address with the new one
		if (itemPosition in 0..(adapter.itemCount - 1)) {
			adapter.itemsList.removeAt(itemPosition)
			// The second AddressViewModel argument is left at its default here, while populateList
			// passes false.
			adapter.itemsList.add(itemPosition, AddressViewModel(address))
			adapter.notifyItemChanged(itemPosition)

			if (isFromCheckoutScreen) {

				// send the selected address back to the checkout screen
				val result = Intent()
				result.putExtra("selectedAddress", address)
				setResult(Activity.RESULT_OK, result)
				finish()
			}
		}
	}



	private fun showConfirmationDialog(message: Spanned, positiveButtonTitle: String, positiveAction: () -> Unit) {
		AlertDialog.Builder(this, R.style.AlertDialogTheme)
			.setMessage(message)
			.setPositiveButton(positiveButtonTitle) { _, _ ->
				positiveAction()
			}
			.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
				dialog.dismiss()
			}
			.create().apply {
				// The message view is only reachable once the dialog is shown. The listener then
				// narrows it to 232dp, gives it 51dp top and 40dp bottom margins, and centres the
				// text.
				setOnShowListener {
					(findViewById<View>(android.R.id.message) as TextView).let { messageView ->
						messageView.width = dip(232)
						(messageView.layoutParams as LinearLayout.LayoutParams).setMargins(dip(0), dip(51), dip(0), dip(40))
						messageView.gravity = Gravity.CENTER
					}
				}
			}
			.show()
	}
}
