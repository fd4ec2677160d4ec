/*
 * Shows one menu item in a bottom sheet and hands the user's choice back to the parent fragment
 * through ItemDetailsListener. getInstance packs the item, quantity, instructions, option id and
 * flags into the arguments Bundle, and onViewCreated reads them back, loads the image, fills the
 * texts and wires the click handlers. The fields selectedOption, currentBurgerQuantity and
 * currentItemPrice are shared by the click handlers, addOptions and refreshQuantities, which
 * recomputes the total from them. onViewCreated must resolve selectedOption before addOptions
 * runs, because addOptions uses it to decide which radio button starts checked.
 */
package com.midarex.uburger.features.tabbedpage.menu.details

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.TextUtils
import android.text.style.AlignmentSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.data.model.Option
import com.midarex.uburger.features.fullscreenimageviewer.FullScreenImageViewerActivity
import com.midarex.uburger.util.GlideApp
import com.midarex.uburger.util.LineOverlapSpan
import com.midarex.uburger.util.MyAppGlideModule
import com.midarex.uburger.util.Truss
import com.midarex.uburger.util.Utils
import io.realm.RealmList
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_view_menu_item.*
import org.jetbrains.anko.setTextColorResource

class ItemDetailsFragment : BottomSheetDialogFragment() {

    /**
     * The parent fragment must implement this, since the add button casts parentFragment to it;
     * quantity is at least 1 and the instructions arrive trimmed.
     */
    interface ItemDetailsListener {
        fun addToCart(item: MenuItem, quantity: Int, specialInstructions: String, option: Option?)
    }

