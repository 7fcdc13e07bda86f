/*
 * Adds a selection keyed by position to Cube's list adapter. Each change calls
 * notifyDataSetChanged so the visible rows redraw.
 */
package com.obravik.kidsvideo;

import android.util.SparseBooleanArray;

import in.srain.cube.views.list.ListViewDataAdapter;

import java.util.ArrayList;

/**
 * List adapter that also keeps which positions the user has selected.
 */
public class ChannelPlayListItemAdapter<T> extends ListViewDataAdapter<T> {

    /**
     * Holds only true entries, so size() is the number of selected positions.
     */
    private final SparseBooleanArray mSelectedItems = new SparseBooleanArray();

    public void toggleSelection(int position) {
        // Deselecting deletes the key instead of storing false, which keeps getSelectedItemCount
        // exact.
        if (mSelectedItems.get(position, false))
            mSelectedItems.delete(position);
        else
            mSelectedItems.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Adds positions 0 to count-1 without clearing first. A count of 0 changes nothing but still
     * notifies.
     */
    public void selectAll(int count) {
        for (int i = 0; i < count; i++)
            mSelectedItems.put(i, true);
        notifyDataSetChanged();
    }

    public void clearSelections() {
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return mSelectedItems.size();
    }

    /**
     * The selected positions in ascending order.
     */
    public ArrayList<Integer> getSelectedItems() {
        ArrayList<Integer> items = new ArrayList<Integer>(mSelectedItems.size());
        for (int i = 0; i < mSelectedItems.size(); i++)
            items.add(mSelectedItems.keyAt(i));
        return items;
    }
}
