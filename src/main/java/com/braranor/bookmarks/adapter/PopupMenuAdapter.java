/*
 * Lists menu items in a popup, with one row per MenuItem showing its icon and title. Rows are
 * inflated once and then reused through a holder stored in the view's tag, and getView binds the
 * item's icon and title on every call.
 */
package com.braranor.bookmarks.adapter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranor.bookmarks.BookmarkActionListener;
import com.braranor.bookmarks.BookmarkResources;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

	private BookmarkActionListener host;
	private List<MenuItem> items;
	private LayoutInflater inflater;

	public PopupMenuAdapter(BookmarkActionListener host, List<MenuItem> items, LayoutInflater inflater) {
		this.host = host;
		this.items = items;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public MenuItem getMenuItem(int i) {
		return items.get(i);
	}

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public long getItemId(int i) {
		// The item id is just the position in the list.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupViewHolder holder;
		if (convertView == null) {
			holder = new PopupViewHolder();
			// A new row's child views are looked up once here and kept in the holder.
			convertView = inflater.inflate(BookmarkResources.Layout.bm_popup_item, null);
			holder.icon = convertView.findViewById(BookmarkResources.Id.bm_popup_item_icon);
			holder.title = convertView.findViewById(BookmarkResources.Id.bm_popup_item_title);
			convertView.setTag(holder);
		} else {
			holder = (PopupViewHolder) convertView.getTag();
		}
		// Binding happens for new and recycled rows alike, so a reused row never keeps another
		// item's icon or title.
		MenuItem item = items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
		holder.title.setText(item.getTitle());
		return convertView;
	}

	public static class PopupViewHolder {
		private ImageView icon;
		private TextView title;
	}
}
