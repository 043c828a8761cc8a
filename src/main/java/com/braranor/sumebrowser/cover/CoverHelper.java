/*
 * Runs the customisation for a build in a fixed order: the international user-agent profile for
 * the oper cover set, then the profile built from the device model, then the ChenDu bookmark
 * migration.
 */
package com.braranor.sumebrowser.cover;

import android.content.Context;

import com.braranor.sumebrowser.cover.bookmark.BookmarkDataMigration_ChenDu;

/**
 * Set-up for the build this browser covers: the UA profile of the device, and the bookmarks and
 * history of the browser it replaces (each moved once).
 */
public class CoverHelper {
    /**
     * oper is the cover set of the build, e.g. "ZTE_international".
     */
    public static void initCover(Context context, String oper) {
        // The international table is tried first; the profile made from the model comes after it
        // only when the table has none for this device (its argument is not used).
        UaProfileSettings.applyInternationalProfile(oper);
        UaProfileSettings.applyModelProfile(null);
        BookmarkDataMigration_ChenDu.getInstance(context).migrate();
    }
}
