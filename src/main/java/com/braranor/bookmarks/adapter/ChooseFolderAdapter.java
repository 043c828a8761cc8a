/*
 * Renders each row of a folder-picker tree: an optional icon, an open or closed folder image and
 * the title. The node list, the inflater, the expand and collapse on click and the depth indent
 * all come from FolderListAdapter; this class only fills one row per node.
 */
package com.braranor.bookmarks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braranor.bookmarks.BookmarkNode;
import com.braranor.bookmarks.BookmarkResources;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.List;

public class ChooseFolderAdapter extends FolderListAdapter {

    public ChooseFolderAdapter(ListView listView, Context context, List<Bookmark> nodes, int level) {
        super(listView, context, nodes, level);
    }

    @Override
    public View newView(BookmarkNode node, int position, View convertView, ViewGroup parent) {
        ChooseFolderViewHolder holder;
        if (convertView == null) {
            holder = new ChooseFolderViewHolder();
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, which the list does itself.
            convertView = inflater.inflate(BookmarkResources.Layout.bm_choose_folder_item, parent, false);
            holder.icon = convertView.findViewById(BookmarkResources.Id.bm_choose_folder_icon);
            holder.folderIcon = convertView.findViewById(BookmarkResources.Id.bm_choose_folder_openorclose);
            holder.title = convertView.findViewById(BookmarkResources.Id.bm_choose_folder_icon_title);
            convertView.setTag(holder);
        } else {
            holder = (ChooseFolderViewHolder) convertView.getTag();
        }
        // An icon id of -1 means the node has no icon. INVISIBLE keeps the icon's space, so titles
        // stay lined up with rows that do have one.
        if (node.getIconResId() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIconResId());
        }
        holder.folderIcon.setImageResource(node.getFolderIconResId());
        holder.title.setText(node.getTitle());
        return convertView;
    }

    /**
     * Holds the three child views found once per inflated row.
     */
    private final class ChooseFolderViewHolder {
        ImageView icon;
        ImageView folderIcon;
        TextView title;
    }
}
