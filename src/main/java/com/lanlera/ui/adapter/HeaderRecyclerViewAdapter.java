/*
 * Flattens sections into one RecyclerView position range. Subclasses report section and item
 * counts, and the adapter overrides send each flat position through locate to a section and a
 * relative place before calling the section-aware methods. Headers get the -2 view type; item rows
 * get what the four-argument getItemViewType returns.
 */
package com.lanlera.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list in sections: each section is one header row followed by its item rows.
 */
public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // An empty section still adds its header row, so sections of sizes 2 and 3 give 3 + 4 = 7
        // rows.
        for (int s = 0; s < getSectionCount(); s++) count += 1 + getItemCount(s);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? VIEW_TYPE_HEADER : getItemViewType(at[0], at[1], position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) onBindHeaderViewHolder(holder, at[0]);
        else onBindViewHolder(holder, at[0], at[1], position);
    }

    /** The section of a position and its place in it; -1 for the header row. */
    private int[] locate(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getItemCount(s);
            // With sizes 2 and 3, position 4 passes section 0 (rows 0 to 2), so start becomes 3
            // and section 1 gives {1, 4 - 3 - 1} = {1, 0}. Position 3 gives {1, -1}, its header.
            if (position < start + size) return new int[]{s, position - start - 1};
            start += size;
        }
        // Positions at or past getItemCount() end here, as does any position when there are no
        // sections.
        throw new IndexOutOfBoundsException("position " + position);
    }
}
