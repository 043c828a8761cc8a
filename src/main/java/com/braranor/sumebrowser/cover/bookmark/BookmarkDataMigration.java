/*
 * Base class for migrations of bookmarks and history: the constructor keeps the context and
 * fetches the BookmarkManager, and each subclass does the copying in migrate.
 */
package com.braranor.sumebrowser.cover.bookmark;

import android.content.Context;

import com.braranor.bookmarks.BookmarkManager;

/**
 * Moves the bookmarks and history of an older browser into this one's database.
 */
public abstract class BookmarkDataMigration {
    protected Context mContext;
    /**
     * Fetched in the constructor, so it is ready before migrate runs.
     */
    protected BookmarkManager mBookmarksController;

    public BookmarkDataMigration(Context context) {
        mContext = context;
        mBookmarksController = BookmarkManager.getInstance(context);
    }

    public abstract void migrate();
}
