/*
 * Builds the rows of a bookmark list, where an entry whose type is 1 gets a folder row (folder
 * icon and title) and every other entry gets a bookmark row (favicon, title and URL). Rows are
 * reused through holder objects kept in each view's tag. getItemViewType and getViewTypeCount let
 * the list hand back only a recycled view of the same kind, so the tag cast in getView matches the
 * row. Favicons are chosen inside a runnable posted to the main thread: bytes cached for the URL
 * come first, then the entry's own bytes, then a fallback drawable picked by the operator string
 * read when the adapter is built.
 */
package com.braranor.bookmarks.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.bookmarks.BookmarkActionListener;
import com.braranor.bookmarks.BookmarkManager;
import com.braranor.bookmarks.BookmarkResources;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

    private Activity activity;
    private List<Bookmark> bookmarks;
    private BookmarkActionListener callback;
    private BookmarkManager faviconCache;
    private String operator;

    public BookmarkAdapter(BookmarkActionListener callback, List<Bookmark> bookmarks, Activity activity, BookmarkManager faviconCache) {
        this.activity = activity;
        this.bookmarks = bookmarks;
        this.callback = callback;
        this.faviconCache = faviconCache;
        // Read once here, so every row this adapter draws uses the operator value current at
        // construction.
        operator = Identity.getInstance().getOper();
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    public Bookmark getBookmark(int i) {
        return bookmarks.get(i);
    }

    @Override
    public Object getItem(int position) {
        return getBookmark(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Bookmark bookmark = bookmarks.get(position);
        // The type picks both the layout to inflate and the holder class to cast the tag to.
        int type = getItemViewType(position);
        final BookmarkViewHolder viewHodler;
        final FolderViewHolder folderViewHolder;
        // A new row is inflated, its child views are found once and stored in a holder, then
        // bound; a recycled row only needs rebinding.
        if (convertView == null) {
            switch (type) {
                case 0:
                    viewHodler = new BookmarkViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(BookmarkResources.Layout.bm_bookmark_item, null);
                    viewHodler.icon = convertView.findViewById(BookmarkResources.Id.bookmark_item_icon);
                    viewHodler.title = convertView.findViewById(BookmarkResources.Id.bookmark_item_title);
                    viewHodler.url = convertView.findViewById(BookmarkResources.Id.bookmark_item_url);
                    viewHodler.container = convertView.findViewById(BookmarkResources.Id.bookmarks_item);
                    final byte[] favicon = bookmark.getFavicon();

                    viewHodler.url.setText(bookmark.getUrl());
                    viewHodler.title.setText(bookmark.getTitle());
                    loadFavicon(viewHodler.icon, bookmark.getUrl(), bookmark.getType(), favicon);
                    convertView.setTag(viewHodler);
                    break;
                case 1:
                    folderViewHolder = new FolderViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(BookmarkResources.Layout.bm_folder_item, null);
                    folderViewHolder.icon = convertView.findViewById(BookmarkResources.Id.bookmark_folder_icon);
                    folderViewHolder.title = convertView.findViewById(BookmarkResources.Id.bookmark_folder_title);
                    folderViewHolder.background = convertView.findViewById(BookmarkResources.Id.bookmark_folder_background);

                    folderViewHolder.icon.setBackgroundResource(BookmarkResources.Drawable.icon_bookmarks_folder);
                    folderViewHolder.title.setText(bookmark.getTitle());
                    convertView.setTag(folderViewHolder);
                    break;
            }
        } else {
            // A recycled view always comes from the same view type, so its tag holds the matching
            // holder class.
            switch (type) {
                case 0:
                    viewHodler = (BookmarkViewHolder) convertView.getTag();
                    final byte[] favicon = bookmark.getFavicon();
                    viewHodler.url.setText(bookmark.getUrl());
                    viewHodler.title.setText(bookmark.getTitle());
                    loadFavicon(viewHodler.icon, bookmark.getUrl(), bookmark.getType(), favicon);
                    break;
                case 1:
                    folderViewHolder = (FolderViewHolder) convertView.getTag();
                    folderViewHolder.icon.setBackgroundResource(BookmarkResources.Drawable.icon_bookmarks_folder);
                    folderViewHolder.title.setText(bookmark.getTitle());
                    break;
            }
        }
        return convertView;
    }

    /**
     * The lookup order is URL cache, then the entry's favicon bytes, then a drawable. For example,
     * with no cached bytes, null entry bytes and operator "Guatemala_claro", the operator favicon
     * is used; with any other operator the earth icon is used. The decode and the background
     * change run later, inside the posted runnable.
     */
    private void loadFavicon(final ImageView icon, final String url, Integer typeInteger, final byte[] favicon) {
            HandlerUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    byte[] faviconByte = faviconCache.getFaviconByUrl(url);
                    if (faviconByte == null) {
                        if (favicon == null) {
                            if (!TextUtils.isEmpty(operator) && "Guatemala_claro".equals(operator)) {
                                icon.setBackgroundResource(BookmarkResources.Drawable.guatemala_claro_favicon);
                            } else {
                                icon.setBackgroundResource(BookmarkResources.Drawable.ic_default_earth);
                            }
                        } else {
                            // The entry's stored bytes are decoded only when the URL cache has
                            // nothing for this address.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(favicon, 0, favicon.length);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), bitmap);
                            icon.setBackground(bitmapDrawable);
                        }
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(faviconByte, 0, faviconByte.length);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), bitmap);
                        icon.setBackground(bitmapDrawable);
                    }
                }
            });
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are in use, so getItemViewType must return only 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to the folder layout (1); any other type, such as 0 or 2, maps to the
        // bookmark layout (0).
        if (bookmarks.get(position).getType().intValue() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Caches a bookmark row's child views so rebinding does not call findViewById again.
     */
    static class BookmarkViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView url;
        private LinearLayout container;
    }

    /**
     * Caches a folder row's child views for the same reason.
     */
    static class FolderViewHolder{
        private ImageView icon;
        private TextView title;
        private LinearLayout background;
    }
}
