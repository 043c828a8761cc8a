/*
 * Plain int constants compared by value, so a new code must not reuse any number already taken.
 */
package com.braranor.events;

/**
 * AppBus event codes posted by the bookmark screens. They stay clear of the other codes in use
 * (14, 15, 101, 290, 291, 294, 295, 304).
 */
public class BookmarkEvents {
    public static final int BOOKMARK_EDIT_CLOSED = 401;
    public static final int BOOKMARK_UPDATED = 402;
    public static final int BOOKMARK_FOLDER_CREATED = 403;
}
