/*
 * Shows and hides the pop-up menu inside a container view, and turns menu item clicks into browser
 * actions. The constructor builds one PopMenuLayout, registers itself as both the container's
 * click listener and the layout's item listener, and loads the four enter and exit animations.
 * showMenu first tells the layout whether the current tab is a native page, then adds it to the
 * container; hideMenu removes it and hides the container. onMenuItemClick gets the item's
 * position-based action code from the layout and dispatches it to a handler that logs an analytics
 * event and opens the matching screen, and most handlers then hide the menu.
 */
package com.braranor.sumebrowser.ui.bottombar.popmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.braranor.bookmarks.BookmarkManager;
import com.braranor.commontools.utils.ShareUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelUtils;
import com.braranor.sumebrowser.downloadprovider.system.DownloadActions;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.settings.AdblockSettingsActivity;
import com.braranor.sumebrowser.settings.SettingsActivity;
import com.braranor.sumebrowser.ui.multiwindow.DeckController;

public class PopMenuController implements View.OnClickListener, PopMenuLayout.OnMenuItemClickListener {
    private Context context;
    private ViewGroup container;
    private DeckController multiWindowController;
    private TabModelSelector tabManager;
    private PopMenuLayout menuLayout;
    private Animation enterAnim;
    private Animation exitAnim;
    private Animation bgEnterAnim;
    private Animation bgExitAnim;

    /**
     * Invoked by the refresh action; it may be null, in which case refresh only hides the menu.
     */
    private RefreshCallback refreshCallback;

    public PopMenuController(Context context, TabModelSelector manager, ViewGroup container, DeckController multiWindowController, RefreshCallback refreshCallback) {
        this.context = context;
        this.container = container;
        this.multiWindowController = multiWindowController;
        this.tabManager = manager;
        this.refreshCallback = refreshCallback;
        // Both steps must finish before any show or hide, because those rely on menuLayout and the
        // loaded animations.
        initView();
        loadAnimations();
    }

    private void initView() {
        menuLayout = new PopMenuLayout(context);
        // A click on the container outside the menu items goes to onClick, which hides the menu.
        container.setOnClickListener(this);
        menuLayout.setMenuItemClickListener(this);
    }

