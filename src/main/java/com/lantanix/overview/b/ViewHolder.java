/*
 * Pairs a card's view with its item and with a position that only OverviewAdapter, in the same
 * package, writes.
 */
package com.lantanix.overview.b;

import android.view.View;

/**
 * The view of one card of an Overview (itemView) and the item it shows (item).
 */
public class ViewHolder<V extends View, M> {
    public final V itemView;
    public M item;
    int position;

    public ViewHolder(V itemView) {
        this.itemView = itemView;
    }

    /**
     * The card's place in its stack now; it moves up when a card before it is removed, and is -1
     * once the card itself is removed.
     */
    public int getPosition() {
        return position;
    }
}
