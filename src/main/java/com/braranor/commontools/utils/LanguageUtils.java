/*
 * Translates a name by using it, lower-cased, as a string resource name through ResourceIDUtils.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.text.TextUtils;

public class LanguageUtils {

    /**
     * Text for the current locale of the string resource named after name in lower case, as
     * card titles are looked up. Without such a resource name itself is returned.
     */
    public static String matchLanguage(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // A title "News" looks up the resource news, and an id of 0 means no match.
        int id = ResourceIDUtils.getStringId(context, name.toLowerCase());
        return id != 0 ? context.getString(id) : name;
    }
}
