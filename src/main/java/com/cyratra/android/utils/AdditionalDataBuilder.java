/*
 * Builds a JSON object with the package name, app version, OS release and device model, plus
 * optional mediation and source tags. The one-argument form passes null for both tags.
 */
package com.cyratra.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the app and the device for the widget's requests.
 */
public class AdditionalDataBuilder {

    private static final String TAG = AdditionalDataBuilder.class.getSimpleName();

    public static JSONObject build(Context context) {
        return build(context, null, null);
    }

    /**
     * mediatedVia and sdkSource are left out when null.
     */
    public static JSONObject build(Context context, String mediatedVia, String sdkSource) {
        JSONObject data = new JSONObject();
        try {
            data.put("app", context.getPackageName());
            try {
                // This has its own try, so an unknown package only drops appVersion and logs; the
                // other fields are still written.
                data.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(TAG, e.getMessage());
            }
            data.put("os", "Android " + Build.VERSION.RELEASE);
            data.put("model", Build.MODEL);
            data.putOpt("mediatedVia", mediatedVia);
            data.putOpt("sdkSource", sdkSource);
        } catch (JSONException e) {
            // Any other JSON failure stops filling but still returns the object with the keys put
            // so far, so the result is never null.
            Logger.error(TAG, e.getMessage());
        }
        return data;
    }
}
