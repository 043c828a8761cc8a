/*
 * The messaging service's hooks: it supplies the notification icon and builds the intent a tapped
 * notification launches. That intent is the OPENURL action, restricted to this package and
 * carrying the url as its data.
 */
package com.braranor.sview.notification;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.braranor.sview.R;

/**
 * The messaging service the manifest registers: a tap on a pushed notification opens its url in
 * the browser, the way the permanent notification's sites do.
 */
public class PushMessagingService extends MFirebaseMessagingService {

    @Override
    public int getIconLauncher() {
        return R.mipmap.ic_default_earth;
    }

    @Override
    public Intent getSelfIntent(String url, String title) {
        Intent intent = new Intent("com.braranor.sumebrowser.intent.OPENURL");
        // A null or empty url leaves the intent with no data.
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        intent.putExtra("InNewTab", false);
        // The title tells that the browser was opened from a push (AnalyticsProxy.postPushOpen).
        intent.putExtra("title", title);
        intent.setPackage(getPackageName());
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
