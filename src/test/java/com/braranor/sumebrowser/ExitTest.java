/*
 * Checks that back on the only tab's home page finishes the browser and, with the
 * clear-history-on-exit setting on, empties the stored history. One history row is written and
 * counted first, so the final count of zero shows the exit removed it rather than nothing having
 * been stored.
 */
package com.braranor.sumebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.impl.ISettingsModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdataTestSupport.server();
    }

    @Test
    public void backOnTheLastPageExitsAndClearsHistoryWhenTheSettingSaysSo() {
        ISettingsModel settings = BrowserCore.getInstance().getSettingsModel();
        // "Clear history on exit" on; the start-up URL off, so the only tab shows the home page.
        settings.setClearHistoryOnExit(true);
        settings.setShowStartupUrl(false);
        // The single row makes the before-and-after counts show the clearing.
        BrowserDBService.getInstance().updateHistory("Example", "https://example.com/");
        assertEquals(1, BrowserDBService.getInstance().getAllHistory().size());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // A single back press is enough because the only tab is already on its home page.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        // History is already empty once onBackPressed returns, with no looper drain in between.
        assertEquals(0, BrowserDBService.getInstance().getAllHistory().size());
    }
}
