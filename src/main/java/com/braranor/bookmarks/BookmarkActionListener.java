/*
 * The four row actions of the bookmark list; BookmarksActivity implements them and calls them from
 * its click handlers and its edit-or-delete dialog.
 */
package com.braranor.bookmarks;

import com.braranor.sumebrowser.core.db.Bookmark;

/**
 * What the bookmark list does with a row: a tap opens it, the row's popup menu edits or deletes it.
 */
public interface BookmarkActionListener {
    void openBookmark(Bookmark bookmark);

    void openFolder(Bookmark folder);

    void editBookmark(Bookmark bookmark);

    void deleteBookmark(Bookmark bookmark);
}
