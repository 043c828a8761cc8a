/*
 * Checks a tab's two ways of showing content: a native new-tab page and a WebView. Typing an
 * address switches the tab to its WebView. Observers hear URL and title changes in the order the
 * clients report them. Back from the first page returns to the native page. The desktop-mode
 * switch swaps the user agent and reloads.
 */
package com.braranor.sumebrowser.core.impl.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabTest {
    private TabModelSelectorImpl selector;

    @Before
    public void setUp() {
        CoreTestSupport.startCore();
        selector = CoreTestSupport.startActivity();
    }

    @Test
    public void typedAddressLoadsInTheWebViewAndTheObserversHearUrlAndTitle() {
        Tab tab = selector.getTabCreator(false).createNewTab();
        assertTrue(tab.isNativePage());
        final List<String> events = new ArrayList<>();
        tab.addObserver(new TabObserverAdapter() {
            @Override
            public void onUrlUpdated(Tab tab, String url) {
                events.add("url " + url);
            }

            @Override
            public void onTitleUpdated(Tab tab) {
                events.add("title " + tab.getTitle());
            }
        });

        tab.loadUrl(URLUtils.addUrlHeader("example.com"));
        WebView webView = CoreTestSupport.webViewOf(tab);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://example.com", shadow.getLastLoadedUrl());
        assertFalse(tab.isNativePage());

        // Drops whatever loadUrl itself reported, so only the two client callbacks below are
        // checked.
        events.clear();
        shadow.getWebViewClient().onPageStarted(webView, "http://example.com/", null);
        shadow.getWebChromeClient().onReceivedTitle(webView, "Example Domain");
        assertEquals("[url http://example.com/, title Example Domain]", events.toString());
        assertEquals("http://example.com/", tab.getUrl());
        // Still loading, because onPageStarted ran and onPageFinished did not.
        assertTrue(tab.isLoading());

        // Back from the first web page returns to the new-tab page the tab came from.
        tab.goBack();
        assertTrue(tab.isNativePage());
    }

    @Test
    public void desktopModeSwitchesTheUserAgentAndReloads() {
        Tab tab = selector.getModel(false).openUrl("http://example.com/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        WebView webView = CoreTestSupport.webViewOf(tab);
        String mobileAgent = webView.getSettings().getUserAgentString();
        assertFalse(tab.isDesktopUserAgent());

        // As the "request desktop site" menu item does it
        tab.setDesktopMode(!tab.isDesktopUserAgent(), !tab.isNativePage());
        assertEquals(BrowserCore.getInstance().getSettingsModel().getDesktopUserAgent(),
                webView.getSettings().getUserAgentString());
        assertTrue(tab.isDesktopUserAgent());
        // Reload counts add up: 1 after switching to desktop, then 2 after switching back.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        tab.setDesktopMode(!tab.isDesktopUserAgent(), !tab.isNativePage());
        assertEquals(mobileAgent, webView.getSettings().getUserAgentString());
        assertEquals(2, shadowOf(webView).getReloadInvocations());
    }
}
