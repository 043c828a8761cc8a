/*
 * Hosts the browser's main screen. onCreate reads the settings model and operator identity and
 * binds the layout views. It then builds the compositor, toolbar, home view, bottom bar, pop menu
 * and fullscreen manager around the inherited mTabModelSelector, restores tabs and handles the
 * launch intent. The order matters because later steps read fields set by earlier ones; for
 * example, initFullscreenManager needs mToolbarManager from initToolbar. Lifecycle callbacks pause
 * and resume the current tab and save tab state on stop, while back presses and menu actions pass
 * through the visible overlays before they reach the tab. A nested listener writes
 * operator-supplied homepage, start URL, search engine and user agent values into the settings
 * model.
 */
package com.braranor.sumebrowser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.braranor.bookmarks.BookmarkManager;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.KeyboardUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.homeview.HomeView;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.OperatorChangeObserver;
import com.braranor.sdata.model.OperatorConfigBean;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.impl.ISettingsModel;
import com.braranor.sumebrowser.core.impl.newtab.NewTabPage;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorObserverAdapter;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelUtils;
import com.braranor.sumebrowser.cover.CoverHelper;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.fullscreen.FullscreenManager;
import com.braranor.sumebrowser.ui.appmenu.AppMenu;
import com.braranor.sumebrowser.ui.appmenu.AppMenuDelegate;
import com.braranor.sumebrowser.ui.bottombar.Bottombar;
import com.braranor.sumebrowser.ui.bottombar.popmenu.PopMenuController;
import com.braranor.sumebrowser.ui.bottombar.popmenu.PreferenceUtils;
import com.braranor.sumebrowser.ui.compositor.CompositorViewHolder;
import com.braranor.sumebrowser.ui.findinpage.FindInPageController;
import com.braranor.sumebrowser.ui.multiwindow.DeckController;
import com.braranor.sumebrowser.ui.toolbar.Toolbar;
import com.braranor.sumebrowser.ui.toolbar.ToolbarController;
import com.braranor.sumebrowser.ui.toolbar.ToolbarTabListener;
import com.braranor.sumebrowser.update.VersionUpdateChecker;
import com.braranor.sview.notification.NotificationPermanent;

/**
 * mTabModelSelector, mContext and the base onMenuOrKeyboardAction come from BaseBrowserActivity.
 * This class wires views and controllers around that shared tab selector.
 */
public class BrowserActivity extends BaseBrowserActivity {
    /**
     * Assigned at the start of onCreate. onStop, initializeState, initStartupPage and exitApp all
     * consult it, so it must be set before any of them run.
     */
    protected ISettingsModel mSettings;

    private AppMenu mAppMenuHandler;
    private ToolbarController mToolbarManager;
    private FrameLayout mRootLayout;
    private HomeView mHomeViewManager;
    private FullscreenManager mFullscreenManager;
    private Toolbar mToolBar;
    private Bottombar mBottomBar;
    private FindInPageController mFindToolbarManager;
    private DeckController mDeckViewManager;
    private CompositorViewHolder mCompositorViewHolder;
    private View mControlContainer;
    private PopMenuController mPopMenuManager;
    private VersionUpdateChecker mUpdateNewVersion;
    private OperatorChangeObserver mOperatorChangeObserver;
    private NotificationPermanent mNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long now = System.currentTimeMillis();

        UmeLogger.i("BrowserActivity start onCreate");

        // Must be set before initializeState and initStartupPage, which both read settings.
        mSettings = BrowserCore.getInstance().getSettingsModel();

        Identity identity = Identity.getInstance();
        // Identity is initialized before getOper() is read for both the cover and the operator
        // data.
        identity.init(mContext, null);

        CoverHelper.initCover(mContext, identity.getOper());

        initViews();

        initOperData(identity.getOper());

        // The compositor must be initialized before initFullscreenManager, which hands it the
        // fullscreen manager.
        initCompositorViewHolder();

