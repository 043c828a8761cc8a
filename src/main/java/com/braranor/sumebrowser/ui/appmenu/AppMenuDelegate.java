/*
 * Adjusts the main menu's items to the current tab each time the menu opens, using whether the tab
 * is a native page, whether it can go forward and its user-agent mode.
 */
package com.braranor.sumebrowser.ui.appmenu;

import android.view.Menu;
import android.view.MenuItem;

import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;

/**
 * The presenter of the browser's main menu: the items that act on a web page are left out on the
 * native page, and forward is offered only when the tab can go forward.
 */
public class AppMenuDelegate extends MenuPresenter {
    private final BrowserActivity mActivity;

    public AppMenuDelegate(BrowserActivity activity) {
        mActivity = activity;
    }

    @Override
    public void prepareMenu(Menu menu) {
        Tab tab = mActivity.getCurrentTab();
        // webPage is false when there is no current tab, which also hides every page action.
        boolean webPage = tab != null && !tab.isNativePage();
        // Forward depends only on the tab's history, so it can show on the native page as well.
        menu.findItem(R.id.forward_menu_id).setVisible(tab != null && tab.canGoForward());
        menu.findItem(R.id.reload_menu_id).setVisible(webPage);
        menu.findItem(R.id.bookmark_this_page_id).setVisible(webPage);
        menu.findItem(R.id.find_in_page_id).setVisible(webPage);
        menu.findItem(R.id.add_to_homescreen_id).setVisible(webPage);
        menu.findItem(R.id.share_menu_id).setVisible(webPage);
        MenuItem desktopSite = menu.findItem(R.id.request_desktop_site_id);
        desktopSite.setVisible(webPage);
        // webPage is checked first, so a null tab is never dereferenced.
        desktopSite.setChecked(webPage && tab.isDesktopUserAgent());
    }
}
