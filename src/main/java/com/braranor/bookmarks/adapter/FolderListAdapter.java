/*
 * Shows bookmarks as an expandable folder tree in a ListView. The constructor asks
 * BookmarkTreeUtils for the node list down to the given level and keeps it whole in rootItems,
 * while visibleItems is derived from it and rebuilt on each expand or collapse. A click handler
 * installed on the ListView toggles the clicked node first and then tells the registered listener.
 * Subclasses draw one row in newView, and getView indents that row by the node's depth.
 */
package com.braranor.bookmarks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.braranor.bookmarks.BookmarkNode;
import com.braranor.bookmarks.BookmarkTreeUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.List;

public abstract class FolderListAdapter extends BaseAdapter {
    private Context context;
    private List<BookmarkNode> rootItems;
    private List<BookmarkNode> visibleItems;
    private int selectedIndex = -1;
    protected LayoutInflater inflater;
    private OnFolderClickListener listener;

    public FolderListAdapter(ListView listView, Context context, List<Bookmark> nodes, int level) {
        this.context = context;
        // rootItems keeps the full tree with each node's expanded flag; visibleItems is always
        // derived from it.
        this.rootItems = BookmarkTreeUtils.buildVisibleList(nodes, level);
        visibleItems = BookmarkTreeUtils.filterWithIcons(rootItems);
        inflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toggle runs first, so the listener receives the node read from the rebuilt
                // visible list at the same position.
                toggleItem(position);
                if (listener != null) {
                    listener.onFolderClick(visibleItems.get(position), position, view);
                }
            }
        });
    }

    private void toggleItem(int position) {
        BookmarkNode node = visibleItems.get(position);
        // Leaf nodes are not toggled. A folder flips its expanded flag, the visible list is
        // rebuilt from rootItems, and the list is redrawn.
        if (node != null && !node.isLeaf()) {
            node.setExpanded(!node.isExpanded());
            visibleItems = BookmarkTreeUtils.filterWithIcons(rootItems);
            notifyDataSetChanged();
        }
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkNode node;
        // A position past the end falls back to the last visible node instead of reading out of
        // range.
        if (position >= visibleItems.size()) {
            node = visibleItems.get(visibleItems.size() - 1);
        } else {
            node = visibleItems.get(position);
        }
        View newView = newView(node, position, convertView, parent);
        // The indent is 36 pixels per depth level, so a node at depth 2 gets 72 pixels on the left
        // and 3 on the other sides.
        newView.setPadding(node.getDepth() * 36, 3, 3, 3);
        return newView;
    }

    /**
     * Subclasses inflate or reuse convertView and bind the node; the padding set in getView is
     * applied afterwards.
     */
    public abstract View newView(BookmarkNode node, int position, View convertView, ViewGroup parent);

    public interface OnFolderClickListener {
        void onFolderClick(BookmarkNode node, int position, View view);
    }
}
