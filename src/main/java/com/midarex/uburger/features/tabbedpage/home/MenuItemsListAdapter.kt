/*
 * Shows a list of menu items in a RecyclerView with a live text filter. Setting itemsList replaces
 * the data and shows every item with a full refresh. filterItems then builds the visible subset,
 * diffs it against the previous subset by item id to animate only the changes, and reports the new
 * count. Binding and item counts always read filteredList, never itemsList.
 */
package com.midarex.uburger.features.tabbedpage.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.MenuItem

class MenuItemsListAdapter(
    private val listener: OnItemClickListener,
    private val onItemsFilteredListener: OnItemsFilteredListener? = null
) : RecyclerView.Adapter<MenuItemsListViewHolder>() {

    var itemsList: ArrayList<MenuItem> = ArrayList()
        set(value) {
            filteredList = value
            field = value
            notifyDataSetChanged()
        }
    /**
     * What the rows actually display; each position indexes into this list.
     */
    var filteredList: List<MenuItem> = ArrayList()

    fun filterItems(predicate: String) {
        val newFilteredList: List<MenuItem>
        // A blank or whitespace-only query restores every item.
        if (predicate.isBlank()) {
            newFilteredList = itemsList
        } else {
            // Case-insensitive substring match on the name, or on the Instagram handle when it is
            // non-empty, otherwise on first or last name. Example: "CHI" keeps "Chicken" but not
            // "Cheese". A creator with a handle is never matched by name.
            newFilteredList = itemsList.filter {
                (it.name?.toLowerCase()?.contains(predicate.toLowerCase()) == true ||
                        (if (!TextUtils.isEmpty(it.user?.profile?.instagramHandle)) it.user?.profile?.instagramHandle?.toLowerCase()
                            ?.contains(predicate.toLowerCase()) == true else
                            (it.user?.profile?.firstName?.toLowerCase()
                                ?.contains(predicate.toLowerCase()) == true
                                    || it.user?.profile?.lastName?.toLowerCase()
                                ?.contains(predicate.toLowerCase()) == true)))

            }
        }

        // Copied before the replacement so the diff still has the previous contents.
        val oldFilteredList: ArrayList<MenuItem> = ArrayList(filteredList)
        filteredList = ArrayList(newFilteredList)

        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            MyDiffUtilCallBack(
                ArrayList(filteredList), oldFilteredList
            )
        )
        diffResult.dispatchUpdatesTo(this)
        // Reported after dispatch, so the count equals the new filteredList size.
        onItemsFilteredListener?.onItemsFiltered(itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemsListViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_item, parent, false)
        return MenuItemsListViewHolder(itemView, listener)
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun onBindViewHolder(viewHolder: MenuItemsListViewHolder, position: Int) {
        viewHolder.bind(filteredList[position])
    }

    fun interface OnItemsFilteredListener {
        fun onItemsFiltered(itemsFilteredResultCount: Int)
    }

    /**
     * Null lists count as empty.
     */
    inner class MyDiffUtilCallBack(
        private var newList: ArrayList<MenuItem>?,
        private var oldList: ArrayList<MenuItem>?
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList?.size ?: 0
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows match on id as an Int; a null id in the new list never matches.
            return newList?.get(newItemPosition)?.id?.toInt()
                ?.equals(oldList?.get(oldItemPosition)?.id?.toInt()) == true
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Compares only ids, so a matched row counts as unchanged and is not rebound. A null
            // old id is read as 0.
            return newList?.get(newItemPosition)?.id?.toInt()
                ?.compareTo(oldList?.get(oldItemPosition)?.id?.toInt() ?: 0) == 0
        }
    }

    /**
     * Row click callbacks; the second also passes the row's adapter position.
     */
    interface OnItemClickListener {
        fun onItemClicked(view: View, menuItem: MenuItem)
        fun onCreatedByClicked(view: View, menuItem: MenuItem, position: Int)
    }
}
