// Stands in for the InMobi ads SDK (com.inmobi, not served here): no ad network is reached, so
// there is nothing to set up.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {

    public static void init(Context context, String accountId, JSONObject consent) {
    }
}
