/*
 * Cold-starts the app from its launcher intent with the permissions already granted and a start-up
 * URL stored, and follows the splash activity into the browser. The splash must start the browser
 * activity once and finish, with no further start even after five seconds of looper time. The
 * browser's first tab must show the start page as a web page over the native home page, and both
 * pages must be shown in the same holder view.
 */
package com.braranor.sumebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.braranor.browser.MainActivity;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdataTestSupport.server();
    }

    @Test
    public void launcherSplashHandsOverToTheBrowserShowingTheStartPageOverTheHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class is the one Robolectric created.
        assertTrue(app instanceof UmeApplication);
        // A later cold start: the permissions were granted and the first run stored the
        // operator's start page.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Stores the start page that the browser should open on this start.
        BrowserCore.getInstance().getSettingsModel().setStartupUrl("https://www.google.com/");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The splash hands over by starting BrowserActivity and then finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Five seconds of looper time pass, and the splash must start no second activity in that
        // time.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The browser is built from the exact intent the splash sent.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        View content = browser.findViewById(R.id.compositor_view_holder);
        // The start page (the operator's, or the server's when its configuration came first)
        // shows over the home page.
        Tab tab = browser.getCurrentTab();
        // The current tab shows the start page as a web page, not the native home page.
        assertFalse(tab.isNativePage());
        assertSame(content, tab.getView().getParent());
        // Going back in the tab reveals the home page, which must take the web page's place in the
        // same holder.
        tab.goBack();
        assertTrue(tab.isNativePage());
        assertSame(content, tab.getView().getParent());
    }
}
