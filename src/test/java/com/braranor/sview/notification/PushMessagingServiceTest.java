/*
 * Feeds data messages straight to PushMessagingService.onMessageReceived and checks the
 * notification it posts. The title comes from the title key, and the content intent opens the url
 * key through the browser's OPENURL action. Repeated pushes for the same page each get their own
 * notification, and the third has id 3. A BrowserActivity started with the first push's intent
 * sends the push title to the SdataTestSupport server.
 */
package com.braranor.sview.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.BrowserActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    @Test
    public void pushedMessageShowsANotificationThatOpensItsUrl() throws Exception {
        final StandInServer server = SdataTestSupport.server();
        Bundle message = new Bundle();
        message.putString("title", "Top story");
        message.putString("url", "https://news.example/story");
        // gcm.n.body is the Firebase key for a notification body, which RemoteMessage exposes
        // through getNotification.
        message.putString("gcm.n.body", "Read the whole story");
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        // Calling onMessageReceived directly skips Firebase delivery; the service is built and
        // created first so it has a context to post with.
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Top story", shadowOf(notification).getContentTitle().toString());
        // Sending the PendingIntent makes Robolectric record the activity start on the
        // application.
        notification.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.intent.OPENURL", open.getAction());
        assertEquals("https://news.example/story", open.getDataString());

        // two more pushes for the page, each opening with its own title
        message.putString("title", "Follow-up");
        service.onMessageReceived(new RemoteMessage(message));
        message.putString("title", "Last word");
        service.onMessageReceived(new RemoteMessage(message));
        // The bundle is reused, so only the title changes. The notification with id 3 carrying
        // Last word shows that each push got its own notification rather than replacing the first.
        shadowOf(manager).getNotification(3).contentIntent.send();
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Last word", last.getStringExtra("title"));

        // The browser it opens traces the push open to the log host.
        Robolectric.buildActivity(BrowserActivity.class, open).setup();
        // The log request goes out asynchronously, so the test waits for it. The title appears
        // URL-encoded, with the space as %20.
        SdataTestSupport.waitFor(() -> server.getRequests().toString().contains("pushTitle=Top%20story"));
        assertTrue(server.getRequests().toString().contains("pushTitle=Top%20story"));
    }
}
