/*
 * Form screen that either creates a new address or edits an existing one, chosen by an intent
 * flag, and returns the address to its caller. onCreate reads the location name and coordinates
 * from the intent and wires the buttons. It then either fills the form from the address being
 * edited or shows the passed location name. The change button opens MapAddressChooserActivity, and
 * a non-empty result replaces the stored name and coordinates. Save checks the required fields,
 * writes the form into the address and finishes with it as RESULT_OK.
 */
package com.midarex.uburger.features.addresses.createaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Address
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.util.Utils
import kotlinx.android.synthetic.main.activity_create_edit_address.*

class CreateEditAddressActivity : BaseActivity() {


    // Null when neither the caller nor the map chooser supplied coordinates; save then keeps the
    // address's existing lat and lng.
    private var addressLatLng: LatLng? = null
    private var choosenAddressName: String? = null
    override val layout = R.layout.activity_create_edit_address

    // Read once and mutated in place by save, so the returned extra is this same object with
    // updated fields; without an extra it starts as a fresh Address().
    internal val addressToBeEdited by lazy {
        intent.getParcelableExtra<Address>(EXTRA_ADDRESS_TO_BE_EDITED)
                ?: Address()
    }

    private val isEditAddressMode by lazy {
        intent.getBooleanExtra(EXTRA_IS_EDIT_ADDRESS, false)
    }

    // The location extras double as the keys read from the map chooser's result in
    // onActivityResult.
    companion object {
        const val EXTRA_LAT_LNG = "latLng"
        const val EXTRA_ADDRESS_NAME = "addressName"
        const val RC_COMPLETE_ADDRESS_CREATION = 91
        const val RC_COMPLETE_ADDRESS_EDIT = 92

        const val EXTRA_ADDRESS_TO_BE_EDITED = "addressToBeEditted"
        const val EXTRA_IS_EDIT_ADDRESS = "isEditAddress"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addressLatLng = intent.getParcelableExtra(EXTRA_LAT_LNG)
        choosenAddressName = intent.getStringExtra(EXTRA_ADDRESS_NAME)

        setupViews()

        // In edit mode the location text comes from the edited address's name, not from
        // EXTRA_ADDRESS_NAME.
        if (isEditAddressMode) {
            populateForm()
        } else {
            refreshAddressName()
        }

    }

    private fun refreshAddressName() {
        textViewLocation.text = choosenAddressName
    }

    private fun setupViews() {

        buttonSave.setOnClickListener {
            if (noErrorMessageShown()) {

                // Name comes from the location label, so it is whatever populateForm or
                // refreshAddressName last displayed.
                addressToBeEdited.name = getAddressName()
                addressToBeEdited.tag = getAddressTag()
                addressToBeEdited.building = getBuildingNumber()
                addressToBeEdited.direction = getMoreInfo()
                addressLatLng?.let {
                    addressToBeEdited.lat = it.latitude
                    addressToBeEdited.lng = it.longitude
                }

                val intent = Intent()
                intent.putExtra(EXTRA_ADDRESS_TO_BE_EDITED, addressToBeEdited)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        buttonChange.setOnClickListener {
            val intent = Intent(this, MapAddressChooserActivity::class.java)
            // With no picked coordinates the map starts at the stored lat and lng, each defaulting
            // to 0.0 when null.
            intent.putExtra(MapAddressChooserActivity.EXTRA_LAT_LNG_INIT, addressLatLng
                    ?: LatLng(addressToBeEdited.lat ?: 0.0, addressToBeEdited.lng ?: 0.0))
            // request code of the map address chooser
            startActivityForResult(intent, MapAddressChooserActivity.RC_CHOOSE_ADDRESS)
        }

        buttonSave.setText(if (isEditAddressMode) {
            R.string.button_save_address
        } else {
            R.string.button_add_address
        })

        toolbarView.setTitle(if (isEditAddressMode) {
            R.string.edit_address
        } else {
            R.string.new_address
        })

        editTextMoreInfo.setOnEditorActionListener { v, _, _ ->
            Utils.hideKeyboardFrom(this, v)
            // Returning true consumes the editor action after hiding the keyboard.
            true
        }

    }

    // Checks both fields so both errors appear together, then scrolls to the first failing one;
    // with tag and building both empty, both get errors, the view scrolls to the tag input and
    // false is returned.
    private fun noErrorMessageShown(): Boolean {
        var view: View? = null
        var ok = true

        if (getAddressTag().isEmpty()) {
            view = textInputAddressTag
            textInputAddressTag.error = getString(R.string.this_field_is_required)
            ok = false
        }

        if (getBuildingNumber().isEmpty()) {
            if (view == null) {
                view = textInputBuildingNumber
            }
            textInputBuildingNumber.error = getString(R.string.this_field_is_required)
            ok = false
        }

        view?.let {
            scrollView.smoothScrollTo(0, it.top)
        }
        return ok
    }

    private fun populateForm() {
        textViewLocation.text = addressToBeEdited.name
        editTextAddressTag.setText(addressToBeEdited.tag)
        editTextBuildingNumber.setText(addressToBeEdited.building)
        editTextMoreInfo.setText(addressToBeEdited.direction)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is the one buttonChange uses.
        if (requestCode == MapAddressChooserActivity.RC_CHOOSE_ADDRESS && resultCode == Activity.RESULT_OK) {
            val addressName = data?.getStringExtra(EXTRA_ADDRESS_NAME)
            // A missing or empty name drops the whole result, so the previous coordinates stay as
            // well.
            if (!TextUtils.isEmpty(addressName)) {
                choosenAddressName = addressName
                addressLatLng = data?.getParcelableExtra(EXTRA_LAT_LNG)
                refreshAddressName()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Values are trimmed, so whitespace-only input counts as empty during validation.
    private fun getAddressName() = textViewLocation.text.toString().trim()
    private fun getAddressTag() = editTextAddressTag.text.toString().trim()
    private fun getBuildingNumber() = editTextBuildingNumber.text.toString().trim()
    private fun getMoreInfo() = editTextMoreInfo.text.toString().trim()

}
