/*
 * Lets the user search the menu items of one category passed in by the caller. `onCreate` builds
 * the list and the search field, then hands the adapter a copy of the category's items. Each text
 * change re-filters the adapter with the trimmed query. The adapter reports the number of matches
 * back through `onItemsFiltered`, which shows or hides the empty message. Tapping an item returns
 * it to the caller and closes the screen, and tapping its creator opens an Instagram profile.
 */
package com.midarex.uburger.features.tabbedpage.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CategoryMenuItem
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.util.Utils

class SearchMenuItemsActivity : BaseActivity(), MenuItemsListAdapter.OnItemClickListener, MenuItemsListAdapter.OnItemsFilteredListener {

    /**
     * Stays null until `setupViews` runs, so the safe calls on it do nothing before then.
     */
    private var searchMenuItemsListAdapter: MenuItemsListAdapter? = null
    override val layout = R.layout.activity_search_menu_items

    /**
     * A count of zero shows the empty message. Any other count hides it and scrolls back to the
     * first row, so new results start at the top.
     */
    override fun onItemsFiltered(itemsFilteredResultCount: Int) {
        if (itemsFilteredResultCount == 0) showEmpty() else hideEmpty()
    }

    private fun hideEmpty() {
        findViewById<RecyclerView>(R.id.recyclerViewMenuItemsResult).scrollToPosition(0)
        findViewById<TextView>(R.id.textViewEmptyIngredients).visibility = View.GONE
    }

    private fun showEmpty() {
        findViewById<TextView>(R.id.textViewEmptyIngredients).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // `setupViews` must run before `populateData`, because `populateData` writes through the
        // adapter's safe call and would silently drop the items if no adapter existed yet.
        intent.getParcelableExtra<CategoryMenuItem>("categoryMenuItem")
                .also {
                    setupViews()
                    populateData(it)
                }
    }

    private fun setupViews() {
        // This activity acts as both the click listener and the filter-result listener.
        searchMenuItemsListAdapter = MenuItemsListAdapter(this, this)
        findViewById<RecyclerView>(R.id.recyclerViewMenuItemsResult).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewMenuItemsResult).adapter = searchMenuItemsListAdapter
        findViewById<RecyclerView>(R.id.recyclerViewMenuItemsResult).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<TextInputEditText>(R.id.editTextSearchMenuItems).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The adapter filters on every keystroke using the whole current text. For
                // example, typing "  beef " filters by "beef".
                searchMenuItemsListAdapter?.filterItems(menuItemsPredicate)
            }
        })

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Read again from the field on each access, so it always reflects the latest text.
     */
    private val menuItemsPredicate: String
        get() = findViewById<TextInputEditText>(R.id.editTextSearchMenuItems).text.toString().trim()

    private fun populateData(categoryMenuItems: CategoryMenuItem) {
        // The adapter gets its own ArrayList copy rather than the list object held by the
        // category.
        searchMenuItemsListAdapter?.itemsList = ArrayList(categoryMenuItems.items)
    }

    override fun onItemClicked(view: View, menuItem: MenuItem) {
        // The caller receives the chosen item under "selectedMenuItem" with RESULT_OK.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("selectedMenuItem", menuItem) })
        finish()
    }

    override fun onCreatedByClicked(view: View, menuItem: MenuItem, position: Int) {
        // An item with no handle makes the click do nothing.
        val instagramHandle =
                if (!TextUtils.isEmpty(menuItem.user?.profile?.instagramHandle))
                    menuItem.user?.profile?.instagramHandle
                else
                    return

        // The "_u/" link is aimed at the Instagram app by the package set below.
        val uri = Uri.parse("http://instagram.com/_u/$instagramHandle")
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

        instagramIntent.setPackage("com.instagram.android")

        // If the check returns false for the app-bound intent, a plain web link with no package is
        // opened instead.
        if (Utils.isIntentAvailable(this, instagramIntent))
            startActivity(instagramIntent)
        else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/$instagramHandle")))
        }
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back key.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
