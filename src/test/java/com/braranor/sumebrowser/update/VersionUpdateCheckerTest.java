/*
 * Checks the update prompt from a fresh start. The browser fetches its configuration from the test
 * server and caches the version data, and two seconds later it shows a dialog naming the newer
 * version. The same start puts a badge on the toolbar's menu button, and the test checks that the
 * badge leaves the tab switcher, address bar and home button in their layout. The dialog's right
 * button opens the download address with an ACTION_VIEW intent.
 */
package com.braranor.sumebrowser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.global.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateCheckerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class, before any test's activity fetches its
        // configuration.
        SdataTestSupport.server();
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogTwoSecondsAfterStart() throws Exception {
        final BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // The configuration the browser fetched at start carries version 2.0.0 (code 200).
        SdataTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cached version JSON appearing marks the end of the fetch, after which the
                // delayed check can run.
                return CacheUtils.getString(browser, "version_update_json", null) != null;
            }
        });
        // The dialog appears two seconds after start, so the main looper is advanced by exactly
        // that much.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2.0.0 is available",
                ((TextView) dialog.findViewById(R.id.setting_about_version_text)).getText().toString());
        // The toolbar's menu button carries the update badge, and the toolbar keeps its layout: the
        // tab switcher just left of the menu button, the address bar between it and the home button.
        ViewGroup menu = (ViewGroup) browser.findViewById(R.id.menu_button);
        // The badge is the menu button's second child.
        View badge = menu.getChildAt(1);
        assertTrue(badge instanceof BadgeView && badge.isShown());
        // Idling again lets layout run with the badge in place before any position is read.
        ShadowLooper.shadowMainLooper().idle();
        View tabSwitcher = browser.findViewById(R.id.tab_switcher);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) tabSwitcher.getLayoutParams();
        // The switcher's right edge plus its right margin meets the menu button's left edge.
        assertEquals(menu.getLeft() - margins.rightMargin, tabSwitcher.getRight());
        View addressBar = browser.findViewById(R.id.address_bar_layout);
        assertEquals(browser.findViewById(R.id.gohome_button).getRight(), addressBar.getLeft());
        assertEquals(tabSwitcher.getLeft() - margins.leftMargin, addressBar.getRight());
        // A positive width shows the URL bar still has room inside the address bar.
        assertTrue(browser.findViewById(R.id.url_bar).getWidth() > 0);
        dialog.findViewById(R.id.setting_about_version_button_right).performClick();
        Intent download = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://config-server.example:8080/download/sume.apk", download.getDataString());
    }
}
