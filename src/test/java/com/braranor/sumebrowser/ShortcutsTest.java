/*
 * Checks that shortcuts handed out by the server are pinned on the application's next start. A
 * first start of the application data and the browser is awaited until the stored
 * "shortcut_toggle" flag turns true. A second start then pins the shortcuts, and the test reads
 * them back from ShortcutManager as label-and-URL strings.
 */
package com.braranor.sumebrowser;

import static org.junit.Assert.assertEquals;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    @Test
    public void theServersShortcutsArePinnedOnTheNextStart() throws Exception {
        SdataTestSupport.startApplicationData();
        BrowserActivity browser = BrowserTestSupport.startBrowser().get();
        SdataTestSupport.waitFor(() -> CacheUtils.getBoolean(browser, "shortcut_toggle", false));

        // The next start of the application pins them, this app's own up to the server's count.
        SdataTestSupport.startApplicationData();
        ShortcutManager launcher = browser.getSystemService(ShortcutManager.class);
        // Pinning can finish after the start returns, so the test polls until both shortcuts are
        // present rather than reading them at once.
        SdataTestSupport.waitFor(() -> launcher.getPinnedShortcuts().size() == 2);
        // The TreeSet sorts the pairs, so the expected string does not depend on the order the
        // launcher returns them in.
        Set<String> pinned = new TreeSet<>();
        for (ShortcutInfo shortcut : launcher.getPinnedShortcuts()) {
            pinned.add(shortcut.getShortLabel() + " " + shortcut.getIntent().getDataString());
        }
        assertEquals("[Wikipedia https://www.wikipedia.org/, YouTube https://m.youtube.com/]", pinned.toString());
    }
}
