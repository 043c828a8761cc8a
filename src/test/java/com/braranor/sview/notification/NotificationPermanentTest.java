/*
 * Tests the permanent hot-sites notification. The singleton shows it with id 1 as a no-clear
 * notification whose content view opens a site in the current tab through the OPENURL action. A
 * stored toggle of false cancels an earlier notification with that id. A show followed at once by
 * a hide leaves nothing posted, even after the site icons finish loading.
 */
package com.braranor.sview.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.imageloader.BitmapLoaderImpl;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.model.NotificationWebSiteModel;
import com.braranor.sview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermanentTest {

    @Test
    public void showsFourSitesThatOpenInTheBrowser() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationPermanent.getInstance().setNotificationShown(context, true, R.mipmap.ic_default_earth, false);
        // The notification is posted only after its icons load, so the test waits until the
        // manager holds exactly one.
        SdataTestSupport.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);

        Notification notification = shadowOf(manager).getNotification(1);
        // Glide loads the asset icons through a file descriptor, which needs the test JVM to run
        // with --add-opens java.base/java.io=ALL-UNNAMED
        assertNotNull("no icon loaded", notification);
        // Masking with FLAG_NO_CLEAR keeps other flags from affecting the check.
        assertEquals(Notification.FLAG_NO_CLEAR, notification.flags & Notification.FLAG_NO_CLEAR);
        // apply inflates the RemoteViews into real views, so their click intents can be fired in
        // the test.
        View sites = notification.contentView.apply(context, new FrameLayout(context));
        sites.findViewById(R.id.hot_site_image_3).performClick();
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.intent.OPENURL", open.getAction());
        assertEquals("https://www.wikipedia.org/", open.getDataString());
        // The lookup defaults to true, so reading false proves the extra is present and set to
        // false.
        assertEquals(false, open.getBooleanExtra("InNewTab", true));
    }

    @Test
    public void hiddenNotificationStaysHidden() throws Exception {
        final Application context = RuntimeEnvironment.getApplication();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // the store toggle turns it off in a process that has not shown it yet
        manager.notify(1, new Notification());
        CacheUtils.putString(context, "notification_websites", "{\"toggle\": false}");
        new NotificationPermanent().setNotificationShown(context, true, R.mipmap.ic_default_earth, true);
        SdataTestSupport.waitFor(() -> shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // hidden while its icons still load; loads of the same icons end after theirs
        ArrayList<NotificationWebSiteModel.HotsiteBean> sites = (ArrayList<NotificationWebSiteModel.HotsiteBean>) JSON
                .parseObject(AssetsUtil.getStringFromAssetsFile(context, "hot_websites.json"), NotificationWebSiteModel.class).getHotsite();
        // The four sites are parsed from the hot_websites.json asset into HotsiteBean items.
        NotificationPermanent permanent = new NotificationPermanent();
        permanent.setNotificationShown(context, sites, true, R.mipmap.ic_default_earth);
        permanent.setNotificationShown(context, sites, false, R.mipmap.ic_default_earth);
        // A one-element array lets the callbacks count loads, since a lambda may capture only
        // effectively final locals.
        final int[] loaded = {0};
        // These loads are queued on the main thread after the show and the hide have queued
        // theirs, so the last of them ends after the notification's own icon loads.
        HandlerUtils.postOnMainThread(() -> {
            for (NotificationWebSiteModel.HotsiteBean site : sites) {
                BitmapLoaderImpl.loadAsBitmap(context, site.getIcon(), bitmap -> loaded[0]++);
            }
        });
        // After all four callbacks have run, any post left over from the hidden notification's
        // loads would already be there, so an empty manager means the hide held.
        SdataTestSupport.waitFor(() -> loaded[0] == 4);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
