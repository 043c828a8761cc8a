/*
 * Checks that settings written through the settings model survive a restart of the core. Each
 * value is set, the core is rebuilt with startCore (which keeps stored settings but drops the
 * singletons), and the values are read back the way the activity reads them. A new tab's WebView,
 * WebSettings and the global CookieManager are then checked to confirm the settings reach the
 * page.
 */
package com.braranor.sumebrowser.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.tab.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserConfigTest {

    @Test
    public void settingsWrittenBySettingsPagesAreWhatTheBrowserReadsAfterARestart() {
        ISettingsModel settings = CoreTestSupport.startCore().getSettingsModel();
        // FragmentAdvanced's switches
        settings.setShowStartupUrl(false);      // show start-up URL
        settings.setRestoreTabsOnStartup(false); // restore tabs on start-up
        settings.setClearHistoryOnExit(true);   // clear history on exit
        settings.setSaveFormData(false);        // save form data
        settings.setSavePasswords(false);       // save passwords
        settings.setAcceptCookies(false);       // accept cookies
        settings.setJavaScriptEnabled(false);
        settings.setBlockImageMode(ISettingsModel.BlockImageMode.BlockImage);
        // FragmentBasic's choices
        settings.setFavoriteUrl("http://home.example/");
        settings.setTextZoom(3);                // large
        settings.setUserAgentChoice(1);         // desktop user agent
        settings.setDownloadPath("/sdcard/Pictures");
        // BrowserActivity's operator start-up URL
        settings.setStartupUrl("http://start.example/");

        // A fresh settings model: everything it returns below must come from storage, not from the
        // object written to above.
        settings = CoreTestSupport.startCore().getSettingsModel();
        // what BrowserActivity reads
        assertFalse(settings.isShowStartupUrl());
        assertEquals("http://start.example/", settings.getStartupUrl());
        assertFalse(settings.isRestoreTabsOnStartup());
        assertTrue(settings.isClearHistoryOnExit());
        assertEquals("/sdcard/Pictures", settings.getDownloadPath());

        // what a new tab's page is given
        Tab tab = CoreTestSupport.startActivity().getTabCreator(false).createNewTab();
        WebView webView = CoreTestSupport.webViewOf(tab);
        assertEquals("http://home.example/", shadowOf(webView).getLastLoadedUrl());
        WebSettings webSettings = webView.getSettings();
        assertFalse(webSettings.getJavaScriptEnabled());
        assertTrue(webSettings.getBlockNetworkImage());
        // Text-zoom choice 3 turns into a WebView zoom of 150 percent.
        assertEquals(150, webSettings.getTextZoom());
        // User-agent choice 1 gives the desktop user-agent string that the settings model itself
        // reports.
        assertEquals(settings.getDesktopUserAgent(), webSettings.getUserAgentString());
        assertFalse(webSettings.getSaveFormData());
        assertFalse(webSettings.getSavePassword());
        // The cookie setting is process-wide, so it is read from CookieManager rather than from
        // the tab's WebSettings.
        assertFalse(CookieManager.getInstance().acceptCookie());
    }
}
