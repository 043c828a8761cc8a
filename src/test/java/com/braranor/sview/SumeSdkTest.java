/*
 * Checks that the Robolectric application under test is UmeApplication and that starting it starts
 * the clipboard listener service and sets the bold and light fields of GlobalResources.
 */
package com.braranor.sview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.UmeApplication;
import com.braranor.sview.clipboard.ListenClipboardService;
import com.braranor.sview.util.GlobalResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SumeSdkTest {

    @Test
    public void applicationStartRunsTheSdk() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(UmeApplication.class, application.getClass());

        // getNextStartedService hands back the oldest service intent Robolectric recorded, so the
        // clipboard service must be the first service the application starts.
        Intent clipboard = shadowOf(application).getNextStartedService();
        assertEquals(ListenClipboardService.class.getName(), clipboard.getComponent().getClassName());
        // Only light is awaited, so the check on bold relies on bold being set no later than
        // light.
        SdataTestSupport.waitFor(() -> GlobalResources.light != null);
        assertNotNull(GlobalResources.bold);
        assertNotNull(GlobalResources.light);
    }
}
