/*
 * Adapter for the menu list, holding CategoryMenuItemViewModel items and starting with an empty
 * list. The isInMenu flag and the callback listener are kept for its view holders.
 */
package com.midarex.uburger.features.tabbedpage.menu.list

import android.view.View
import com.midarex.uburger.data.model.CategoryMenuItemViewModel
import com.midarex.uburger.data.model.MenuItem
import eu.davidea.flexibleadapter.FlexibleAdapter

class MenuListAdapter(val listener: OnItemClickListener, val isInMenu: Boolean)
    : FlexibleAdapter<CategoryMenuItemViewModel>(arrayListOf(), object: FlexibleAdapter.OnItemClickListener{
        /**
         * Accepts every row click and does nothing else. Row actions go through
         * OnItemClickListener instead.
         */
        override fun onItemClick(view: View?, position: Int): Boolean {
            return true
        }
    }){
    var onMenuCategorySearchClickListener: MenuCategoryViewHolder.OnMenuCategorySearchClickListener? = null

    interface OnItemClickListener {
        fun onImagePreviewClicked(view: View, menuItem: MenuItem, position: Int)
        fun onCreatedByClicked(view: View, menuItem: MenuItem, position: Int)
        fun onItemClicked(view: View, menuItem: MenuItem)
    }

}
