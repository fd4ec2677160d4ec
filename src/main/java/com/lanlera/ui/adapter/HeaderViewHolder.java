/*
 * Holds a header row, wrapping the given view with no extra state.
 */
package com.lanlera.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
