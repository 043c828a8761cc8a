/*
 * Checks a tab model selector through one activity lifetime and a recreated activity. Startup goes
 * through the same steps BrowserActivity uses to restore state. Tabs are opened, switched, and
 * closed in both the normal and incognito models. After saveState and destroyTabModel, a new
 * selector is checked to restore only the normal tabs and the current index.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.tab.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabModelSelectorImplTest {

    /**
     * BrowserActivity.initializeState: the saved tabs, or one new tab.
     */
    private static TabModelSelectorImpl startBrowserActivity() {
        TabModelSelectorImpl selector = CoreTestSupport.startActivity();
        // With restoring turned off, the saved state is cleared before it is loaded, so nothing
        // comes back.
        if (!BrowserCore.getInstance().getSettingsModel().isRestoreTabsOnStartup()) {
            selector.clearState();
        }
        selector.loadState();
        selector.restoreTabs(true);
        // A new tab is created only when nothing is open and nothing was restored, so an empty
        // start still shows one tab.
        if (selector.getCurrentModel().getCount() == 0 && selector.getRestoredTabCount() == 0) {
            selector.getTabCreator(false).createNewTab();
        }
        return selector;
    }

    @Test
    public void tabsOpenSwitchCloseAndComeBackWhenTheActivityIsRecreated() {
        CoreTestSupport.startCore();
        TabModelSelectorImpl selector = startBrowserActivity();
        TabModel normal = selector.getModel(false);
        Tab home = selector.getCurrentTab();
        assertTrue(home.isNativePage());

        Tab page = normal.openUrl("http://a.example/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        assertSame(page, selector.getCurrentTab());
        // Index 0 is the home tab, so selecting it makes home current again.
        TabModelUtils.setIndex(normal, 0);
        assertSame(home, selector.getCurrentTab());

        // A new incognito tab also switches the selector to the incognito model.
        Tab incognito = selector.getTabCreator(true).createNewTab();
        assertTrue(selector.isIncognitoSelected());
        assertTrue(incognito.isIncognito());
        assertEquals(1, selector.getModel(true).getCount());
        assertEquals(2, normal.getCount());

        // Closing the last incognito tab goes back to the normal tabs.
        selector.closeTab(incognito);
        assertFalse(selector.isIncognitoSelected());
        assertSame(home, selector.getCurrentTab());
        // The normal tabs are [home, page]. Closing index 0 leaves [page], so page becomes
        // current.
        TabModelUtils.closeTabByIndex(normal, 0);
        assertSame(page, selector.getCurrentTab());
        selector.getTabCreator(false).createNewTab();
        // A new blank tab is added, making [page, new tab]. Index 0 puts page back as current
        // before saving.
        TabModelUtils.setIndex(normal, 0);

        // onStop saves, onDestroy drops the models, the new activity restores them.
        selector.getTabCreator(true).createNewTab();
        selector.saveState();
        BrowserCore.getInstance().destroyTabModel();
        selector = startBrowserActivity();

        // Both normal tabs come back; the incognito tab created just before saving does not.
        assertEquals(2, selector.getModel(false).getCount());
        assertEquals(0, selector.getModel(true).getCount());
        assertFalse(selector.isIncognitoSelected());
        Tab restored = selector.getCurrentTab();
        assertEquals("http://a.example/", restored.getUrl());
        assertEquals("http://a.example/",
                shadowOf(CoreTestSupport.webViewOf(restored)).getLastLoadedUrl());
        // The blank tab at index 1 comes back as a native page, not as a WebView page.
        assertTrue(selector.getModel(false).getTabAt(1).isNativePage());
    }
}
