/*
 * Supplies a RecyclerView with one row per string in items, inflating item_layout for each holder.
 * Each holder gets the stored click listener, so a row tap reports the string bound to it.
 */
package com.midarex.uburger.features.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.midarex.uburger.R

import javax.inject.Inject

class IdeaAdapter @Inject
constructor() : RecyclerView.Adapter<IdeaViewHolder>() {

  // Starts as an empty list, so getItemCount returns 0 until setItems is called.
  private var items: List<String>? = emptyList()
  private var clickListener: ClickListener? = null

  // Handed to each row made after this call.
  fun setClickListener(clickListener: ClickListener) {
    this.clickListener = clickListener
  }

  // Only the list reference is replaced; no change notification is sent from here.
  fun setItems(items: List<String>) {
    this.items = items
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdeaViewHolder {
    val repoView = LayoutInflater.from(parent.context).inflate(R.layout.item_layout, parent, false)
    val holder = IdeaViewHolder(repoView)
    clickListener?.let { holder.setClickListener(it) }
    return holder  }

  override fun onBindViewHolder(holder: IdeaViewHolder, position: Int) {
    // The adapter position indexes straight into items, so position 2 binds the third string.
    holder.item = items?.get(position)
  }

  override fun getItemCount(): Int = items?.size as Int

  interface ClickListener {
    fun onItemClick(item: String)
  }
}
