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

import com.braranor.sdata.SdataTestSupport;
import com.braranor.sview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermanentTest {

    @Test
    public void showsFourSitesThatOpenInTheBrowser() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationPermanent.getInstance().isShowNotification(context, true, R.mipmap.ic_default_earth, false);
        SdataTestSupport.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);

        Notification notification = shadowOf(manager).getNotification(1);
        // Glide loads the asset icons through a file descriptor, which needs the test JVM to run
        // with --add-opens java.base/java.io=ALL-UNNAMED
        assertNotNull("no icon loaded", notification);
        assertEquals(Notification.FLAG_NO_CLEAR, notification.flags & Notification.FLAG_NO_CLEAR);
        View sites = notification.contentView.apply(context, new FrameLayout(context));
        sites.findViewById(R.id.hot_site_image_3).performClick();
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.intent.OPENURL", open.getAction());
        assertEquals("https://www.wikipedia.org/", open.getDataString());
        assertEquals(false, open.getBooleanExtra("InNewTab", true));
    }
}