    private void loadAnimations() {
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.popmenu_enter);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.popmenu_exit);
        bgEnterAnim = AnimationUtils.loadAnimation(context, R.anim.popmenu_bg_enter);
        bgExitAnim = AnimationUtils.loadAnimation(context, R.anim.popmenu_bg_exit);
    }

    public void toggleMenu() {
        // isShown is true only while the layout is attached and it and all its ancestors are
        // visible, so a removed layout counts as hidden and the next toggle shows it.
        if (menuLayout.isShown()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    public void hideMenu() {
        // The getParent check makes repeated calls do nothing once the layout has been removed.
        if (container != null && menuLayout != null && menuLayout.getParent() != null) {
            container.startAnimation(bgExitAnim);
            menuLayout.startAnimation(exitAnim);
            container.removeView(menuLayout);
            container.setVisibility(View.GONE);
        }
    }

    public boolean isMenuShowing() {
        return menuLayout.isShown();
    }

    private void showMenu() {
        // Updates the layout's native-page flag before it appears, so the add-bookmark icon's
        // enabled state matches the current tab; with no current tab the layout keeps its previous
        // flag.
        Tab tab = tabManager.getCurrentTab();
        if (tab != null && menuLayout != null) {
            boolean nativePage = tab.isNativePage();
            menuLayout.setNativePage(nativePage);
        }
        container.addView(menuLayout);
        container.setVisibility(View.VISIBLE);
        container.startAnimation(bgEnterAnim);
        menuLayout.startAnimation(enterAnim);
    }

    @Override
    public void onMenuItemClick(int action) {
        // Action codes are the item positions in the layout's menu list, 0 being history and 9
        // exit. With no current tab every click is ignored, and codes outside 0 to 9 match no
        // case.
        Tab tab = tabManager.getCurrentTab();
        if (tab == null) return;
        switch (action) {
            case 1:// bookmark
                openBookmarks();
                break;
            case 0:// history
                openHistory();
                break;
            case 2:// download
                openDownloads();
                break;
            case 3:// adblocker
                openAdblocker();
                break;
            case 4:// add bookmark
                addBookmark(tab);
                break;
            case 5:// incognito
                openIncognito();
                break;
            case 6:// refresh
                refreshPage(tab);
                break;
            case 7:// share
                sharePage(tab);
                break;
            case 8:// setting
                openSettings();
                break;
            case 9:// exit
                exitApp();
                break;
        }
    }

    /**
     * Acts only when the context is a BrowserActivity: it finishes that activity and then
     * terminates the process.
     */
    private void exitApp() {
        if (context instanceof BrowserActivity) {
            AnalyticsProxy.logMenuEvent(context, "menu_exit_click");
            ((BrowserActivity) context).finish();
            System.exit(0);
        }
    }

    private void openSettings() {
        AnalyticsProxy.logMenuEvent(context, "menu_settings_click");
        SettingsActivity.startActivity(context);
    }

    private void sharePage(Tab tab) {
        AnalyticsProxy.logMenuEvent(context, "menu_share_click");
        // For native pages, the app name and a fixed homepage address are shared in place of the
        // tab's title and URL.
        if (tab.isNativePage()) {
            ShareUtils.sharePage(context, context.getResources().getString(com.braranor.sdata.R.string.app_name),
                    "http://www.homepage.example/",
                    context.getString(com.braranor.sdata.R.string.share_link_chooser_title));
        } else {
            ShareUtils.sharePage(context, tab.getTitle(), tab.getUrl(),
                    context.getString(com.braranor.sdata.R.string.share_link_chooser_title));
        }

    }

    /**
     * The menu is hidden whether or not a callback is set; the analytics event is logged only when
     * one is.
     */
    private void refreshPage(Tab tab) {
        if (refreshCallback != null) {
            AnalyticsProxy.logMenuEvent(context, "menu_refresh_click");
            refreshCallback.onRefresh();
        }
        hideMenu();
    }

    private void openIncognito() {
        AnalyticsProxy.logMenuEvent(context, "menu_incognito_click");

        // The stored flag defaults to false and is flipped on each use. Example: with the flag
        // false, the model for true is fetched; if it has 3 tabs, index 2 is selected, and if it
        // has none, the tab preview for that mode opens; the flag is then stored as true.
        boolean currentState = (boolean) PreferenceUtils.getPreference(context, "pop_menu_incognito", false);
        TabModel model = tabManager.getModel(!currentState);
        int count = model.getCount();
        // Selecting the model's last tab switches to it directly, while an empty model instead
        // opens the deck's tab preview.
        if (count > 0) {
            TabModelUtils.setIndex(model, count - 1);
        } else {
            switchToIncognitoWindow(!currentState);
        }

        // store the preference
        PreferenceUtils.putPreference(context, "pop_menu_incognito", !currentState);

        hideMenu();
    }

    private void switchToIncognitoWindow(boolean incognito) {
        // Without a deck controller, an empty target model leaves the screen unchanged, but the
        // stored flag still flips.
        if (multiWindowController != null) {
            multiWindowController.showTabPreview(incognito, false);
        }
    }

    /**
     * Unlike the download, history, bookmark, refresh and incognito handlers, this one does not
     * hide the menu; neither do the settings, share and add-bookmark handlers.
     */
    private void openAdblocker() {
        AnalyticsProxy.logMenuEvent(context, "menu_adblocker_click");

        AdblockSettingsActivity.start(context);
    }

    private void openDownloads() {
        AnalyticsProxy.logMenuEvent(context, "menu_download_click");
        DownloadActions.openDownloadsPage(context);
        hideMenu();
    }

    private void openHistory() {
        AnalyticsProxy.logMenuEvent(context, "menu_history_click");
        BookmarkManager.openHistory(context);
        hideMenu();
    }

    private void openBookmarks() {
        AnalyticsProxy.logMenuEvent(context, "menu_bookmark_click");
        BookmarkManager.openBookmarks(context);
        hideMenu();
    }

    private void addBookmark(Tab tab) {
        // Native pages are skipped silently, matching the disabled add icon in the layout: nothing
        // is logged and the menu stays open.
        if (!tab.isNativePage()) {
            String title = tab.getTitle();
            String url = tab.getUrl();
            Bitmap bitmap = tab.getFavicon();

            AnalyticsProxy.logMenuEvent(context, "menu_add_bookmark_click");
            BookmarkManager.addBookmark(context, title, url, bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (container == v) {

        }
        // Every click that reaches this listener hides the menu, whichever view it came from.
        hideMenu();
    }

    /**
     * Implemented by the owner to reload the current page when refresh is chosen.
     */
    public interface RefreshCallback {
        void onRefresh();
    }
}
