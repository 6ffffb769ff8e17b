/*
 * Maps the flat RecyclerView positions to a section and an item by walking the subclass's counts
 * again on every call. getItemCount, getItemViewType and onBindViewHolder all rest on that walk,
 * so the subclass counts must stay in step with what the adapter was last notified of.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list in sections: each section is a header row (view type -2) followed by its item rows
 * (view type -1). Subclasses count the sections and their items and bind headers and items.
 */
public abstract class SectionedAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int section);

    public abstract void bindHeader(RecyclerView.ViewHolder holder, int section);

    /** position: the item's place in its section; absolutePosition: its place in the whole list. */
    public abstract void bindItem(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Each section adds one header row even when it has no items, so an empty section
            // still shows its header.
            count += 1 + getItemCountInSection(section);
        }
        return count;
    }

    public boolean isHeaderPosition(int position) {
        return sectionAndPosition(position)[1] < 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = sectionAndPosition(position);
        if (place[1] < 0) {
            bindHeader(holder, place[0]);
        } else {
            bindItem(holder, place[0], place[1], position);
        }
    }

    /** The section of a row and its place there, -1 for the header. */
    private int[] sectionAndPosition(int position) {
        // With sections of 2 and 3 items, rows 0 and 3 are headers; for position 4, section 0 ends
        // at 3, section 1 ends at 3+1+3=7, so the result is {1, 4-3-1=0}, while position 3 gives
        // {1, -1}.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + 1 + getItemCountInSection(section);
            if (position < end) {
                return new int[]{section, position - start - 1};
            }
            start = end;
        }
        // Reached for a position at or past getItemCount.
        throw new IndexOutOfBoundsException("no row " + position);
    }
}
