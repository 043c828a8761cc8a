/*
 * Static helpers that post push notifications. sendNotification shows a title-and-text
 * notification, first waiting for a remote large icon when given an http(s) URL.
 * sendSubjectNotification loads a logo and a big picture and posts a BigPictureStyle notification
 * only if both load. Every post takes its ID from notificationCounter, which cycles 1 to 10, so an
 * eleventh live notification replaces the first. Each push's PendingIntent takes a fresh request
 * code.
 */
package com.braranor.sview.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.braranor.commontools.imageloader.BitmapLoaderImpl;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.URLUtils;

public class NotificationUtil {
    /**
     * Highest ID the rolling counter reaches, so at most ten of these notifications stand at once.
     */
    private static int maxNotificationId = 10;
    /**
     * Last ID used; starting at 0 makes the first post use ID 1.
     */
    private static int notificationCounter = 0;
    /**
     * Each push's tap intent takes its own request code, so pushes whose intents differ only in
     * extras keep their own PendingIntent. Seeded from the clock, so codes still held by an earlier
     * process's notifications are not met again.
     */
    private static int requestCode = (int) System.currentTimeMillis();

    /**
     * When true, MFirebaseMessagingService shows no pushes.
     */
    public static boolean isNotificationClosed = false;

    /**
     * Final stage of the subject path. Auto-cancel removes it on tap, and DEFAULT_ALL adds the
     * default sound, vibration and lights.
     */
    private static void showBigPictureNotification(Context context, PendingIntent pIntent, String display_text, String title, String description, String desc_lines, String expanded_title, String summary_text, Bitmap logo, Bitmap bigPicture, int smallIcon) {
        // Example: from 10 the increment gives 11, which resets to 1, so this post replaces
        // notification 1 if it is still shown.
        notificationCounter++;
        if (notificationCounter > maxNotificationId) {
            notificationCounter = 1;
        }
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(expanded_title).setSummaryText(summary_text).bigPicture(bigPicture);

        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(logo) //设置通知栏大图标
                .setSmallIcon(smallIcon)
                .setTicker(display_text)  //状态栏的滚动字幕
                .setContentInfo(desc_lines) //设置内容文本，会出现在最右
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(notiStyle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying with an ID already in use replaces that notification rather than adding one.
        notificationManager.notify(notificationCounter, notification);
    }

    /**
     * Loads the big picture from url, then posts only if both it and the logo loaded earlier are
     * non-null; otherwise the push is dropped without trace.
     */
    private static void loadIconAndShowNotification(final Bitmap logo, final Context context, final String url, final PendingIntent pIntent,
                                                    final String display_text, final String title,
                                                    final String description, final String desc_lines,
                                                    final String expanded_title, final String summary_text,
                                                    final int smallIcon) {
        BitmapLoaderImpl.loadAsBitmap(context, url,
                new BitmapLoaderImpl.SimpleTarget() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        if (bitmap != null && logo != null) {
                            showBigPictureNotification(context, pIntent, display_text, title, description, desc_lines, expanded_title, summary_text, logo, bitmap, smallIcon);
                        }
                    }
                });
    }

    /**
     * Sets only the given sound, not DEFAULT_ALL, so no vibration or lights are requested.
     */
    private static void showSimpleNotification(Bitmap icon, Context context, String title, String description, Uri defaultSoundUri, PendingIntent pendingIntent, int smallLogoResource) {
        // Same wrap as in showBigPictureNotification: IDs run 1 to 10, then restart.
        notificationCounter++;
        if (notificationCounter > maxNotificationId) {
            notificationCounter = 1;
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context)
                .setSmallIcon(smallLogoResource)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // A null icon, such as from a failed remote load, falls back to the small icon resource
        // decoded as a bitmap.
        if (icon == null) {
            b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallLogoResource));
        } else {
            b.setLargeIcon(icon);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationCounter, b.build());
    }

    /**
     * Drops the push if title or description is empty.
     */
    public static void sendNotification(final Context context, final String title, final String description, String icon_url, Intent intent, final int smallLogoResource) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description))
            return;
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once, after which it is no longer
        // valid.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
        // The system default notification sound, set on the builder in showSimpleNotification.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Only http or https URLs are fetched; any other non-empty value is handled as no icon.
        if (!TextUtils.isEmpty(icon_url) && URLUtils.isHttpOrHttpsUrl(icon_url)) {
            // The loader is started from the main thread.
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BitmapLoaderImpl.loadAsBitmap(context, icon_url,
                            new BitmapLoaderImpl.SimpleTarget() {
                                @Override
                                public void onResourceReady(Bitmap bitmap) {

                                    // Runs even with a null bitmap, so a failed icon load still
                                    // posts, using the fallback large icon.
                                    showSimpleNotification(bitmap, context, title, description, defaultSoundUri, pendingIntent, smallLogoResource);
                                }
                            });
                }
            }
            );
        } else {
            // Without a usable icon URL it posts at once on the caller's thread.
            NotificationUtil.showSimpleNotification(null, context, title, description, defaultSoundUri, pendingIntent, smallLogoResource);
        }
    }

    /**
     * Does nothing unless largeIcon is set, since it is the big picture URL. The logo comes from
     * icon when given, else from smallIconRes.
     */
    public static void sendSubjectNotification(final Context context, final String icon, final String largeIcon, final String ticker, final String contentTitle,
                                               final String contentText, final String contentInfo, final String bigContentTitle, final String summaryText, final Intent intent, final int smallIconRes) {
        if (!TextUtils.isEmpty(largeIcon)) {
            // Created before any load, so the request code is used even if the push is later
            // dropped.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // With an icon URL the logo is loaded first and then the big picture, so the
                    // two loads run one after the other.
                    if (!TextUtils.isEmpty(icon)) {
                        BitmapLoaderImpl.loadAsBitmap(context, icon, new BitmapLoaderImpl.SimpleTarget() {
                            @Override
                            public void onResourceReady(Bitmap bitmap) {
                                loadIconAndShowNotification(bitmap, context, largeIcon, pendingIntent, ticker, contentTitle, contentText, contentInfo, bigContentTitle, summaryText, smallIconRes);
                            }
                        });
                    } else {
                        // If decodeResource returns null, loadIconAndShowNotification drops the
                        // push.
                        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), smallIconRes);
                        loadIconAndShowNotification(logo, context, largeIcon, pendingIntent, ticker, contentTitle, contentText, contentInfo, bigContentTitle, summaryText, smallIconRes);
                    }
                }
            });
        }
    }


    public static void setNotificationClose(boolean isClose) {

    }

    /**
     * Posts an InboxStyle notification with fixed sample text and the lines "news:0" to "news:4".
     * It takes its ID from the same rolling counter as pushes and sets no content intent.
     */
    public static void showBigViewInbox(Context context, Bitmap icon, int smallIcon) {
        notificationCounter++;
        if (notificationCounter > maxNotificationId) {
            notificationCounter = 1;
        }

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle("BigContentTitle").setSummaryText("SummaryText");
        for (int i = 0; i < 5; ++i) {
            inboxStyle.addLine("news:" + i);
        }

        Notification inboxNotification = new NotificationCompat.Builder(context)
                .setLargeIcon(icon) //设置通知栏大图标
                .setSmallIcon(smallIcon)
                .setTicker("showBigView_Inbox")  //状态栏的滚动字幕
                .setContentInfo("contentInfo") //设置内容文本，会出现在最右
                .setContentTitle("ContentTitle")
                .setContentText("ContentText")
                .setStyle(inboxStyle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With only ten IDs, this can replace a live push notification.
        notificationManager.notify(notificationCounter, inboxNotification);
    }

    /**
     * Like showBigViewInbox, but with a BigTextStyle holding fixed sample text; it too shares the
     * rolling ID and sets no content intent.
     */
    public static void showBigViewText(Context context, Bitmap icon, int smallIcon) {
        notificationCounter++;
        if (notificationCounter > maxNotificationId) {
            notificationCounter = 1;
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("BigContentTitle").setSummaryText("SummaryText").bigText("I am Big Text  I am Big Text" +
                " I am Big Text I am Big Text I am Big Text");

        Notification bigTextNotification = new NotificationCompat.Builder(context)
                .setLargeIcon(icon) //设置通知栏大图标
                .setSmallIcon(smallIcon)
                .setTicker("showBigView_Text")  //状态栏的滚动字幕
                .setContentInfo("contentInfo") //设置内容文本，会出现在最右
                .setContentTitle("ContentTitle")
                .setContentText("ContentText")
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationCounter, bigTextNotification);
    }
}
