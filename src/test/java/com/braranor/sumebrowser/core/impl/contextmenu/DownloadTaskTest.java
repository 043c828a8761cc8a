/*
 * Checks the long-press menu of a page. On a link, the first item opens the link in a new tab that
 * becomes current. On an image, the first item followed by a confirming click queues one request
 * with the system DownloadManager. Long presses are faked by setting the shadow's hit test result
 * and calling the long-click listener the tab installed on its WebView, with ShadowPageWebView
 * answering the link lookup.
 */
package com.braranor.sumebrowser.core.impl.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.ShadowPageWebView;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class DownloadTaskTest {

    @Test
    public void longPressOnALinkOpensItInANewTabAndOnAnImageDownloadsIt() {
        CoreTestSupport.startCore();
        TabModelSelectorImpl selector = CoreTestSupport.startActivity();
        Tab tab = selector.getModel(false).openUrl("http://example.com/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        WebView webView = CoreTestSupport.webViewOf(tab);

        longPress(webView, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/next.html");
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A link's menu has two items; item 0 opens the link in a new tab.
        assertEquals(2, menu.getItems().size());
        choose(menu, 0);
        // The normal model now holds the first tab and the new one, and the new tab is current and
        // has loaded the link.
        assertEquals(2, selector.getModel(false).getCount());
        assertEquals("http://example.com/next.html",
                shadowOf(CoreTestSupport.webViewOf(selector.getCurrentTab())).getLastLoadedUrl());

        longPress(webView, WebView.HitTestResult.IMAGE_TYPE, "http://example.com/img/cat.png");
        menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // For an image, item 0 opens a confirmation dialog; its positive button queues the
        // download.
        choose(menu, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // ShadowDownloadManager records each enqueued request, so exactly one means the image was
        // queued once.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://example.com/img/cat.png", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    private static void choose(MaterialDialog menu, int position) {
        // Calls the dialog's item callback directly, as a tap on that row would. A new, unattached
        // View stands for the tapped row.
        menu.onItemSelected(menu, new View(menu.getContext()), position, menu.getItems().get(position), false);
    }

    /**
     * Sets what the WebView reports under the finger, then fires the long-click listener. Idling
     * the main looper afterwards runs the work it posted, including the href message sent by
     * ShadowPageWebView, before the test reads the dialog.
     */
    private static void longPress(WebView webView, int type, String extra) {
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
