/*
 * Stand-in for the app's hook into the Gmobi SDK (ads and push), which is not part of this build:
 * only the member the app calls; init starts nothing.
 */
package com.braranor.sumebrowser.gmobi;

import android.content.Context;

public class GmobiProxy {
    public static void init(Context context) {
    }
}
