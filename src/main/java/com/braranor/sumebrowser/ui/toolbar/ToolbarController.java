/*
 * Connects Toolbar and Bottombar to the TabModelSelector. It registers one selector observer and
 * one model observer on every model, and keeps a single TabObserver on whichever tab is current,
 * moving it when the selection changes. Tab events update the toolbar and bottom bar and are
 * forwarded to ToolbarTabListener and, when set, the FullscreenManager. The controller also serves
 * as the Toolbar's ToolbarDataProvider. Selector and model observers are removed when the toolbar
 * detaches, while the tab observer is removed only through unregisterTabObserver.
 */
package com.braranor.sumebrowser.ui.toolbar;

import android.view.View;

import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tab.TabObserver;
import com.braranor.sumebrowser.core.impl.tab.TabObserverAdapter;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorObserverAdapter;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelObserver;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelObserverAdapter;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorObserver;
import com.braranor.sumebrowser.ui.appmenu.AppMenu;
import com.braranor.sumebrowser.ui.appmenu.AppMenuHelper;
import com.braranor.sumebrowser.ui.appmenu.AppMenuObserver;
import com.braranor.sumebrowser.ui.bottombar.Bottombar;
import com.braranor.sumebrowser.ui.fullscreen.FullscreenManager;

public class ToolbarController implements ToolbarDataProvider{

    private final Toolbar toolbar;
    private AppMenuHelper appMenuHelper;
    private final Bottombar bottombar;
    private final TabModelSelector tabModelSelector;
    /**
     * The tab that tabObserver is currently attached to, and the tab getCurrentTab reports to
     * Toolbar.
     */
    private Tab currentTab;
    private ToolbarTabListener toolbarTabListener;
    private TabModelObserver tabModelObserver;
    private TabModelSelectorObserver tabModelSelectorObserver;
    private TabObserver tabObserver;
    private FullscreenManager progressListener;

