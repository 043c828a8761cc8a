/*
 * Maps a url to one of five colour resources by its hash.
 */
package com.braranor.sview.util;

import com.braranor.sview.R;

/**
 * Picks letter-tile colours.
 */
public class UIutils {
    private static final int[] TILE_COLORS = {R.color.blue_045ea5, R.color.blue_0f8ce2,
            R.color.green_777346, R.color.set_browser_aaa464, R.color.gray_5A5C5C};

    /**
     * Returns a colour resource id; the same url always gets the same colour.
     */
    public static int getColor(String url) {
        if (url == null) {
            return TILE_COLORS[0];
        }
        // The mask clears the sign bit, so the index is never negative: a hash of -7 becomes
        // 2147483641, and 2147483641 % 5 gives index 1.
        return TILE_COLORS[(url.hashCode() & Integer.MAX_VALUE) % TILE_COLORS.length];
    }
}
