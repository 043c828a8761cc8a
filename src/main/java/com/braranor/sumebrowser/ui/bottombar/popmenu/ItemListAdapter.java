/*
 * Base RecyclerView adapter that holds a public, mutable item list for subclasses to fill and
 * bind. Its own view-holder creation returns null and binding does nothing, so subclasses override
 * both.
 */
package com.braranor.sumebrowser.ui.bottombar.popmenu;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter<V, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public List<V> items;

    public ItemListAdapter() {
        items = new ArrayList<V>();
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero items.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }
}
