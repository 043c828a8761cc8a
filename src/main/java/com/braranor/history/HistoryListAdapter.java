/*
 * Backs the history ExpandableListView: group rows show a bucket title and an open/closed arrow,
 * and child rows show an entry's favicon, title, URL and a delete button. The group titles and
 * child lists are the same list objects HistoryView holds. HistoryView clears, refills and then
 * calls notifyDataSetChanged on them, and every adapter call reads them afresh by position. A
 * delete tap is handed back to HistoryView.deleteChild with the row view and its positions, so
 * this class never changes the data itself.
 */
package com.braranor.history;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranor.bookmarks.BookmarkResources;
import com.braranor.commontools.identity.Identity;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;

public class HistoryListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    /**
     * Parallel to childItems: the title at index i heads the entries in childItems at index i, and
     * both sizes must stay equal or the getters throw.
     */
    private ArrayList<String> groupTitles;
    private ArrayList<ArrayList<Bookmark>> childItems;
    private HistoryView historyView;
    /**
     * Read once in the constructor, so the favicon fallback keeps using this value until a new
     * adapter is built.
     */
    private String operator;

    public HistoryListAdapter(HistoryView historyView, Activity activity, ArrayList<String> groups, ArrayList<ArrayList<Bookmark>> children) {
        this.activity = activity;
        this.historyView = historyView;
        this.childItems = children;
        this.groupTitles = groups;
        operator = Identity.getInstance().getOper();
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if groupPosition is past the end, which the list view
        // avoids by asking only up to getGroupCount.
        return childItems.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only the position within the group is returned, so children at the same index in two groups
     * share an id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Standard view recycling: a new row is inflated and its views cached in a holder stored as
     * the tag, while a recycled row reuses that holder and skips findViewById.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(activity).inflate(BookmarkResources.Layout.history_group, null);

            holder.title = convertView.findViewById(BookmarkResources.Id.history_group_title);
            holder.image = convertView.findViewById(BookmarkResources.Id.history_group_image);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String groupTitle = groupTitles.get(groupPosition);
        holder.title.setText(groupTitle);

        // The arrow reflects expansion state on every bind, because a recycled header may have
        // last shown the opposite state.
        if (!isExpanded) {
            holder.image.setBackgroundResource(BookmarkResources.Drawable.icon_history_dropdown);
        } else {
            holder.image.setBackgroundResource(BookmarkResources.Drawable.icon_history_accordion_open);
        }
        return convertView;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(BookmarkResources.Layout.history_item, null);

            holder.icon = convertView.findViewById(BookmarkResources.Id.history_item_icon);
            holder.title = convertView.findViewById(BookmarkResources.Id.history_item_title);
            holder.url = convertView.findViewById(BookmarkResources.Id.history_item_url);
            holder.deleteButton = convertView.findViewById(BookmarkResources.Id.history_item_delete);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind so that a recycled row deletes the entry it now
        // shows, not the one it was built for.
        final View rowView = convertView;
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view is passed along so HistoryView can animate that exact row out
                // before the data is removed.
                historyView.deleteChild(rowView, groupPosition, childPosition);
            }
        });

        Bookmark bk = childItems.get(groupPosition).get(childPosition);

        // An entry without stored favicon bytes falls back to a drawable, and one particular
        // operator value gets its own icon instead of the default globe.
        if (bk.getFavicon() == null) {
            if (!TextUtils.isEmpty(operator) && "Guatemala_claro".equals(operator)) {
                holder.icon.setBackgroundResource(BookmarkResources.Drawable.guatemala_claro_favicon);
            } else {
                holder.icon.setBackgroundResource(BookmarkResources.Drawable.ic_default_earth);
            }
        } else {
            // The stored bytes are decoded again on every bind, with no caching between binds.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bk.getFavicon(), 0, bk.getFavicon().length);
            BitmapDrawable btd = new BitmapDrawable(activity.getResources(), bitmap);
            holder.icon.setBackground(btd);
        }
        holder.title.setText(bk.getTitle());
        holder.url.setText(bk.getUrl());

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders keep the looked-up child views on the row's tag so binding only sets content.
     */
    private class ChildViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView url;
        private ImageView deleteButton;
    }

    private class GroupViewHolder {
        private TextView title;
        private ImageView image;
    }
}
