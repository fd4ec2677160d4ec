/*
 * Holds the string for one row and forwards taps on the whole row view to the listener given
 * through setClickListener.
 */
package com.midarex.uburger.features.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class IdeaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var item: String? = null

    private var mClickListener: IdeaAdapter.ClickListener? = null

    fun setClickListener(clickListener: IdeaAdapter.ClickListener) {
        mClickListener = clickListener
    }

    init {

        // Registered once per holder, but each tap reads item at that moment, so a rebound row
        // reports its new string.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mClickListener != null) mClickListener?.onItemClick(item as String)
            }
        })
    }
}