    public ToolbarController(BrowserActivity activity, Toolbar toolbar, Bottombar bottombar, AppMenu appMenu, TabModelSelector tabModelSelector, View.OnClickListener tabSwitcherListener,
                             View.OnClickListener newTabListener, ToolbarTabListener toolbarTabListener) {
        this.toolbar = toolbar;
        this.bottombar = bottombar;
        this.tabModelSelector = tabModelSelector;
        this.toolbarTabListener = toolbarTabListener;


        this.toolbar.setTabSwitcherListener(tabSwitcherListener);
        this.toolbar.setNewTabListener(newTabListener);
        // This is set before setupObservers, because updateCurrentTab reaches
        // Toolbar.updateForTab, which reads this provider.
        this.toolbar.setToolbarDataProvider(this);

        this.toolbar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Re-syncs with the selector whenever the toolbar is attached again.
                updateCurrentTab();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ToolbarController.this.tabModelSelector.removeObserver(tabModelSelectorObserver);
                for (TabModel model : ToolbarController.this.tabModelSelector.getModels()) {
                    model.removeObserver(tabModelObserver);
                }
            }
        });

        setupObservers();
        setupAppMenu(appMenu);
    }

    private void setupObservers() {
        tabModelSelectorObserver = new TabModelSelectorObserverAdapter() {
            @Override
            public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
                // A model switch changes both the current tab and the count shown, since the count
                // comes from the current model.
                updateCurrentTab();
                updateTabCount();
            }

            @Override
            public void onChanged() {}
        };

        // One instance is shared by every model, so tab add, select and close events from regular
        // and incognito models all land here.
        tabModelObserver = new TabModelObserverAdapter() {
            @Override
            public void onTabAdded(Tab tab, TabModel.TabLaunchType type) {
                updateTabCount();
            }

            @Override
            public void onTabSelected(Tab tab, TabModel.TabSelectionType type, int lastId) {
                updateCurrentTab();
            }

            @Override
            public void onTabClosed(Tab tab) {
                // The count is updated before the current tab is re-read.
                updateTabCount();
                updateCurrentTab();
            }
        };

        tabObserver = new TabObserverAdapter() {
            @Override
            public void onShown(Tab tab) {
                toolbar.showTab(tab);
                bottombar.setCurrentTab(tab);
                if (toolbarTabListener != null) {
                    toolbarTabListener.onShown(tab);
                }
            }

            @Override
            public void onUrlUpdated(Tab tab, String url) {
                super.onUrlUpdated(tab, url);
            }

            @Override
            public void onPageLoadStarted(Tab tab, String currentUrl){
                // Native pages start no load state, so the toolbar shows no stop button and the
                // fullscreen manager is not told.
                if(tab.isNativePage()) {
                    return;
                }
                onLoadStarted();
                if (progressListener != null) {
                    progressListener.onPageLoadStarted();
                }
                if (toolbarTabListener != null) {
                    toolbarTabListener.onPageLoadStarted(tab, currentUrl);
                }
            }

            @Override
            public void onPageLoadFinished(Tab tab){
                onLoadStopped();
                if (progressListener != null) {
                    progressListener.onPageLoadFinished();
                }
                if (toolbarTabListener != null) {
                    toolbarTabListener.onPageLoadFinished(tab);
                }
            }

            @Override
            public void onPageLoadFailed(Tab tab, int status){
                // A failure resets the toolbar and nav buttons, but unlike a finished load it is
                // not passed on to the progress listener or ToolbarTabListener.
                onLoadStopped();
            }

            @Override
            public void onLoadProgressChanged(Tab tab, int newProgress){
                // The toolbar progress bar is not updated for native pages, while
                // ToolbarTabListener receives progress for every tab.
                if(!tab.isNativePage()) {
                    updateProgress(newProgress);
                }
                if (toolbarTabListener != null) {
                    toolbarTabListener.onLoadProgressChanged(tab, newProgress);
                }
            }

            @Override
            public void onSecurityStateChanged(Tab tab) {
                toolbar.updateSecurityIcon(tab);
            }

            @Override
            public void onTitleUpdated(Tab tab){
                // The URL bar shows the page title, matching updateUrlBar.
                updateUrl(tab.getTitle());
            }

            @Override
            public void onFaviconUpdated(Tab tab) {
                toolbar.updateSecurityIcon(tab);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (toolbarTabListener != null) {
                    toolbarTabListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };

        // register tab model selector listener
        tabModelSelector.addObserver(tabModelSelectorObserver);

        // Adds the same observer to each model; onViewDetachedFromWindow removes it from each
        // model in the same way.
        for (TabModel model : tabModelSelector.getModels()) {
            model.addObserver(tabModelObserver);
        }

        // Attaches tabObserver to the tab already selected and fills the toolbar at construction.
        updateCurrentTab();
    }

    public void unregisterTabObserver() {
        // Only the current tab holds tabObserver, so that is the only tab it is removed from.
        if(currentTab != null) {
            currentTab.removeObserver(tabObserver);
        }
    }

    private void setupAppMenu(AppMenu appMenu) {
        appMenu.addObserver(new AppMenuObserver() {
            @Override
            public void onMenuVisibilityChanged(boolean isShowing) {
            }
        });
        this.appMenuHelper = new AppMenuHelper(appMenu);
        this.toolbar.setAppMenuHelper(this.appMenuHelper);
    }

    public void setProgressListener(FullscreenManager progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Moves tabObserver only when the tab object changes. The incognito comparison decides whether
     * to enter the block, but nothing inside runs unless the tab differs. The toolbar, bottom bar
     * and listener are refreshed on every call, even when the same tab is selected again.
     */
    private void updateCurrentTab() {
        Tab preTab = currentTab;
        boolean wasIncognito = preTab != null && preTab.isIncognito();
        Tab tab = tabModelSelector.getCurrentTab();
        // With no current tab, the selector's incognito flag stands in.
        boolean incognito = tab != null ? tab.isIncognito() : tabModelSelector.isIncognitoSelected();
        currentTab = tab;

        updateUrlBar();
        if (preTab != tab || wasIncognito != incognito) {
            if (preTab != tab) {
                if (preTab != null) {
                    preTab.removeObserver(tabObserver);
                }
                if (tab != null) {
                    tab.addObserver(tabObserver);
                }
            }
        }
        toolbar.onTabLoadStarted(currentTab);
        bottombar.bindTab(currentTab);
        toolbarTabListener.onShown(currentTab);
    }

    private void updateTabCount() {
        // Counts only the current model; for example, 3 regular and 2 incognito tabs with
        // incognito selected shows 2.
        int count = tabModelSelector.getCurrentModel().getCount();
        toolbar.setTabCount(count);
        bottombar.setTabCount(count);
    }

    private void updateUrl(String url){
        toolbar.setUrl(url);
    }

    private void updateUrlBar() {
        if(currentTab == null) return;
        toolbar.setUrl(currentTab.getTitle());
        updateSecureState(true);
    }

    private void updateSecureState(boolean isSecure) {
        toolbar.setTabStatus(isSecure);
    }

    private void onLoadStarted(){
        toolbar.startLoading();
        bottombar.showForwardState();
    }
    private void updateProgress(int progress) {
        toolbar.setProgress(progress);
    }
    private void onLoadStopped(){
        toolbar.stopLoading();
        bottombar.resetNavState();
    }

    @Override
    public Tab getCurrentTab() {
        return currentTab;
    }
}
