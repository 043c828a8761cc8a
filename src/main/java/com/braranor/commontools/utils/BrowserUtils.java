/*
 * Builds explicit intents. One starts the browser activity with a url, and the other broadcasts a
 * url to a single package once PkgUtils confirms that the package is installed.
 */
package com.braranor.commontools.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class BrowserUtils {

    private static final String BROWSER_ACTIVITY = "com.braranor.sumebrowser.BrowserActivity";
    private static final String ACTION_OPEN_URL = "com.braranor.sumebrowser.intent.OPENURL";
    private static final String AMAZON_ASSISTANT_PACKAGE = "com.amazon.aa";

    /**
     * Opens url in the browser; IntentHandler reads the action, the data and the "InNewTab" extra.
     * An empty url opens nothing.
     */
    public static void openUrl(Context context, String url, boolean inNewTab) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(ACTION_OPEN_URL, Uri.parse(url));
        // The class name is resolved inside the caller's own package, so the intent reaches only
        // this app's activity even if other apps declare the same action.
        intent.setComponent(new ComponentName(context, BROWSER_ACTIVITY));
        intent.putExtra("InNewTab", inNewTab);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs NEW_TASK; from an Activity the browser joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the loaded page's url to the Amazon Assistant app as a broadcast limited to its
     * package. Nothing is sent when the app is not installed.
     */
    public static void openAmazonAssistant(String url, Context context) {
        if (!PkgUtils.isAppInstalled(context, AMAZON_ASSISTANT_PACKAGE)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(AMAZON_ASSISTANT_PACKAGE);
        // setPackage limits delivery to receivers inside that one package instead of every app
        // that listens for ACTION_VIEW.
        context.sendBroadcast(intent);
    }
}