    /**
     * Used only for the first Glide request, which decodes the image's dimensions rather than a
     * bitmap; it bypasses the memory cache and caches only the source data on disk.
     */
    private val sizeOptions by lazy {
        RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)

    }

    /**
     * Falls back to true when the key or the arguments are missing, although getInstance always
     * writes the key and defaults it to false.
     */
    private val isInMenu: Boolean by lazy {
        arguments?.getBoolean(ARG_IS_IN_MENU, true) ?: true
    }

    /**
     * Starts from the option id in the arguments, then changes whenever a radio button is checked;
     * refreshQuantities and the add-to-cart callback read it.
     */
    var selectedOption: Option? = null
    /**
     * The decrement handler keeps this at 1 or more; the increment handler has no upper limit.
     */
    private var currentBurgerQuantity: Int = 1
    /**
     * The item's own price, parsed from its string; refreshQuantities uses it when no option price
     * applies.
     */
    private var currentItemPrice: Double? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through an AppTheme wrapper gives the views the app theme instead of the
        // dialog's theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_view_menu_item, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The sheet's container exists only once the dialog is shown, so it is expanded here; the
        // !! throws if the layout has no design_bottom_sheet view.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuItem = arguments?.get(ARG_MENU_ITEM) as MenuItem?
        currentBurgerQuantity = arguments?.getInt(ARG_CART_ITEM_QUANTITY, 1) ?: 1

        // -1 marks "no option", because getInstance omits the key when no id was given; an id that
        // matches no option, say 7, also gives null.
        val selectedOptionId = arguments?.getInt(ARG_SELECTED_OPTION, -1)
        selectedOption =
            if (selectedOptionId == null || selectedOptionId == -1 || menuItem == null) null
            else menuItem.options?.firstOrNull { it.id == selectedOptionId }

        // For example "12.50" becomes 12.5, while a missing or unparsable price such as "abc"
        // becomes 0.0.
        currentItemPrice = menuItem?.price?.toDoubleOrNull() ?: 0.0
        val itemInstructions = arguments?.getString(ARG_CART_ITEM_INSTRUCTIONS)

        if (arguments?.getBoolean(ARG_EDIT_MODE, false) == true) {
            requireView().findViewById<MaterialButton>(R.id.buttonAddToCart).setText(R.string.text_save)
        }

        val imageUrl = menuItem?.appropriateImage

        // Two passes: this request decodes only the width and height; the second request then
        // chooses the scaling, e.g. 600x800 is shown uncropped and 800x600 or 500x500 is
        // centre-cropped.
        val glide = GlideApp.with(this@ItemDetailsFragment)
            .`as`(MyAppGlideModule.Size2::class.java)
            .apply(sizeOptions)
            .load(imageUrl)

        glide.into(object : SimpleTarget<MyAppGlideModule.Size2>() {
            override fun onResourceReady(size: MyAppGlideModule.Size2, transition: Transition<in MyAppGlideModule.Size2>?) {
                if (size.height > size.width)
                    GlideApp.with(this@ItemDetailsFragment)
                        .load(imageUrl)
                        .into(imageViewItem)
                else
                    GlideApp.with(this@ItemDetailsFragment)
                        .load(imageUrl)
                        .centerCrop()
                        .into(imageViewItem)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                imageViewItem.setImageDrawable(errorDrawable)
            }
        })

        imageViewItem.setOnClickListener {
            // The full-screen viewer opens only when there is a non-empty URL, so the !! below
            // cannot see null.
            activity?.let { activity ->
                if (!TextUtils.isEmpty(imageUrl))
                    FullScreenImageViewerActivity.startActivity(activity, imageUrl!!)
            }
        }

        textViewName.text = menuItem?.name
        textViewDescription.text = menuItem?.description

        // This base price is replaced almost at once by refreshQuantities near the end of this
        // method, which also takes the option price into account.
        textViewTotalPriceValue.text =
                menuItem?.price
                        ?.toDoubleOrNull()
                        ?.format("#,##0.00")

        imageViewClose.setOnClickListener {
            dismiss()
        }
        textViewDecrementQuantity.setOnClickListener {
            // Decrementing stops at 1, so a cart line never drops to zero here.
            if (currentBurgerQuantity > 1) {
                currentBurgerQuantity--
                refreshQuantities()
            }
        }

        textViewIncrementQuantity.setOnClickListener {
            currentBurgerQuantity++
            refreshQuantities()
        }

        // A null item is replaced by an empty MenuItem so the callback still gets a non-null
        // value; the cast throws if the parent is not a listener.
        buttonAddToCart.setOnClickListener {
            (parentFragment as ItemDetailsListener)
                    .addToCart(menuItem
                            ?: MenuItem(), currentBurgerQuantity, getItemInstructions(), selectedOption)
            dismiss()
        }


        // keep the arrow pointing in the right direction in RTL layouts
        imageViewClose.drawable.isAutoMirrored = true

        editTextItemInstructions.setOnEditorActionListener { v, _, _ ->
            Utils.hideKeyboardFrom(context!!, v)
            // Returning true consumes the editor action after hiding the keyboard.
            true
        }

        textViewCreatedBy.setOnClickListener {
            menuItem?.instagramHandle?.let { instagramHandle ->
                if (!TextUtils.isEmpty(instagramHandle)) {
                    val uri = Uri.parse("http://instagram.com/_u/" + instagramHandle)
                    val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

                    // Pinning the Instagram package opens the app when it is installed; otherwise
                    // the plain web profile URL is opened in whatever handles it.
                    instagramIntent.setPackage("com.instagram.android")
                    if (Utils.isIntentAvailable(context!!, instagramIntent))
                        startActivity(instagramIntent)
                    else
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + instagramHandle)))
                }
            }
        }
        // Plain let, not ?.let, so the block also runs for a null handle; TextUtils.isEmpty(null)
        // is true, which leads to the name fallback or, with no first name, hides both the label
        // and the value.
        menuItem?.instagramHandle.let {
            if (!TextUtils.isEmpty(it)) {
                textViewCreatedBy.text = "@$it"
                textViewCreatedBy.isClickable = true
                textViewCreatedBy.setTextColorResource(R.color.colorAccent)
            } else {
                if (!TextUtils.isEmpty(menuItem?.user?.profile?.firstName)) {
                    textViewCreatedBy.isClickable = false
                    textViewCreatedBy.text =
                        "${menuItem?.user?.profile?.firstName} ${menuItem?.user?.profile?.lastName}"
                    textViewCreatedBy.setTextColorResource(R.color.black)
                } else {
                    textViewCreatedBy.visibility = View.GONE
                    textViewCreatedByLabel.visibility = View.GONE
                }
            }
        }


        editTextItemInstructions.setText(itemInstructions)
        // Runs after the fields are set so the quantity and total show current values; addOptions
        // comes last and may update them again.
        refreshQuantities()

        addOptions(menuItem?.options)
    }

    private fun addOptions(options: RealmList<Option>?) {
        // The "select option" label is hidden when the list is null or empty.
        textViewSelectOption.visibility = if (options.isNullOrEmpty()) View.GONE else View.VISIBLE
        options?.run {
            this.forEach { option ->
                RadioButton(requireContext())
                    .apply {
                        layoutParams = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        // RadioGroup tracks its checked child by view id, so each button needs its
                        // own.
                        id = View.generateViewId()
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                        tag = option.id
                        // The option name, then a newline wrapped in LineOverlapSpan, then the
                        // price in opposite alignment, prefixed with the currency string between
                        // spaces, or nothing when there is no price.
                        text = Truss()
                            .append(option.name ?: "")
                            .pushSpan(LineOverlapSpan())
                            .append("\n")
                            .popSpan()
                            .pushSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE))
                            .append(
                                option.price
                                    ?.run {
                                        this.toDouble().format("#,##0.00", " ${getString(R.string.currency)} ")
                                    } ?: ""
                            )
                            .build()
                        // The listener is attached before isChecked is set below, so the initial
                        // check already stores the option and refreshes the total.
                        setOnCheckedChangeListener { _, checked ->
                            if (checked) {
                                selectedOption = option
                                refreshQuantities()
                            }
                        }

                        // childCount is read before this button is added, so 0 means it is the
                        // first option; with no preselection the first option wins, otherwise the
                        // one whose id matches.
                        if (selectedOption == null && radioGroupOptions.childCount == 0) {
                            isChecked = true
                        } else if (selectedOption?.id == option.id) {
                            isChecked = true
                        }
                    }
                    .let { radioGroupOptions.addView(it) }
            }
        }
    }

    private fun getItemInstructions(): String =
            editTextItemInstructions
                    .text
                    .toString()
                    .trim()

    /**
     * An option price overrides the base price: option "3.5" with quantity 4 gives "14.00", and
     * with no option, base 2.5 and quantity 1200 give "3,000.00".
     */
    fun refreshQuantities() {
        val itemPrice: Double =
            selectedOption?.price?.toDouble() ?: currentItemPrice ?: 0.0

        textViewBurgerQuantity.text = currentBurgerQuantity.format("#,##0")
        textViewTotalPriceValue.text = (itemPrice * currentBurgerQuantity).format("#,##0.00")
    }

    // US-locale number formatting, rounding half up, with an optional prefix for positive values
    private fun Number.format(pattern: String, prefix: String? = null): String {
        // Locale.US fixes the comma for grouping and the dot for decimals, whatever the device
        // locale.
        val decimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
        decimalFormat.applyPattern(pattern)
        prefix?.let { decimalFormat.positivePrefix = it }
        // HALF_UP rounds to nearest, so a product such as 1.1 * 3 (3.3000000000000003) with
        // "#,##0.00" becomes "3.30", and 2.5 with "#,##0" becomes "3".
        decimalFormat.roundingMode = RoundingMode.HALF_UP
        return decimalFormat.format(this)
    }

    companion object {

        /**
         * Bundle keys shared by getInstance and the argument reads in onViewCreated.
         */
        private const val ARG_MENU_ITEM = "menu_item"
        private const val ARG_CART_ITEM_QUANTITY = "quantity"
        private const val ARG_CART_ITEM_INSTRUCTIONS = "itemInstructions"
        private const val ARG_EDIT_MODE = "editMode"
        private const val ARG_IS_IN_MENU = "is_in_menu"
        private const val ARG_SELECTED_OPTION = "option_id"

        fun getInstance(
            item: MenuItem,
            itemInstructions: String = "",
            quantity: Int = 1,
            selectedOptionId: Int? = null,
            isEditMode: Boolean = false,
            isInMenu: Boolean = false
        ): ItemDetailsFragment {
            val itemDetailsFragment = ItemDetailsFragment()

            val args = Bundle()
            args.putParcelable(ARG_MENU_ITEM, item)
            args.putBoolean(ARG_IS_IN_MENU, isInMenu)
            args.putString(ARG_CART_ITEM_INSTRUCTIONS, itemInstructions)
            args.putInt(ARG_CART_ITEM_QUANTITY, quantity)
            // The option key is written only for a non-null id, so onViewCreated then reads its -1
            // default.
            selectedOptionId?.let { args.putInt(ARG_SELECTED_OPTION, it) }
            args.putBoolean(ARG_EDIT_MODE, isEditMode)

            itemDetailsFragment.arguments = args
            return itemDetailsFragment
        }
    }
}
