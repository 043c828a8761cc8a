/*
 * Checks that the browsing history built from page loads merges repeat visits and lists the newest
 * first. It also checks that incognito pages are left out, that the most-visited list applies its
 * threshold, and that single and bulk deletes work. Visits are simulated by calling the tab's own
 * WebViewClient and WebChromeClient in the order a real load fires them.
 */
package com.braranor.sumebrowser.core.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserDBServiceTest {

    /**
     * Runs one page load through the callbacks a WebView would fire: the page starts, its title
     * arrives, and the page finishes. It then moves both the Robolectric clock and the wall clock
     * forward, so each visit gets a later timestamp.
     */
    private static void visit(Tab tab, String url, String title) throws InterruptedException {
        WebView webView = CoreTestSupport.webViewOf(tab);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        client.onPageFinished(webView, url);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // History rows take the wall clock's time: let it move on between visits.
        Thread.sleep(5);
    }

    @Test
    public void visitedPagesAreListedNewestFirstCountedAndDeleted() throws Exception {
        CoreTestSupport.startCore();
        TabModelSelectorImpl selector = CoreTestSupport.startActivity();
        Tab tab = selector.getModel(false).openUrl("http://news.example/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        for (int i = 0; i < 4; i++) {
            visit(tab, "http://news.example/", "News");
        }
        visit(tab, "http://shop.example/", "Shop");
        Tab incognito = selector.getModel(true).openUrl("http://secret.example/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        // This incognito visit must not appear in the history checked below.
        visit(incognito, "http://secret.example/", "Secret");

        BrowserDBService db = BrowserDBService.getInstance();
        List<Bookmark> history = db.getAllHistory();
        // Two rows remain: the four visits to the news page merge into one row, and the incognito
        // page is absent.
        assertEquals(2, history.size());
        // Newest first: the shop page was visited after the last visit to the news page.
        assertEquals("http://shop.example/", history.get(0).getUrl());
        assertEquals("News", history.get(1).getTitle());
        assertEquals(4, (int) history.get(1).getVisits());

        // Only pages visited more than three times are most visited.
        List<Bookmark> mostVisited = db.getShowHistory();
        // The news page, with 4 visits, passes the threshold; the shop page, with 1 visit, does
        // not.
        assertEquals(1, mostVisited.size());
        assertEquals("http://news.example/", mostVisited.get(0).getUrl());

        // Deletes only the shop row, so the news row is left and the count drops to 1.
        db.deleteHistory(history.get(0));
        assertEquals(1, db.getAllHistory().size());
        db.deleteAllHistory();
        assertEquals(0, db.getAllHistory().size());
    }
}
