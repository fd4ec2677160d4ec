/*
 * A dialog lets the user build a list of name tags for one cart item and shows each tag as a
 * removable chip. showNameTagsDialog puts the item id, a tag limit and the starting tags into the
 * arguments and attaches a listener. onViewCreated wires the input field and buttons, then reads
 * the arguments and draws a chip for each starting tag. Typing a space, or pressing Enter or
 * Space, turns the trimmed field text into a chip and a list entry while the list is under the
 * limit. Submit hands the list and item id to the listener and closes the dialog.
 */
package com.midarex.uburger.features.tabbedpage.cart.tagnames

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midarex.uburger.R
import org.jetbrains.anko.dip

class CartItemNameTagsDialog : AppCompatDialogFragment() {
    /**
     * Replaced by the arguments' list in onViewCreated; this same instance is handed to the
     * listener on submit.
     */
    var nameTagsList = arrayListOf<String>()
    private var cartItemID: Int? = -1
    /**
     * Stays 0 until the arguments are read, and with a limit of 0 every add only shows the limit
     * error.
     */
    private var maxItemsAllowed = 0

    interface OnDialogInteractionListener {
        fun onSubmitChosen(nameTags : ArrayList<String>, cartItemID : Int)
        fun onCancel(dialog: AppCompatDialogFragment)
    }

    /**
     * Held only in this field, not in the arguments, so a copy of the dialog rebuilt from its
     * arguments starts with no listener.
     */
    private var onDialogInteractionListener : OnDialogInteractionListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_cart_name_tags, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the arguments are read, and both steps need the view,
        // which exists by now.
        setupViews()
        arguments?.let {
            // The non-null assertion throws if the arguments lack the "nameTags" key.
            nameTagsList = it.getStringArrayList("nameTags")!!
            cartItemID = it.getInt("cartItemID")
            maxItemsAllowed = it.getInt("maxItemsAllowed")
            populateData()
        }
    }

    private fun populateData() {
        nameTagsList.forEach {
            addChip(it)
        }
    }

    private fun setupViews() {
        requireView().findViewById<TextInputEditText>(R.id.editTextNameTag).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field inside addNameTagChip runs this watcher again with empty
                // text, which has no space, so the calls stop there.
                if (s.toString().contains(" ")){
                    addNameTagChip()
                }
            }

        })

        requireView().findViewById<TextInputEditText>(R.id.editTextNameTag).setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Each branch returns false, so the key event still goes on to the field.
                if ( event.action == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE)) {
                    val etNameTag = requireView().findViewById<TextInputEditText>(R.id.editTextNameTag)
                    // An empty field adds nothing.
                    if (etNameTag.text.toString().isNotEmpty())
                        addNameTagChip()
                    else {
                        return false
                    }
                    return false
                }
                return false
            }

        })

        requireView().findViewById<MaterialButton>(R.id.buttonSubmit).setOnClickListener {
            onDialogInteractionListener?.onSubmitChosen(nameTagsList, cartItemID ?: -1)
            dismiss()
        }

        requireView().findViewById<MaterialButton>(R.id.buttonCancel).setOnClickListener {
            dismiss()
        }
    }


    private fun addNameTagChip(){
        // Example: with a limit of 3 and 3 tags already listed, the error is shown and the typed
        // text is kept.
        if (maxItemsAllowed > nameTagsList.size) {
            val etNameTag = requireView().findViewById<TextInputEditText>(R.id.editTextNameTag)
            val tagName = etNameTag.text.toString().trim()
            addChip(tagName)
            // addChip already skips blank text, so this check keeps the list in step with the
            // chips.
            if (tagName.isNotEmpty()) {
                nameTagsList.add(tagName)
            }
            requireView().findViewById<TextInputEditText>(R.id.editTextNameTag).setText("")
            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutNameTag).error = null
        }
        else{
            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutNameTag).error = getString(R.string.you_have_exceeded_the_number_of_items)
        }
    }

    private fun addChip(tagName: String) {
        // Blank text draws no chip; the caller still clears the field.
        if (tagName.trim().isEmpty()){
            return
        }
        // If the fragment has no context, nothing is drawn.
        context?.let {
            val chip = Chip(it , null, android.R.attr.textAppearance)
            chip.id= ViewCompat.generateViewId()
            chip.isCloseIconVisible = true
            chip.closeIcon = ContextCompat.getDrawable(it, R.drawable.close)
            // dip converts density-independent pixels to pixels on this screen.
            chip.closeIconSize = requireActivity().dip(10).toFloat()
            chip.isCloseIconEnabled = true
            chip.closeIconTint = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.chip_close_icon_color))
            chip.chipCornerRadius = requireActivity().dip(3).toFloat()
            chip.text = tagName.trim()

            chip.setPadding(
                requireActivity().dip(8),
                requireActivity().dip(8),
                requireActivity().dip(8),
                requireActivity().dip(8)
            )

            chip.iconEndPadding = requireActivity().dip(8).toFloat()
            chip.iconStartPadding = requireActivity().dip(8).toFloat()
            chip.closeIconEndPadding = requireActivity().dip(8).toFloat()
            chip.closeIconStartPadding = requireActivity().dip(8).toFloat()

            chip.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.yellow))
            TextViewCompat.setTextAppearance(
                chip,
                R.style.ButtonTextAppearance
            )
            chip.setTextAppearanceResource(R.style.ButtonTextAppearance)
            requireView().findViewById<ChipGroup>(R.id.chipGroupNameTags).addView(chip)
            chip.isClickable = true
            chip.isCheckable = false

            chip.setOnCloseIconClickListener {
                // Removes the first list entry equal to the chip text, so closing one of two
                // identical tags removes only one entry.
                nameTagsList.remove(chip.text.toString())
                requireView().findViewById<ChipGroup>(R.id.chipGroupNameTags).removeView(chip)

            }
            // Re-attach the chip at the end of the group
            (chip.parent as ViewGroup).removeView(chip)
            requireView().findViewById<ChipGroup>(R.id.chipGroupNameTags).addView(chip, requireView().findViewById<ChipGroup>(R.id.chipGroupNameTags).childCount)

        }
    }

    companion object{
        /**
         * The starting tags are copied into a new ArrayList, because the bundle needs one.
         */
        fun showNameTagsDialog(supportFragmentManager: FragmentManager, cartItemID: Int, maxItemsAllowed : Int, nameTags: List<String>, onDialogInteractionListener : OnDialogInteractionListener? = null)
        {
            val dialog = CartItemNameTagsDialog()

            //pass array as bundle to your fragment
            val bundle = Bundle()
            bundle.putInt("cartItemID", cartItemID)
            bundle.putStringArrayList("nameTags", ArrayList(nameTags))
            bundle.putInt("maxItemsAllowed", maxItemsAllowed)
            dialog.arguments = bundle

            dialog.onDialogInteractionListener = onDialogInteractionListener
            // The class's simple name is used as the fragment tag.
            dialog.show(supportFragmentManager, CartItemNameTagsDialog::class.java.simpleName)
        }
    }

}
