/*
 * Keeps a non-dismissable notification under ID 1 with four hot-site shortcuts, each opening its
 * URL through an OPENURL intent. The public entry with the toggle flags runs on a pool thread. It
 * reads the site list JSON from cache, seeding the cache from a bundled asset, then parses it and
 * either builds the notification or cancels it. Building prepares the RemoteViews and the
 * notification, then posts icon loads to the main thread, and each loaded icon reposts the
 * notification. The notification and notificationManager fields are shared between those threads.
 */
package com.braranor.sview.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.imageloader.BitmapLoaderImpl;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sdata.model.NotificationWebSiteModel;
import com.braranor.sview.R;

import java.util.ArrayList;

public class NotificationPermanent {

    /**
     * Lazily created on the first getInstance call; volatile so the double-checked locking there
     * publishes a fully built object.
     */
    private static volatile NotificationPermanent instance = null;
    /**
     * Tap targets in R.layout.notification_remoteview, matched by index to the first four hot
     * sites.
     */
    private int[] hotSiteImageIds = {R.id.hot_site_image_1, R.id.hot_site_image_2, R.id.hot_site_image_3, R.id.hot_site_image_4};
    /**
     * Set by each setNotificationShown path before use; cancelNotification tolerates null.
     */
    private NotificationManager notificationManager;
    // Cleared by a hide on a pool thread, read by the icon callbacks on the main thread.
    private volatile Notification notification;

    private void cancelNotification() {
        try {
            if (notificationManager != null) {
                // ID 1 is the only ID this class posts under.
                notificationManager.cancel(1);
            }
        } catch (Exception e) {
            UmeLogger.i("notification error = %s", e.getMessage());
        }
    }

    /**
     * Each icon that loads reposts the whole notification under ID 1 so it updates in place. That
     * is up to four reposts, one per slot. It uses whatever the notification field holds when the
     * callback runs, and posts nothing once a hide has cleared it. A null bitmap leaves the slot's
     * layout default.
     */
    private void loadRemoteViewImage(Context context, String url, final int viewId, final RemoteViews views) {
        BitmapLoaderImpl.loadAsBitmap(context, url, new BitmapLoaderImpl.SimpleTarget() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                Notification current = notification;
                if (bitmap != null && current != null) {
                    views.setImageViewBitmap(viewId, bitmap);
                    notificationManager.notify(1, current);
                }
            }
        });
    }

    public static NotificationPermanent getInstance() {
        if (instance == null) {
            synchronized (NotificationPermanent.class) {
                if (instance == null) {
                    instance = new NotificationPermanent();
                }
            }
        }
        return instance;
    }

    /**
     * Needs at least four sites: with null or fewer it returns before anything else, so even a
     * hide request leaves the notification up.
     */
    public void setNotificationShown(final Context context, final ArrayList<NotificationWebSiteModel.HotsiteBean> hotsites, boolean isShowNotification, int smallIconRes) {
        boolean isInvalid = hotsites == null || hotsites.isEmpty() || hotsites.size() < 4;
        if (isInvalid) {
            return;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!isShowNotification) {
            // Clearing the field first makes pending icon callbacks post nothing, so they cannot
            // bring back the cancelled notification.
            notification = null;
            notificationManager.cancel(1);
            return;
        }
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_remoteview);
        // Only the first four sites are used; extra entries are ignored.
        for (int i = 0; i < 4; i++) {
            final Intent intent = new Intent();
            intent.setAction("com.braranor.sumebrowser.intent.OPENURL");
            intent.setData(Uri.parse(hotsites.get(i).getUrl()));
            intent.putExtra("InNewTab", false);
            // All four share request code 0, but Intent matching compares data URIs, so sites with
            // different URLs keep separate PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(hotSiteImageIds[i], pendingIntent);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContent(remoteViews)
                .setSmallIcon(smallIconRes);
        // Lock-screen visibility exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        notification = builder.build();
        // FLAG_NO_CLEAR keeps "clear all" from removing it.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        // No notify happens here: the notification first appears when an icon load returns a
        // bitmap.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadRemoteViewImage(context, hotsites.get(0).getIcon(), R.id.hot_site_image_1, remoteViews);
                loadRemoteViewImage(context, hotsites.get(1).getIcon(), R.id.hot_site_image_2, remoteViews);
                loadRemoteViewImage(context, hotsites.get(2).getIcon(), R.id.hot_site_image_3, remoteViews);
                loadRemoteViewImage(context, hotsites.get(3).getIcon(), R.id.hot_site_image_4, remoteViews);
            }
        });
    }

    public void destroy() {

    }

    /**
     * Runs on a ThreadPoolManager thread. With isFromStoreNotificationToggle the JSON's toggle
     * decides visibility, and isShow and smallIconRes are ignored; otherwise isShow decides.
     */
    public void setNotificationShown(final Context context, final boolean isShow, final int smallIconRes, final boolean isFromStoreNotificationToggle) {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The site list JSON comes from the cache first; on the first call the bundled
                // asset is read and cached, so later calls skip the asset.
                String notificationJsonString = CacheUtils.getString(context, "notification_websites", null);
                if (TextUtils.isEmpty(notificationJsonString)) {
                    String jsonFileName = "hot_websites.json";
                    notificationJsonString = AssetsUtil.getStringFromAssetsFile(context, jsonFileName);
                    CacheUtils.putString(context, "notification_websites", notificationJsonString);
                }

                if (!TextUtils.isEmpty(notificationJsonString)) {
                    try {
                        NotificationWebSiteModel notificationWebSiteModel = JSON.parseObject(notificationJsonString, NotificationWebSiteModel.class);
                        if (notificationWebSiteModel != null) {
                            // If getHotsite returns a list that is not an ArrayList, the cast
                            // throws and the catch below only logs it.
                            ArrayList<NotificationWebSiteModel.HotsiteBean> hotsiteBeen = (ArrayList<NotificationWebSiteModel.HotsiteBean>) notificationWebSiteModel.getHotsite();
                            if (isFromStoreNotificationToggle) {
                                boolean isShowNotification = notificationWebSiteModel.isToggle();
                                // The toggle is stored under the "notification" key whichever way
                                // it goes.
                                CacheUtils.putBoolean(context, "notification", isShowNotification);
                                if (isShowNotification) {
                                    NotificationPermanent.this.setNotificationShown(context, hotsiteBeen, true, R.mipmap.ic_default_earth);
                                } else {
                                    // This hide path skips the four-site check, so it cancels even
                                    // when the list is short.
                                    notification = null;
                                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    cancelNotification();
                                }
                            } else {
                                NotificationPermanent.this.setNotificationShown(context, hotsiteBeen, isShow, smallIconRes);
                            }
                        }
                    } catch (Exception e) {
                        UmeLogger.i("notication error = ", e.getMessage());
                    }

                } else {
                    // Reached when both the cache and the asset yield empty text.
                    UmeLogger.i("%s is not found", "hot_websites.json");
                }
            }
        });
    }
}
