/*
 * Backs the competition update list with a growing ArrayList. setItems either replaces the list
 * for a first page or appends a later page, notifying RecyclerView with a full refresh or a range
 * insert.
 */
package com.midarex.uburger.features.competition

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.midarex.uburger.R
import com.midarex.uburger.data.model.CompetitionUpdate

import java.util.ArrayList

class CompetitionUpdateListAdapter : RecyclerView.Adapter<CompetitionUpdateViewHolder>(){

    /**
     * Public because the activity reads it to decide whether to show the empty and error views.
     */
    var itemsList: ArrayList<CompetitionUpdate> = ArrayList()

    fun setItems(items: List<CompetitionUpdate>,firstPage: Boolean){
        // Captured before clearing, because it sets the insert start and decides between a full
        // refresh and a range insert.
        val currentSize = itemsList.size
        if(firstPage)  itemsList.clear()
        itemsList.addAll(items)
        // For example, appending 5 items to 10 inserts positions 10 to 14. A first page into an
        // empty list inserts from 0.
        if(firstPage && currentSize>0)
            notifyDataSetChanged()
        else
            notifyItemRangeInserted(currentSize,items.size)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetitionUpdateViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_competition_update, parent, false)
        return CompetitionUpdateViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun onBindViewHolder(viewHolder: CompetitionUpdateViewHolder, position: Int) {
        val item = itemsList[position]
        viewHolder.bind(item)
    }

}
