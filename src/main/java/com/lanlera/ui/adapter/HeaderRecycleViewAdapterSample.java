/*
 * A sectioned list adapter built on HeaderRecyclerViewAdapter. It always reports 20 sections of 4
 * items each, whatever the size of itemsList. The held list is only appended to, replaced or
 * emptied, and each change is followed by notifyDataSetChanged so the whole view redraws.
 */
package com.lanlera.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的头布局
 */
public class HeaderRecycleViewAdapterSample extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private RecyclerItemClickListener recyclerItemClickListener;

    /**
     * Replaces any listener set earlier, and passing null clears it.
     */
    public void setRecyclerItemClickListener(RecyclerItemClickListener recyclerItemClickListener) {
        this.recyclerItemClickListener = recyclerItemClickListener;
    }
    /**
     * Holds the caller's list by reference, so it must be non-null and mutable, because clear and
     * addAll run on it directly.
     */
    private List<Object> itemsList;

    public HeaderRecycleViewAdapterSample(List<Object> itemsList) {
        super();
        this.itemsList = itemsList;
    }


    /**
     * Appends after the existing entries instead of replacing them, so 3 items plus 2 gives 5. A
     * null argument changes nothing and triggers no refresh.
     */
    public void swapItems(List<Object> items) {
        if (items != null) {
            itemsList.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents by clearing and then copying the new items in. A null argument leaves
     * both the list and the view untouched.
     */
    public void addNewItems(ArrayList<Object> items) {
        if (items != null) {
            itemsList.clear();
            itemsList.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getSectionCount() {
        // Fixed counts: 20 sections times the 4 items per section gives 80 non-header rows.
        return 20;
    }

    @Override
    public int getItemCount(int section) {
        return 4;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // Each cast assumes that view type 0 was created as a HeaderViewHolder and type 1 as an
        // ItemViewHolder, and a mismatch throws ClassCastException. Any other type falls through
        // unbound.
        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                break;
            case 1:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return null;
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {

        // Rows in section 1 report type 0, the value handled as a header holder above. Other
        // sections take the base class's type.
        if (section == 1) {
            return 0;
        } else {
            return super.getItemViewType(section, relativePosition, absolutePosition);
        }
    }

    public void clearItems() {
        // Empties the shared list, which the caller also sees, and then redraws.
        itemsList.clear();
        notifyDataSetChanged();
    }
}
