/*
 * Keeps the item list and one view holder per item in matching order. attach builds every holder
 * and hands its view to an Overview; remove drops one item and its holder together and then tells
 * the Overview. Holder positions are kept equal to list indexes, and Overview relies on this when
 * it maps a swiped card back to a position.
 */
package com.lantanix.overview.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantanix.overview.views.Overview;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of an Overview: one per item of the list it is given. It works on that list itself, not
 * a copy, so a removed card is gone from the caller's list too.
 */
public abstract class OverviewAdapter<VH extends ViewHolder<? extends View, M>, M> {
    private final List<M> items;
    private final List<VH> holders = new ArrayList<>();
    private Overview overview;

    public OverviewAdapter(List<M> items) {
        this.items = items;
    }

    /**
     * Makes the view holder of a card.
     */
    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    /**
     * Shows items.get(position) in holder, whose item field holds it already.
     */
    public abstract void onBindViewHolder(VH holder, int position, List<M> items);

    /**
     * Removes the item at position and its card: the Overview animates the card away and tells its
     * callbacks. A position outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        // The item is removed first, so an out-of-range position throws before the holders change.
        items.remove(position);
        VH holder = holders.remove(position);
        holder.position = -1;
        // Renumbers the holders after the gap: removing 1 from four cards moves the old 2 and 3 to
        // positions 1 and 2.
        for (int i = position; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        if (overview != null) {
            overview.onCardRemoved(holder.itemView, position);
        }
    }

    /**
     * Called by Overview.setTaskStack: makes and binds a card for every item, in order, and hands
     * each to the Overview.
     */
    public void attach(Overview overview, ViewGroup parent) {
        this.overview = overview;
        holders.clear();
        for (int i = 0; i < items.size(); i++) {
            VH holder = onCreateViewHolder(parent.getContext(), parent);
            // item and position are set before binding, so onBindViewHolder can read them.
            holder.item = items.get(i);
            holder.position = i;
            holders.add(holder);
            onBindViewHolder(holder, i, items);
            overview.addCard(holder.itemView);
        }
    }
}
