/*
 * Flips every switch row of the advanced settings page once, then checks that each value landed in
 * the settings model or the cache. It also checks that a tab opened afterwards builds its WebView
 * settings from the new values. Finally it restores the defaults through the restore dialog and
 * checks both the model and every switch. SWITCH_ROWS drives both the toggling and the final
 * check, so a row added to it is covered by both.
 */
package com.braranor.sumebrowser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.ISettingsModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    /**
     * By default every one of these rows is on except notification and clear history on exit, as
     * the final loop of the test expects.
     */
    private static final int[] SWITCH_ROWS = {R.id.layout_show_startup_url, R.id.layout_enable_javascript,
            R.id.layout_load_images, R.id.layout_notification, R.id.layout_saveformdata, R.id.layout_acceptcookies,
            R.id.layout_savepasswords, R.id.layout_restore_tabs_on_startup, R.id.layout_clear_history_on_exit};

    /**
     * Clicks the switch inside each row, not the row itself, so each value flips exactly once.
     */
    private static void toggleAll(SettingsActivity activity) {
        for (int row : SWITCH_ROWS) {
            activity.findViewById(row).findViewById(R.id.switch_button).performClick();
        }
    }

    @Test
    public void eachSwitchIsStoredWhereTheBrowserReadsItAndDefaultsComeBack() throws Exception {
        final BrowserActivity browser = BrowserTestSupport.startBrowser().get();
        // The notification sites fetched at start store the server's notification toggle, which the
        // switch then shows; wait for it, so it does not land over the switch's value.
        SdataTestSupport.waitFor(() -> browser.getSharedPreferences("ume_cache", 0).contains("notification"));
        ISettingsModel settings = BrowserCore.getInstance().getSettingsModel();
        SettingsActivity activity = SettingsTestSupport.openSettings(browser);

        // Read before toggling, because its start value comes from the server; after one flip it
        // must be the opposite.
        boolean notification = CacheUtils.getBoolean(activity, "notification", false);
        toggleAll(activity);
        assertFalse(settings.isShowStartupUrl());    // open the start page on launch
        assertFalse(settings.isJavaScriptEnabled());
        // Turning load images off maps to BlockImage mode rather than to a boolean.
        assertEquals(ISettingsModel.BlockImageMode.BlockImage, settings.getBlockImageMode());
        assertEquals(!notification, CacheUtils.getBoolean(activity, "notification", false));
        assertFalse(settings.isSaveFormData());      // save form data
        assertFalse(settings.isAcceptCookies());
        assertFalse(settings.isSavePasswords());     // save passwords
        assertFalse(settings.isRestoreTabsOnStartup()); // restore tabs on launch
        // Clear history on exit starts off, so the flip turns it on.
        assertTrue(settings.isClearHistoryOnExit());  // clear history on exit
        // A page opened now gets them.
        TabModel normal = browser.getTabModelSelector().getModel(false);
        // The tab is opened after the changes, so its WebView settings are built from them.
        WebSettings page = CoreTestSupport.webViewOf(
                normal.openUrl("http://b.example/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW)).getSettings();
        assertFalse(page.getJavaScriptEnabled());
        // BlockImage mode shows up in the WebView as network images being blocked.
        assertTrue(page.getBlockNetworkImage());
        assertFalse(page.getSaveFormData());

        // Confirming the restore dialog puts back every default at once.
        SettingsTestSupport.open(activity, R.id.layout_restore_settings)
                .getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(settings.isShowStartupUrl());
        assertTrue(settings.isJavaScriptEnabled());
        assertEquals(ISettingsModel.BlockImageMode.Default, settings.getBlockImageMode());
        // The default passed is true, so false here is the stored value after the restore.
        assertFalse(CacheUtils.getBoolean(activity, "notification", true));
        assertTrue(settings.isRestoreTabsOnStartup());
        assertFalse(settings.isClearHistoryOnExit());
        for (int row : SWITCH_ROWS) {
            // After the restore every switch is checked except notification and clear history on
            // exit.
            boolean on = row != R.id.layout_notification && row != R.id.layout_clear_history_on_exit;
            assertEquals(on, ((SwitchButton) activity.findViewById(row).findViewById(R.id.switch_button)).isChecked());
        }
    }
}
