/*
 * Base activity for the browser screens; it ties the activity lifecycle to the shared tab model
 * and routes menu and keyboard commands to the current tab. onCreate asks the BrowserCore
 * singleton to create the tab model, keeps its selector, registers an NFC beam supplier and
 * retains the adblock provider; onDestroy undoes the tab model and provider steps. Menu selections
 * and activity results are forwarded to whichever tab is current at that moment. Subclasses reach
 * the selector and saved state through the protected accessors, which are valid only between
 * onCreate and onDestroy.
 */
package com.braranor.sumebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.braranor.bookmarks.BookmarkManager;
import com.braranor.commontools.utils.ShareUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sumebrowser.base.BaseActivity;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.js.adblock.AdblockSetup;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorImpl;
import com.braranor.sumebrowser.downloadprovider.system.DownloadActions;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.nfc.BeamUrlSupplier;
import com.braranor.sumebrowser.nfc.NfcBeamRegistrar;
import com.braranor.sumebrowser.settings.SettingsActivity;
import com.braranor.sumebrowser.ui.addhomescreen.AddToHomescreenHelper;

public abstract class BaseBrowserActivity extends BaseActivity {

    /**
     * Set in onCreate and nulled in onDestroy; methods that dereference it, such as getCurrentTab,
     * throw NullPointerException if called outside that window.
     */
    protected TabModelSelectorImpl mTabModelSelector;
    /**
     * Kept so subclasses can read the creation bundle later; resetSavedInstanceState clears it so
     * it is not reused.
     */
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSavedInstanceState = savedInstanceState;
        createTabModelSelector(savedInstanceState);
        initNFC();
        AdblockSetup.retainProvider();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item, or a false result (no current tab), falls through to the default handling.
        if (item != null && onMenuOrKeyboardAction(item.getItemId(), true)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // super.onDestroy runs first here, the reverse of onCreate, where super runs before the
        // tab model is built.
        destroyTabModelSelector();
        AdblockSetup.releaseProvider();
    }

    private void createTabModelSelector(Bundle savedInstanceState) {
        // A missing bundle, or one without the key, means the normal tab model stays selected.
        boolean restoreIncognitoMode = savedInstanceState != null &&
                savedInstanceState.getBoolean("is_incognito_selected", false);

        BrowserCore browserCore = BrowserCore.getInstance();
        browserCore.createTabModel(this, 0);
        // The cast assumes BrowserCore builds a TabModelSelectorImpl; any other type throws
        // ClassCastException.
        mTabModelSelector = (TabModelSelectorImpl) browserCore.getTabModel();
        if (restoreIncognitoMode) {
            mTabModelSelector.setIncognitoSelected(true);
        }
    }

    private void destroyTabModelSelector() {
        BrowserCore browserCore = BrowserCore.getInstance();
        browserCore.destroyTabModel();
        mTabModelSelector = null;
    }

    private void initNFC() {
        // The supplier is evaluated when a beam happens, so it sends the URL of the tab that is
        // current then, or null if there is none.
        NfcBeamRegistrar.registerBeam(this, new BeamUrlSupplier() {
            @Override
            public String getUrl() {
                Tab tab = getCurrentTab();
                return tab != null ? tab.getUrl() : null;
            }
        });
    }

    public TabModelSelector getTabModelSelector() {
        return mTabModelSelector;
    }

    public Tab getCurrentTab() {
        return mTabModelSelector.getCurrentTab();
    }

    protected Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    protected void resetSavedInstanceState() {
        mSavedInstanceState = null;
    }

    /**
     * Returns true whenever a current tab exists, even for ids with no action or ids not listed;
     * with no tab nothing runs and false is returned. Analytics labels use "Homepage-menu" for
     * native pages and "webpage-menu" otherwise.
     */
    public boolean onMenuOrKeyboardAction(int id, boolean fromMenu) {
        boolean res = false;
        Tab currentTab = mTabModelSelector.getCurrentTab();
        if (currentTab != null) {
            if (id == R.id.preferences_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "click settings", currentTab.isNativePage() ? "Homepage-menu" : "webpage-menu");
                SettingsActivity.startActivity(this);
            } else if (id == R.id.forward_menu_id) {
                if (currentTab.canGoForward()) {
                    currentTab.goForward();
                }
            } else if (id == R.id.bookmark_this_page_id) {
                BookmarkManager.addBookmark(this, currentTab.getTitle(), currentTab.getUrl(), currentTab.getFavicon());
                AnalyticsProxy.logButtonClickEvent(mContext, "click add to Bookmark", currentTab.isNativePage() ? "Homepage-menu" : "webpage-menu");
            } else if (id == R.id.reload_menu_id) {
                // The same id works as stop or reload depending on whether the tab is still
                // loading.
                if (currentTab.isLoading()) {
                    currentTab.stopLoading();
                } else {
                    currentTab.reload();
                }
            } else if (id == R.id.info_menu_id) {
            } else if (id == R.id.all_bookmarks_menu_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "click Bookmarks", currentTab.isNativePage() ? "Homepage-menu" : "webpage-menu");
                BookmarkManager.openBookmarks(this);
            } else if (id == R.id.open_history_menu_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "click history", currentTab.isNativePage() ? "Homepage-menu" : "webpage-menu");
                BookmarkManager.openHistory(this);
            } else if (id == R.id.download_menu_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "click downloads", currentTab.isNativePage() ? "Homepage-menu" : "webpage-menu");
                DownloadActions.openDownloadsPage(mContext);
            } else if (id == R.id.add_to_homescreen_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "click add to home screen", "webpage-menu");
                AddToHomescreenHelper.addToHomescreen(this, currentTab);
            } else if (id == R.id.request_desktop_site_id) {
                // Toggles the desktop user agent; the second argument is true only for non-native
                // pages.
                currentTab.setDesktopMode(!currentTab.isDesktopUserAgent(), !currentTab.isNativePage());
            } else if (id == R.id.help_id) {
            } else if (id == R.id.share_menu_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "click share", "webpage-menu");
                String title = currentTab.getTitle();
                String url = currentTab.getUrl();
                ShareUtils.sharePage(mContext, title, url, mContext.getString(com.braranor.sdata.R.string.share_link_chooser_title));
            }
            res = true;
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current tab handles the result first, so a tab that started a request gets the reply
        // even if the superclass also acts on it.
        Tab tab = mTabModelSelector.getCurrentTab();
        if (tab != null) {
            tab.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
