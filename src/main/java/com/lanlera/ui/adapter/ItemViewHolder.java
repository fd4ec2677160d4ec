/*
 * Holds a normal item row, wrapping the given view with no extra state.
 */
package com.lanlera.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
