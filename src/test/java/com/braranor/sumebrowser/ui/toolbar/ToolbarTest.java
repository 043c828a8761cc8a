/*
 * Follows one address from typing to a loaded page and checks that the toolbar keeps up. The URL
 * bar opens a search view, and its search action loads the typed address in the current tab's
 * WebView. Client callbacks fired by hand then drive the progress bar, the stop and refresh
 * buttons and the title shown. The security button opens a page info dialog, and a second tab
 * updates the tab count and the buttons.
 */
package com.braranor.sumebrowser.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;
import com.braranor.sumebrowser.ui.ShadowPageWebView;
import com.braranor.sumebrowser.ui.widget.ToolbarProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class ToolbarTest {

    @Test
    public void typedAddressLoadsAndTheToolbarFollowsThePageAndTheTabs() throws Exception {
        ActivityController<BrowserActivity> controller = BrowserTestSupport.startBrowser();
        BrowserActivity activity = controller.get();
        TextView urlBar = (TextView) activity.findViewById(R.id.url_bar);
        TextView tabCount = (TextView) activity.findViewById(R.id.tab_switcher);
        ToolbarProgressBar progress = (ToolbarProgressBar) activity.findViewById(R.id.progress);
        // The tab switcher's text is the count of open tabs, one at start.
        assertEquals("1", tabCount.getText().toString());

        urlBar.performClick();
        EditText search = (EditText) activity.findViewById(com.braranor.sview.R.id.et_search);
        search.setText("https://example.com/");
        // The search action submits the typed text, and deliverStartedIntent hands the resulting
        // intent back to the controller's activity.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BrowserTestSupport.deliverStartedIntent(controller);
        Tab tab = activity.getCurrentTab();
        WebView webView = CoreTestSupport.webViewOf(tab);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.com/", shadow.getLastLoadedUrl());

        // The shadow WebView loads nothing, so page start, progress and title are fired on the
        // clients by hand, in the order a load brings them.
        shadow.getWebViewClient().onPageStarted(webView, "https://example.com/", null);
        shadow.getWebChromeClient().onProgressChanged(webView, 60);
        shadow.getWebChromeClient().onReceivedTitle(webView, "Example Domain");
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop).getVisibility());
        // While loading, the URL bar shows the page title rather than the address.
        assertEquals("Example Domain", urlBar.getText().toString());
        shadow.getWebViewClient().onPageFinished(webView, "https://example.com/");
        // Finishing hides the bar as INVISIBLE, not GONE, and refresh takes the place of stop.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_refresh).getVisibility());

        View security = activity.findViewById(R.id.security_button);
        assertTrue(security.isEnabled());
        security.performClick();
        MaterialDialog pageInfo = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog is the latest one shown, and it is identified by its title text.
        assertEquals(activity.getString(com.braranor.sumebrowser.core.R.string.web_page_info_titile),
                pageInfo.getTitleView().getText().toString());

        activity.getTabModelSelector().getTabCreator(false).createNewTab();
        // Creating a tab updates the count at once, with no idling in between.
        assertEquals("2", tabCount.getText().toString());
        // The new tab shows the home page, without refresh or stop.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refresh).getVisibility());
    }
}
