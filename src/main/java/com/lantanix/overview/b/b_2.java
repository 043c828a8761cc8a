package com.lantanix.overview.b;

import android.view.View;

/**
 * The view of one card of an Overview (a) and the item it shows (b).
 */
public class b_2<V extends View, M> {
    public final V a;
    public M b;
    int position;

    public b_2(V itemView) {
        a = itemView;
    }

    /**
     * The card's place in its stack now; it moves up when a card before it is removed, and is -1
     * once the card itself is removed.
     */
    public int a() {
        return position;
    }
}
