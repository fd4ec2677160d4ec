/*
 * Shows the menu as a list of categories that expand to reveal their items, loaded by the
 * presenter and reloaded by pull-to-refresh. The presenter answers through the MenuView callbacks:
 * showProgress drives the refresh spinner, populateList fills the adapter, and the
 * connection-error methods toggle an error text. Tapping an item opens ItemDetailsFragment as a
 * child dialog. An item can also come from an itemId argument or from the category search screen's
 * result. Add-to-cart requests from that dialog go to the presenter, which reports back through
 * onItemAddedToCartSuccessfully and refreshCartQuantity.
 */
package com.midarex.uburger.features.tabbedpage.menu.list

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CategoryMenuItem
import com.midarex.uburger.data.model.CategoryMenuItemViewModel
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.data.model.Option
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.fullscreenimageviewer.FullScreenImageViewerActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.tabbedpage.home.SearchMenuItemsActivity
import com.midarex.uburger.features.tabbedpage.menu.details.ItemDetailsFragment
import com.midarex.uburger.util.Utils
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import kotlinx.android.synthetic.main.layout_common_list.view.*

class MenuFragment : BaseMvpFragment<MenuView, MenuPresenter>(), MenuView,
        ItemDetailsFragment.ItemDetailsListener, MenuListAdapter.OnItemClickListener,
        MenuCategoryViewHolder.OnMenuCategorySearchClickListener {

    // Does nothing when the fragment has no activity.
    override fun onImagePreviewClicked(view: View, menuItem: MenuItem, position: Int) {
        activity?.let {
            FullScreenImageViewerActivity.startActivity(it,
                    menuItem.appropriateImage)
        }
    }

    // Passes the whole category to the search screen and waits for a result under
    // SELECT_MENU_ITEM; onActivityResult then opens the item picked there.
    override fun onSearchCategoryClickListener(view: View, categoryMenuItem: CategoryMenuItem, position: Int) {
        val intent = Intent(requireContext(), SearchMenuItemsActivity::class.java).apply {
            putExtra(CATEGORY_MENU_ITEM, categoryMenuItem)
        }
        startActivityForResult(intent, SELECT_MENU_ITEM)
    }


    // False when the arguments are missing. The same flag goes to fetchList, the adapter and the
    // details dialog, and it chooses the Instagram lookup in onCreatedByClicked.
    private val isInMenu by lazy {
        arguments?.getBoolean(IS_IN_MENU) ?: false
    }
    override val layout: Int = R.layout.layout_common_list
    override val presenterView: MenuView = this
    private lateinit var adapter: MenuListAdapter
    // An item to open automatically when the list loads; read from the arguments in onViewCreated
    // and cleared by populateList once found.
    private var itemId: String? = null
    // Set by the host and called only after the presenter reports a successful add to cart.
    var onItemAddedToCart: (() -> Unit)? = null

    companion object {
        private const val IS_IN_MENU = "is_in_menu"
        private const val SELECT_MENU_ITEM = 31

        const val ITEM_ID = "item_id"
        const val CATEGORY_MENU_ITEM = "categoryMenuItem"
        const val SELECTED_MENU_ITEM = "selectedMenuItem"

        /**
         * With the default itemId of "", populateList sees a blank id and opens nothing
         * automatically.
         */
        fun getInstance(isInMenu: Boolean, itemId: String = ""): MenuFragment {
            val fragment = MenuFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(IS_IN_MENU, isInMenu)
                putString(ITEM_ID, itemId)
            }
            return fragment
        }
    }

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        itemId = arguments?.getString(ITEM_ID)
        requireView().swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // A refresh replaces the adapter's whole data set through populateList.
        requireView().swipeRefreshLayout.setOnRefreshListener { presenter.fetchList(isInMenu) }

        // The lateinit adapter must be created before fetchList below, because populateList and
        // showConnectionError read it.
        adapter = MenuListAdapter(this, isInMenu)
        adapter.onMenuCategorySearchClickListener = this
        // Opening a category collapses the one open before and scrolls to the new one.
        adapter.setAutoCollapseOnExpand(true)
                .setAutoScrollOnExpand(true)
                .setAnimateToLimit(Integer.MAX_VALUE)
                .setNotifyMoveOfFilteredItems(true)
                .setAnimationOnForwardScrolling(true)
                .setAnimationOnReverseScrolling(true)

        with(requireView()) {
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.layoutManager = SmoothScrollLinearLayoutManager(activity)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
        }

        adapter.setStickyHeaders(false)
        // Initial load; the results arrive through showProgress, populateList and the
        // connection-error callbacks.
        presenter.fetchList(isInMenu)
    }

    override fun showProgress(show: Boolean) {
        requireView().swipeRefreshLayout.isRefreshing = show
    }

    // For example, if itemId is "42" and the second category holds an item with that id, the
    // dialog opens for it. The return stops the search at that first match.
    override fun populateList(list: List<CategoryMenuItem>) {
        val viewModels = ArrayList<CategoryMenuItemViewModel>()
        for (item in list) {
            viewModels.add(CategoryMenuItemViewModel(item))
        }
        adapter.updateDataSet(viewModels)

        // isNullOrBlank covers both the null after a first match and the "" default from
        // getInstance.
        if (!itemId.isNullOrBlank()) {
            adapter.currentItems.forEach {
                it.categoryMenuItem.items.find { menuItem -> menuItem.id == itemId }
                        ?.also { menuItem ->
                            // Opened once: a later refresh of the list does not open it again.
                            itemId = null
                            showItemDialog(menuItem)
                            return
                        }
            }
        }
    }

    override fun onItemClicked(view: View, menuItem: MenuItem) {
        showItemDialog(menuItem)
    }

    private fun showItemDialog(menuItem: MenuItem) {
        // showNow commits the dialog at once rather than scheduling it; the tag is the class's
        // simple name.
        ItemDetailsFragment.getInstance(menuItem, isInMenu = isInMenu).showNow(childFragmentManager, ItemDetailsFragment::class.java.simpleName)
    }

    override fun addToCart(item: MenuItem, quantity: Int, specialInstructions: String, option: Option?) {
        presenter.addToCart(item, quantity, specialInstructions, option)
    }

    override fun showConnectionError() {
        // The error text appears only when the adapter has no main items. A failed refresh over a
        // list already shown leaves that list in place with no error text.
        if (adapter.mainItemCount <= 0)
            requireView().textViewConnectionError.visibility = View.VISIBLE
    }

    override fun hideConnectionError() {
        requireView().textViewConnectionError.visibility = View.GONE
    }

    override fun onItemAddedToCartSuccessfully() {
        onItemAddedToCart?.invoke()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SELECT_MENU_ITEM && resultCode == Activity.RESULT_OK) {
            // A null data intent or a missing extra means no dialog opens.
            val menuItem = data?.getParcelableExtra<MenuItem>(SELECTED_MENU_ITEM)
            if (menuItem != null) {
                showItemDialog(menuItem)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreatedByClicked(view: View, menuItem: MenuItem, position: Int) {
        // Outside the menu, the handle is createdByUser if non-empty, else the profile's
        // instagramHandle, else "". For example, a null createdByUser with a profile handle "abc"
        // gives "abc". An empty result does nothing.
        if (!isInMenu) {
            val userInstagramHandle = menuItem.createdByUser.takeIf { !it.isNullOrEmpty() }
                    ?: menuItem.user?.profile?.instagramHandle.takeIf { !it.isNullOrEmpty() }
                    ?: ""
            if (userInstagramHandle.isNotEmpty()) {
                // The /_u/ path is aimed at the Instagram app through setPackage; if no installed
                // app resolves it, the plain web address opens with any viewer.
                val uri = Uri.parse("http://instagram.com/_u/$userInstagramHandle")
                val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
                instagramIntent.setPackage("com.instagram.android")
                if (Utils.isIntentAvailable(requireContext(), instagramIntent)) {
                    startActivity(instagramIntent)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/$userInstagramHandle")))
                }
            }
        } else {
            // In the menu, only createdByUser is used; a null or empty value does nothing.
            if (!menuItem.createdByUser.isNullOrEmpty()) {
                val userInstagramHandle = menuItem.createdByUser
                val uri = Uri.parse("http://instagram.com/_u/$userInstagramHandle")
                val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
                instagramIntent.setPackage("com.instagram.android")
                if (Utils.isIntentAvailable(requireContext(), instagramIntent)) {
                    startActivity(instagramIntent)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/$userInstagramHandle")))
                }
            }

        }
    }

    override fun refreshCartQuantity(cartItemsQuantity: Int) {
        // Runs the badge update on the main thread whichever thread calls this; the host activity
        // must be TabbedMainActivity or the cast throws. A fragment detached by then updates none.
        requireActivity().runOnUiThread {
            (activity as TabbedMainActivity?)?.refreshCurrentCartBadge(cartItemsQuantity)
        }
    }


    // These three view callbacks are empty here, so the empty state, errors and messages change
    // nothing on screen.
    override fun showEmpty() {}

    override fun showError(error: String) {}

    override fun showMessage(msg: String, showInDialog: Boolean) {}
}
