/*
 * Looks up string resource ids by name at run time, within the app's own package.
 */
package com.braranor.commontools.utils;

import android.content.Context;

public class ResourceIDUtils {

    /**
     * Id of the app's string resource called name, or 0 when there is none.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
