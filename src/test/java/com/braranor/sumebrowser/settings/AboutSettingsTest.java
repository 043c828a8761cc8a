/*
 * Opens the settings as the user does, moves the pager to its third page and checks the about
 * page. It checks the version label, then an update check against an update config stored in the
 * cache. It then checks the user agreement screen, which loads a remote page and falls back to the
 * copy bundled in the app's assets when that load fails. Every click is followed by an idle of the
 * main looper, so posted work is done before views are read.
 */
package com.braranor.sumebrowser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsTest {

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTheAgreement() throws Exception {
        BrowserActivity browser = BrowserTestSupport.startBrowser().get();
        // The update config, as the data layer keeps it: a version newer than the installed one.
        CacheUtils.putString(browser, "version_update_json", "{\"version_code\": "
                + (PkgUtils.getVersionCode(browser) + 1) + ", \"version_name\": \"9.9\", \"download_url\": \"\"}");
        SettingsActivity activity = SettingsTestSupport.openSettings(browser);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Lets the pager lay out the selected page before its views are read.
        BrowserTestSupport.idle();
        assertEquals("Version " + PkgUtils.getVersionName(activity),
                ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        // The check reads the cached config set above.
        activity.findViewById(R.id.layout_check_update).performClick();
        BrowserTestSupport.idle();
        Dialog update = ShadowDialog.getLatestDialog();
        String message = ((TextView) update.findViewById(R.id.setting_about_version_text)).getText().toString();
        assertEquals("Version 9.9 is available", message);
        // The right-hand button shows even though the config gives no url.
        assertEquals(View.VISIBLE, update.findViewById(R.id.setting_about_version_button_right).getVisibility());
        // The update names no download address: the tap opens nothing.
        update.findViewById(R.id.setting_about_version_button_right).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.layout_user_agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not launch started activities, so the agreement screen is built from
        // the captured intent.
        UserAgreenmentActivity agreement = Robolectric.buildActivity(UserAgreenmentActivity.class, intent).setup().get();
        WebView webView = (WebView) agreement.findViewById(R.id.webview_agreenment);
        // It first loads the remote agreement page.
        assertEquals("http://policies.example/user_agreement.html", shadowOf(webView).getLastLoadedUrl());
        // Offline, the copy that ships with the app.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "", shadowOf(webView).getLastLoadedUrl());
        // The error reported for that same url makes the screen load the bundled asset copy
        // instead.
        assertEquals("file:///android_asset/html/user_agreement.html", shadowOf(webView).getLastLoadedUrl());
    }
}
