/*
 * FlexibleAdapter items for the menu list: a category row that expands into one MenuItemViewModel
 * per item, and the item rows themselves. Each builds its holder with listeners taken from the
 * MenuListAdapter it is shown in, and binds by passing its model to the holder.
 */
package com.midarex.uburger.data.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.features.tabbedpage.menu.list.MenuCategoryViewHolder
import com.midarex.uburger.features.tabbedpage.menu.list.MenuItemViewHolder
import com.midarex.uburger.features.tabbedpage.menu.list.MenuListAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * A category row of the menu list; it expands to one row per menu item.
 */
class CategoryMenuItemViewModel(val categoryMenuItem: CategoryMenuItem)
    : AbstractExpandableItem<MenuCategoryViewHolder, MenuItemViewModel>() {

    init {
        // Sub-items are built once here, so items added to the category later do not appear until
        // a new view model is made.
        categoryMenuItem.items.forEach { addSubItem(MenuItemViewModel(it)) }
    }

    /**
     * Two rows count as the same category when their ids match, whatever else differs, and
     * hashCode follows the same id.
     */
    override fun equals(other: Any?) =
            other is CategoryMenuItemViewModel && other.categoryMenuItem.id == categoryMenuItem.id

    override fun hashCode() = categoryMenuItem.id.hashCode()

    override fun getLayoutRes() = R.layout.item_menu_category

    /**
     * Both casts assume a MenuListAdapter; any other adapter type throws ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
            MenuCategoryViewHolder(view, adapter as FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                    (adapter as MenuListAdapter).onMenuCategorySearchClickListener)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: MenuCategoryViewHolder,
                                position: Int, payloads: MutableList<Any>?) {
        // Payloads are ignored, so every bind redraws the whole row from the category.
        holder.bind(categoryMenuItem)
    }
}

/**
 * A menu item row under its category.
 */
class MenuItemViewModel(val menuItem: MenuItem) : AbstractFlexibleItem<MenuItemViewHolder>() {

    /**
     * Equality and hashCode use only the menu item's id, as with categories.
     */
    override fun equals(other: Any?) = other is MenuItemViewModel && other.menuItem.id == menuItem.id

    override fun hashCode() = menuItem.id.hashCode()

    override fun getLayoutRes() = R.layout.item_menu_item

    /**
     * The cast expects a MenuListAdapter; the listener and isInMenu come from it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): MenuItemViewHolder {
        val menuListAdapter = adapter as MenuListAdapter
        return MenuItemViewHolder(view, menuListAdapter.listener,
                adapter as FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, menuListAdapter.isInMenu)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: MenuItemViewHolder,
                                position: Int, payloads: MutableList<Any>?) {
        holder.bind(menuItem)
    }
}
