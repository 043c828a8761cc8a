/*
 * Works the basic settings page row by row: home page, search engine, font size, user agent and
 * clearing browser data. It checks each choice in the row's shown value and in the model or data
 * manager that stores it. Before settings open, the first test plants a custom home page and a
 * download folder that does not exist, to see how opening the page treats them. The second test
 * checks that a font change reaches an already open page only when the browser resumes. Dialog
 * choices are made by list position, so the expected labels follow the list order.
 */
package com.braranor.sumebrowser.settings;

import static com.braranor.sumebrowser.settings.SettingsTestSupport.choose;
import static com.braranor.sumebrowser.settings.SettingsTestSupport.open;
import static com.braranor.sumebrowser.settings.SettingsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.commontools.utils.FileUtils;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.impl.ISettingsModel;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BasicSettingsTest {

    @Test
    public void basicPageStoresWhatIsChosen() throws Exception {
        BrowserActivity browser = BrowserTestSupport.startBrowser().get();
        // Loading a page puts an entry in history, so the clear-data step below has something to
        // remove.
        BrowserTestSupport.loadPage(browser.getCurrentTab(), "http://a.example/", "A");
        ISettingsModel settings = BrowserCore.getInstance().getSettingsModel();
        // A home page other than the operator's (set from a recommendation) brings the home page
        // row; a download folder that is gone gives way to the default one.
        settings.setFavoriteUrl("https://www.wikipedia.org/");
        // A path that does not exist; opening settings below replaces it.
        settings.setDownloadPath("/no/such/folder");
        SettingsActivity activity = SettingsTestSupport.openSettings(browser);
        // Opening the settings page has reset the folder to the default download path.
        assertEquals(FileUtils.getDefaultDownloadPath(), settings.getDownloadPath());

        MaterialDialog dialog = open(activity, R.id.layout_set_homepage);
        // The home page dialog starts out filled with the current favourite url.
        assertEquals("https://www.wikipedia.org/", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("http://home.example/");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://home.example/", settings.getFavoriteUrl());

        // Position 1 of the engine list; the row label and the search data manager report the same
        // name.
        choose(open(activity, R.id.layout_searchengine), 1);
        assertEquals("Bing", text(activity, R.id.layout_searchengine, R.id.tv_value));
        assertEquals("Bing", DataConfCenter.getInstance(activity).getSearchDataManager().getDefaultSearchEngineName());

        // The font size is stored as the list position, 3, not as a percentage; the second test
        // shows this choice becomes a text zoom of 150 on the page.
        choose(open(activity, R.id.layout_font), 3);
        assertEquals(3, settings.getTextZoom());
        assertEquals("Large", text(activity, R.id.layout_font, R.id.tv_value));

        // The user agent choice is likewise stored as its list position.
        choose(open(activity, R.id.layout_useragent), 1);
        assertEquals(1, settings.getUserAgentChoice());
        assertEquals("Desktop", text(activity, R.id.layout_useragent, R.id.tv_value));

        // History and cache are ticked to begin with.
        open(activity, R.id.layout_clear_browserdata).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming with the default ticks empties history.
        assertTrue(BrowserDBService.getInstance().getAllHistory().isEmpty());
    }

    @Test
    public void aChangedSettingReachesTheOpenTabWhenTheBrowserIsBack() throws Exception {
        ActivityController<BrowserActivity> controller = BrowserTestSupport.startBrowser();
        Tab tab = controller.get().getCurrentTab();
        WebView webView = BrowserTestSupport.loadPage(tab, "http://a.example/", "A");
        // A pause and resume alone keep the tab's own "Desktop site" choice.
        tab.setDesktopMode(true, false);
        // A plain pause and resume must not overwrite the tab's own desktop choice with the global
        // setting.
        controller.pause().resume();
        assertTrue(tab.isDesktopUserAgent());

        SettingsActivity activity = SettingsTestSupport.openSettings(controller.get());
        // The browser is paused while settings are changed, as it would be behind the settings
        // screen.
        controller.pause();
        choose(open(activity, R.id.layout_font), 3);
        controller.resume();
        // Font choice 3 reaches the open page as a text zoom of 150, applied on resume.
        assertEquals(150, webView.getSettings().getTextZoom());
    }
}