        initToolbar();

        initNativePage();

        initBottombar();

        // Runs after initToolbar, so mDeckViewManager is already created when it is passed to the
        // pop menu controller.
        initPopMenuManager();

        // Needs mToolbarManager from initToolbar and mBottomBar from initViews.
        initFullscreenManager();

        // Tabs are loaded only after the tab model observer from initNativePage is registered.
        initializeState();

        // Registration lets getNotification receive bus events; onDestroy unregisters this
        // instance.
        AppBus.getInstance().register(this);

        // Runs after initializeState, so a current tab normally exists to load the start URL into.
        initStartupPage();

        initUpdateVersion();

        // The launch intent is handled once tabs exist; later intents arrive through onNewIntent.
        IntentHandler.handleIntent(mContext, mTabModelSelector, getIntent());

        UmeLogger.i("BrowserActivity onCreate time=%d version=%s",
                System.currentTimeMillis() - now,
                PkgUtils.getVersionName(mContext));

    }

    /**
     * Resets the stored pop_menu_incognito preference to false each time the activity is created,
     * then builds the controller. Its refresh callback refreshes news when the current tab is a
     * native page, reloads any other page, and does nothing when there is no current tab.
     */
    private void initPopMenuManager() {
        PreferenceUtils.putPreference(mContext, "pop_menu_incognito", false);
        RelativeLayout popup = (RelativeLayout) findViewById(R.id.popupmenu);
        mPopMenuManager = new PopMenuController(this, mTabModelSelector,
                popup, mDeckViewManager, new PopMenuController.RefreshCallback() {
            @Override
            public void onRefresh() {
                final Tab currentTab = mTabModelSelector.getCurrentTab();
                if (currentTab != null) {
                    if (currentTab.isNativePage()) {
                        if (mHomeViewManager != null) {
                            mHomeViewManager.refreshNews();
                        }
                    } else {
                        currentTab.reload();
                    }

                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_browser;
    }

    /**
     * Releases what the init steps set up. The bus unregister pairs with the register in onCreate,
     * so this instance stops receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseToolbar();
        releaseBottombar();
        releaseNativePage();
        releaseCompositorViewHolder();
        releaseUpdateVersion();
        releaseOperData();
        AppBus.getInstance().unregister(this);
        UmeLogger.i("BrowserActivity onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pop menu left showing is hidden; the current tab is paused either way, as onResume
        // resumes it.
        if (mPopMenuManager != null && mPopMenuManager.isMenuShowing()) {
            mPopMenuManager.hideMenu();
        }
        final Tab currentTab = mTabModelSelector.getCurrentTab();
        if (currentTab != null) {
            currentTab.onPause();
            currentTab.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The tab state is saved only when isRestoreTabsOnStartup() is true; initializeState
        // clears it on start when it is false.
        if (mSettings.isRestoreTabsOnStartup()) {
            mTabModelSelector.saveState();
        }

        // Any open deck menu is dismissed when the activity is no longer visible.
        if (mDeckViewManager != null) {
            mDeckViewManager.dismissMenu();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        UmeLogger.i("BrowserActivity onLowMemory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        IntentHandler.handleIntent(mContext, mTabModelSelector, intent);

        // A search overlay left open is dismissed with dismissSearch(true), unlike the back key,
        // which passes false.
        if (mHomeViewManager != null && mHomeViewManager.isSearchShowing()) {
            mHomeViewManager.dismissSearch(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        final Tab currentTab = mTabModelSelector.getCurrentTab();
        if (currentTab != null) {
            currentTab.onResume();
            currentTab.resumeTimers();
        }
    }

    /**
     * The deck menu is dismissed and the home view is updated before the superclass handles the
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (mDeckViewManager != null) {
            mDeckViewManager.dismissMenu();
        }

        if (mHomeViewManager != null) {
            mHomeViewManager.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Must run before the other init steps, which all use these views. mRootLayout is the content
     * frame; it is also the search parent, the background that changes with incognito, and the
     * size reference for the tab deck.
     */
    private void initViews() {
        mRootLayout = (FrameLayout) findViewById(android.R.id.content);
        mCompositorViewHolder = (CompositorViewHolder) findViewById(R.id.compositor_view_holder);
        mControlContainer = findViewById(R.id.toolbar_container);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mBottomBar = (Bottombar) findViewById(R.id.bottombar);
    }

    /**
     * Creates the update checker on the main thread with a 2000 delay, so it runs only after
     * onCreate has returned. mUpdateNewVersion stays null until then, which is why
     * releaseUpdateVersion checks for null.
     */
    private void initUpdateVersion() {
        HandlerUtils.postOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                mUpdateNewVersion = new VersionUpdateChecker(BrowserActivity.this);
                mUpdateNewVersion.setListener(new UpdateVersionListener());
                mUpdateNewVersion.checkUpdate(true);
            }
        }, 2000);
    }

    /**
     * Clearing the listener stops UpdateVersionListener from changing the toolbar badge after the
     * activity is destroyed.
     */
    private void releaseUpdateVersion() {
        if (mUpdateNewVersion != null) {
            mUpdateNewVersion.clearListener();
        }
    }

    private void initStartupPage() {
        // Loads the start page only when isShowStartupUrl() is true, the URL is valid and a current
        // tab exists; any failed check leaves the tab as restored.
        if (!mSettings.isShowStartupUrl()) {
            return;
        }
        String startUrl = mSettings.getStartupUrl();
        if (!URLUtils.isValidUrl(startUrl)) {
            return;
        }
        final Tab currentTab = mTabModelSelector.getCurrentTab();
        if (currentTab == null) {
            return;
        }
        currentTab.loadUrl(startUrl);
        // After the URL load starts, the portal page launcher gets the same tab and URL.
        PortalPageLauncher.openPortalPage(currentTab, startUrl);
    }

    /**
     * The toolbar and bottom bar heights are passed as dimension resource ids, not pixel values.
     */
    private void initCompositorViewHolder() {
        mCompositorViewHolder.initialize(mTabModelSelector,
                R.dimen.toolbar_height,
                com.braranor.sview.R.dimen.bottombar_height);
    }

    /**
     * Clears the fullscreen listener and drops the reference; the null check turns a second call
     * into a no-op.
     */
    private void releaseCompositorViewHolder() {
        if (mCompositorViewHolder != null) {
            mCompositorViewHolder.clearFullscreenListener();
            mCompositorViewHolder = null;
        }
    }

    /**
     * Builds the menu, toolbar controller, find-in-page controller and tab deck. The tab-switcher
     * button opens the deck overview. The search box opens the home view's search prefilled with
     * the current tab's URL, or with an empty string when no tab exists.
     */
    private void initToolbar() {
        View.OnClickListener tabSwitcherClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOverview();
            }
        };

        View.OnClickListener searchOninputClickHandler = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String keyword = "";
                Tab tab = mTabModelSelector.getCurrentTab();
                if (tab != null) {
                    keyword = tab.getUrl();
                }

                //analytics data
                AnalyticsProxy.logButtonClickEvent(mContext, "search bar", "top bar");
                if (mHomeViewManager != null) {
                    mHomeViewManager.showSearch(keyword, 1);
                }
            }
        };

        mAppMenuHandler = new AppMenu(this, new AppMenuDelegate(this), R.menu.main_menu);

        mToolbarManager = new ToolbarController(
                this,
                mToolBar,
                mBottomBar,
                mAppMenuHandler,
                mTabModelSelector,
                tabSwitcherClickHandler,
                searchOninputClickHandler,
                new ToolbarTabListener(mContext, mRootLayout));
        mFindToolbarManager = new FindInPageController(this, mTabModelSelector, null);
        mDeckViewManager = new DeckController(this, mTabModelSelector);
        // Closing the deck while the home view is in news mode returns the home view to its home
        // layout.
        mDeckViewManager.setDismissListener(new DeckController.DismissListener() {
            @Override
            public void onDismiss() {
                if (mHomeViewManager != null && mHomeViewManager.isNewsMode()) {
                    mHomeViewManager.showHome();
                }
            }
        });

        UmeLogger.i("BrowserActivity initToolbar");
    }

    /**
     * Unregisters the toolbar's tab observer and drops the controller; the guard skips this if
     * initToolbar never ran.
     */
    private void releaseToolbar() {
        if (mToolbarManager != null) {
            mToolbarManager.unregisterTabObserver();
            mToolbarManager = null;
        }
    }

    /**
     * Bridges bottom bar buttons to the home view, tab deck and pop menu. isRecommendVisible and
     * hideRecommend call mHomeViewManager directly, so initNativePage must run before any of these
     * callbacks fire.
     */
    private void initBottombar() {
        mBottomBar.setListener(mTabModelSelector, new Bottombar.BottombarListener() {
            @Override
            public boolean isRecommendVisible() {
                return mHomeViewManager.isNewsMode();
            }

            @Override
            public void hideRecommend() {
                // The refresh button is shown only while the home view is in news mode.
                mBottomBar.setRefreshVisible(mHomeViewManager.isNewsMode());
            }

            @Override
            public void onHomeClick() {
                final Tab currentTab = mTabModelSelector.getCurrentTab();
                if (currentTab != null && currentTab.isNativePage()
                        && mHomeViewManager != null
                        && mHomeViewManager.isNewsMode()) {
                    mHomeViewManager.showHome();
                }
            }

            @Override
            public void onMultiTabsClick() {
                toggleOverview();
            }

            @Override
            public void onMenuClick() {
                // mPopMenuManager is created by initPopMenuManager, which runs later in onCreate
                // than this method.
                mPopMenuManager.toggleMenu();
            }

            @Override
            public void onRefreshClick() {
                if (mHomeViewManager != null) {
                    mHomeViewManager.refreshNews();
                }

            }
        });
    }

    private void releaseBottombar() {

    }

    /**
     * Creates the home view, attaches its search overlay to mRootLayout, and shows the bottom
     * bar's refresh button only when the reported mode is 1.
     */
    private void initNativePage() {
        mHomeViewManager = new HomeView(this);
        mHomeViewManager.setSearchParent(mRootLayout);
        mHomeViewManager.setOffsetListener(new HomeView.OnModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                if (mBottomBar != null) {
                    mBottomBar.setRefreshVisible(mode == 1);
                }
            }
        });

        mTabModelSelector.addObserver(new TabModelSelectorObserverAdapter() {
            @Override
            public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
                super.onTabModelSelected(newModel, oldModel);
                // The screen takes the mode of the model selected.
                final boolean incognito = newModel.isIncognito();
                // This first call passes !incognito while the home view still has the look of the
                // model being left.
                NewTabPage.prepareThumbnail(!incognito);
                mRootLayout.setBackgroundResource(
                        incognito ? R.color.black_333333 : com.braranor.sview.R.color.white_eaeaea);
                mBottomBar.setNightMode(incognito);
                mHomeViewManager.updateSearchMode(incognito);
                // Prepare the thumbnail again once the home view has been redrawn in the new mode
                mHomeViewManager.getRootView().getViewTreeObserver()
                        .addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                            @Override
                            public void onDraw() {
                                NewTabPage.prepareThumbnail(incognito);
                                // The listener removes itself, so it fires only on the first draw
                                // after this switch.
                                mHomeViewManager.getRootView().getViewTreeObserver()
                                        .removeOnDrawListener(this);
                            }
                        });
            }
        });

        // The new-tab page renders the home view's root view and uses the localized new-tab title.
        NewTabPage.setView(mHomeViewManager.getRootView());
        NewTabPage.setPageTitle(mContext.getString(com.braranor.sdata.R.string.menu_new_tab));
    }

    /**
     * Recycles new-tab thumbnails, then destroys the home view if it was created.
     */
    private void releaseNativePage() {
        NewTabPage.recycleThumbnails();
        if (mHomeViewManager != null) {
            mHomeViewManager.onDestroy();
        }
    }

    /**
     * Built from the toolbar container and bottom bar with their height resource ids. It is
     * registered with the compositor and as the toolbar's progress listener, so
     * initCompositorViewHolder and initToolbar must have run first.
     */
    private void initFullscreenManager() {
        mFullscreenManager = new FullscreenManager(
                this, mTabModelSelector, mControlContainer,
                R.dimen.toolbar_height,
                mBottomBar,
                com.braranor.sview.R.dimen.bottombar_height);
        mCompositorViewHolder.setFullscreenManager(mFullscreenManager);
        mToolbarManager.setProgressListener(mFullscreenManager);
    }

    private void initializeState() {
        // Saved tabs are discarded before loading when isRestoreTabsOnStartup() is false, so only the
        // new tab below remains.
        if (!mSettings.isRestoreTabsOnStartup()) {
            mTabModelSelector.clearState();
        }
        mTabModelSelector.loadState();
        mTabModelSelector.restoreTabs(true);

        // Tabs count as restored when the current model already has tabs or the restore reported
        // any. On a fresh start with nothing saved, both counts are 0, so one new tab is created.
        // The total-count check also creates a tab when a restore was reported but no model holds
        // a tab.
        boolean tabRestored = mTabModelSelector.getCurrentModel().getCount() > 0 ||
                mTabModelSelector.getRestoredTabCount() > 0;

        if (!tabRestored || mTabModelSelector.getTotalTabCount() == 0) {
            mTabModelSelector.getTabCreator(false).createNewTab();
        }
    }

    /**
     * The observer is kept in a field and passed to the config center with the operator from
     * Identity. As a static nested class, it holds only the context passed in and no implicit
     * reference to this activity.
     */
    private void initOperData(String oper) {
        mOperatorChangeObserver = new OperatorListener(mContext);
        DataConfCenter.getInstance(mContext).initDataInActivity(oper, mOperatorChangeObserver);
    }

    private void releaseOperData() {
        mOperatorChangeObserver = null;
    }

    /**
     * Does nothing when the current model has no tabs. Otherwise it shows the deck at the root's
     * width and at the root's height minus the toolbar height: a 1080x1920 root with a 168 px
     * toolbar gives a 1080x1752 deck. It also hides the keyboard for whichever view has focus.
     */
    public void toggleOverview() {
        if (mTabModelSelector.getCurrentModel().getCount() <= 0) {
            return;
        }

        mDeckViewManager.showDeck(mRootLayout.getWidth(), mRootLayout.getHeight()
                - (int) getResources().getDimension(R.dimen.toolbar_height));

        KeyboardUtils.hideKeyboard(getCurrentFocus());
    }

    /**
     * Returns false before initToolbar has created the deck.
     */
    public boolean isInOverviewMode() {
        return mDeckViewManager != null && mDeckViewManager.isShowing();
    }

    /**
     * Each back press is consumed by the first match, in this order: open pop menu, news mode on a
     * native tab (returns to home), search overlay, visible tab deck, then the tab's history. With
     * no history, a closable tab is closed only when the model has more than one tab. The last
     * tab, a closing tab or no tab at all exits the app.
     */
    @Override
    public void onBackPressed() {
        if (mPopMenuManager != null && mPopMenuManager.isMenuShowing()) {
            mPopMenuManager.hideMenu();
            return;
        }

        final Tab currentTab = mTabModelSelector.getCurrentTab();
        if (mHomeViewManager != null) {
            if (currentTab != null
                    && currentTab.isNativePage()
                    && mHomeViewManager.isNewsMode()) {
                mHomeViewManager.showHome();
                return;
            }
            if (mHomeViewManager.isSearchShowing()) {
                mHomeViewManager.dismissSearch(false);
                return;
            }
        }

        if (mDeckViewManager != null && mDeckViewManager.isShowing()) {
            mDeckViewManager.postHide(null);
        } else if (currentTab != null && !currentTab.isClosing()) {
            if (currentTab.canGoBack()) {
                currentTab.goBack();
            } else if (currentTab.canCloseOnBack()
                    && mTabModelSelector.getCurrentModel().getCount() > 1) {
                mTabModelSelector.closeTab(currentTab);
            } else {
                exitApp();
            }
        } else {
            exitApp();
        }
    }

    /**
     * Acts only when a current tab exists; with none, it returns false without calling the
     * superclass. New-tab and new-incognito-tab ids log an event whose source depends on whether
     * the deck is showing or the tab is native, then open a tab preview. Every id except
     * find-in-page is also passed to the superclass, and its result is returned.
     */
    @Override
    public boolean onMenuOrKeyboardAction(int id, boolean fromMenu) {
        boolean result = false;
        final Tab currentTab = mTabModelSelector.getCurrentTab();
        if (currentTab != null) {
            if (id == R.id.new_tab_menu_id) {
                if (mDeckViewManager.isShowing()) {
                    AnalyticsProxy.logButtonClickEvent(mContext, "click new tab", "tabs-menu");
                } else if (currentTab.isNativePage()) {
                    AnalyticsProxy.logButtonClickEvent(mContext, "click new tab", "Homepage");
                } else {
                    AnalyticsProxy.logButtonClickEvent(mContext, "click new tab", "webpage-menu");
                }
                if (mDeckViewManager != null) {
                    mDeckViewManager.showTabPreview(false, true);
                }
            } else if (id == R.id.close_all_tabs_menu_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "close_all_tab", "tabs-menu");
                // Both models are emptied, incognito first, then a new normal tab is created so
                // the browser is not left without tabs.
                closeAllTabsInTabModel(mTabModelSelector.getModel(true));
                closeAllTabsInTabModel(mTabModelSelector.getModel(false));
                mTabModelSelector.getTabCreator(false).createNewTab();
                if (mDeckViewManager.isShowing()) {
                    mDeckViewManager.postHide(null);
                }
            } else if (id == R.id.close_all_incognito_tabs_menu_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "close_all_incognito_tab", "tabs-menu");
                // Only incognito tabs are closed. If the normal model is also empty, the deck is
                // cleared when it is showing; otherwise a normal tab is created. If normal tabs
                // remain and the deck is showing, onHidden is called.
                closeAllTabsInTabModel(mTabModelSelector.getModel(true));
                final TabModel model = mTabModelSelector.getModel(false);
                if (mDeckViewManager.isShowing()) {
                    if (model.getCount() <= 0) {
                        mDeckViewManager.clearDeck();
                    } else {
                        mDeckViewManager.onHidden();
                    }
                } else {
                    if (model.getCount() <= 0) {
                        mTabModelSelector.getTabCreator(false).createNewTab();
                    }
                }
            } else if (id == R.id.new_incognito_tab_menu_id) {
                if (mDeckViewManager.isShowing()) {
                    AnalyticsProxy.logButtonClickEvent(mContext, "click new incognito tab", "tabs-menu");
                } else if (currentTab.isNativePage()) {
                    AnalyticsProxy.logButtonClickEvent(mContext, "click new incognito tab", "Homepage-menu");
                } else {
                    AnalyticsProxy.logButtonClickEvent(mContext, "click new incognito tab", "webpage-menu");
                }
                if (mDeckViewManager != null) {
                    mDeckViewManager.showTabPreview(true, true);
                }
            }
            if (id == R.id.find_in_page_id) {
                AnalyticsProxy.logButtonClickEvent(mContext, "click find in page", "webpage-menu");
                mFindToolbarManager.show();
                result = true;
            } else {
                result = super.onMenuOrKeyboardAction(id, fromMenu);
            }
        }
        return result;
    }

    /**
     * Closes from the highest index down, so each removal does not shift the indexes still to
     * visit; with 3 tabs it closes 2, then 1, then 0.
     */
    private void closeAllTabsInTabModel(TabModel model) {
        for (int i = model.getCount() - 1; i >= 0; i--) {
            TabModelUtils.closeTabByIndex(model, i);
        }
    }

    /**
     * Reached from onBackPressed when there is nothing left to go back to or close.
     */
    private void exitApp() {
        // History is deleted before finishing only when isClearHistoryOnExit() returns true.
        if (mSettings.isClearHistoryOnExit()) {
            BrowserDBService.getInstance().deleteAllHistory();
        }
        finish();
    }

    /**
     * Shows the toolbar badge when the checker reports an update and hides it when it reports
     * none.
     */
    public class UpdateVersionListener implements VersionUpdateChecker.UpdateListener {
        @Override
        public void onUpdateAvailable() {
            if (mToolBar != null) {
                mToolBar.showBadge();
            }
        }

        @Override
        public void onUpdateNotAvailable() {
            if (mToolBar != null) {
                mToolBar.hideBadge();
            }
        }
    }

    /**
     * Called by the bus for each posted BusEventData while this activity is registered. Only code
     * 101 is acted on: it shows the permanent notification through its singleton.
     */
    @Subscribe
    public void getNotification(BusEventData event) {
        if (event.getCode() == 101) {
            mNotification = NotificationPermanent.getInstance();
            mNotification.setNotificationShown(mContext, false, R.mipmap.ic_default_earth, true);
        }
    }

    /**
     * Receives operator configuration changes and writes them into the shared settings model,
     * bookmarks and search data, using only the stored context.
     */
    private static class OperatorListener implements OperatorChangeObserver {

        private final Context context;

        private OperatorListener(Context context) {
            this.context = context;
        }

        /**
         * Stores a non-empty valid URL, or exactly the internal new-tab address, as the favorite
         * URL. Anything else, null included, is ignored.
         */
        @Override
        public void onHomePageChange(String newHomepage) {
            if ((!TextUtils.isEmpty(newHomepage) && URLUtils.isValidUrl(newHomepage))
                    || "ume://newtab/".equals(newHomepage)) {
                BrowserCore.getInstance().getSettingsModel().setFavoriteUrl(newHomepage);
            }
        }

        @Override
        public void onStartUrlChange(String newStartUrl) {
            // The start-up URL (StartupUrl, see BrowserConfig); the value is passed through without
            // checks, including null or empty.
            BrowserCore.getInstance().getSettingsModel().setStartupUrl(newStartUrl);
        }

        @Override
        public void onEngineNameChange(String newEngine) {
            // The engine name is passed on unchecked.
            DataConfCenter.getInstance(context).getSearchDataManager().initSearchEngine(newEngine);
        }

        /**
         * After operator data loads, syncs that operator's bookmarks and then reads its settings
         * bean; a null bean skips the user agent step.
         */
        @Override
        public void onInitDataAfter(String oper) {
            BookmarkManager.getInstance(context).syncOperatorBookmarks(oper);
            OperatorConfigBean.SettingsBean settings =
                    DataConfCenter.getInstance(context).getHomeDataManger().getOperatorConfigSettings();

            if (settings != null) {
                String ua = settings.getUA();
                String uap = settings.getUAP();
                ISettingsModel settingsModel = BrowserCore.getInstance().getSettingsModel();
                // Empty or null operator values keep the current user agent and UA profile URL.
                if (!TextUtils.isEmpty(ua)) {
                    settingsModel.setUserAgent(ua);
                }

                if (!TextUtils.isEmpty(uap)) {
                    settingsModel.setUaProfileUrl(uap);
                }
            }
        }
    }
}
