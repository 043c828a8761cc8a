/*
 * Turns incoming data messages into notifications through NotificationUtil, unless the static
 * NotificationUtil.isNotificationClosed flag is set. Data without a notifyType becomes a simple
 * notification, notifyType "subject" becomes a big-picture one, and any other type is dropped.
 * Subclasses supply the small icon and the tap intent, which is built from the message's url and
 * title.
 */
package com.braranor.sview.notification;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class MFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Resource ID of the small icon; NotificationUtil also decodes it as a fallback large icon.
     */
    public abstract int getIconLauncher();

    /**
     * Intent opened on tap; url and title are null when the data lacks those keys.
     */
    public abstract Intent getSelfIntent(String url, String title);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("xxfigo", "notify onMessageReceived");
        if (!NotificationUtil.isNotificationClosed) {
            // Messages with empty data are ignored even when they carry a notification part.
            if (remoteMessage.getData().size() > 0) {
                String notifyType;
                String url;
                String icon_url;
                String largeIcon_url;
                String display_text;
                String title;
                String description;
                String desc_lines;
                String expanded_title;
                String summary_text;

                Map<String, String> map = remoteMessage.getData();
                notifyType = map.get("notifyType");
                if (TextUtils.isEmpty(notifyType)) {
                    title = map.get("title");
                    // Only the body comes from the notification part; sendNotification drops the
                    // push if it or the data title is empty.
                    if (remoteMessage.getNotification() != null)
                        description = remoteMessage.getNotification().getBody();
                    else
                        description = null;
                    icon_url = map.get("icon");
                    url = map.get("url");
                    NotificationUtil.sendNotification(this, title, description, icon_url, getSelfIntent(url, title), getIconLauncher());
                } else if (notifyType.equals("subject")) {
                    url = map.get("url");
                    icon_url = map.get("icon");
                    largeIcon_url = map.get("largeIcon");
                    display_text = map.get("ticker");
                    title = map.get("contentTitle");
                    description = map.get("contentText");
                    desc_lines = map.get("contentInfo");
                    expanded_title = map.get("bigContentTitle");
                    summary_text = map.get("summaryText");

                    NotificationUtil.sendSubjectNotification(this, icon_url, largeIcon_url, display_text, title, description, desc_lines, expanded_title, summary_text, getSelfIntent(url, title), getIconLauncher());
                }
            }
        }
    }

}
