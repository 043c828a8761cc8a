/*
 * Process-wide holder for the web engine, chosen once by an integer type where 1 selects XWalk and
 * anything else the Android WebView. Construction initialises the browser database, settings and
 * ad blocking in that order. The web view proxy and view factory are created lazily to match the
 * engine type, and the tab model selector is created and destroyed explicitly by an Activity.
 */
package com.braranor.sumebrowser.core;

import android.app.Activity;
import android.content.Context;

import com.braranor.sumebrowser.core.androidwebview.AndroidViewFactory;
import com.braranor.sumebrowser.core.androidwebview.AndroidWebEngine;
import com.braranor.sumebrowser.core.androidwebview.AndroidWebView;
import com.braranor.sumebrowser.core.apis.UserDataCleaner;
import com.braranor.sumebrowser.core.apis.WebEngine;
import com.braranor.sumebrowser.core.apis.WebViewProxy;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.impl.BrowserConfig;
import com.braranor.sumebrowser.core.impl.ISettingsModel;
import com.braranor.sumebrowser.core.impl.js.adblock.AdblockSetup;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorImpl;
import com.braranor.sumebrowser.core.xwalkwebview.XWalkEngine;
import com.braranor.sumebrowser.core.xwalkwebview.XWalkViewFactory;
import com.braranor.sumebrowser.core.xwalkwebview.XWalkWebView;

public class BrowserCore {
    /**
     * Null until init is called, so getInstance returns null before then.
     */
    private static BrowserCore instance = null;

    public static BrowserCore getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; a later call with a different engineType keeps the
     * original engine.
     */
    public static void init(Context ctx, int engineType) {
        if (instance == null) {
            instance = new BrowserCore(ctx, engineType);
        } else if (instance != null && instance.engineType != engineType) {
            // a different engine type is ignored once created
        }
    }

    private final Context appContext;
    private final WebEngine engine;
    private final int engineType;
    private final ISettingsModel settingsModel;
    private TabModelSelector tabModel;
    private WebViewProxy webViewImpl;
    private UserDataCleaner viewFactory;

    private BrowserCore(Context appCtx, int engineType) {
        this.appContext = appCtx;
        this.engineType = engineType;

        // Any value other than 1, including 0 or negative, selects the Android system engine.
        if (engineType == 1) {
            /* create xwalk engine */
            engine = new XWalkEngine();
        } else {
            /* the WebView from Android system */
            engine = new AndroidWebEngine();
        }

        // The database is initialised before settings and ad blocking are set up.
        BrowserDBService.getInstance().init(appCtx);

        settingsModel = BrowserConfig.create(appCtx);

        AdblockSetup.init(appContext);
    }

    public void warmUp() {
    }

    public WebEngine getEngine() {
        return engine;
    }

    /**
     * Built once on first request with the same engine-type rule as the constructor, then reused.
     */
    public WebViewProxy getWebView() {
        if (webViewImpl == null) {
            if (engineType == 1) {
                webViewImpl = new XWalkWebView();
            } else {
                webViewImpl = new AndroidWebView(appContext);
            }
        }
        return webViewImpl;
    }

    /**
     * Despite the getter name, the value is typed as UserDataCleaner and created lazily per engine
     * type.
     */
    public UserDataCleaner getWebViewFactory() {
        if (viewFactory == null) {
            if (engineType == 1) {
                viewFactory = new XWalkViewFactory();
            } else {
                viewFactory = new AndroidViewFactory(appContext);
            }
        }
        return viewFactory;
    }

    public ISettingsModel getSettingsModel() {
        return settingsModel;
    }

    public TabModelSelector getTabModel() {
        return tabModel;
    }

    /**
     * A second call while a selector exists is ignored, even with a different activity or
     * forceLang.
     */
    public void createTabModel(Activity activity, int forceLang) {
        if (tabModel == null) {
            tabModel = new TabModelSelectorImpl(activity, forceLang);
        }
    }

    public void destroyTabModel() {
        if (tabModel != null) {
            // The selector is destroyed and then cleared, so a later createTabModel builds a fresh
            // one.
            tabModel.destroy();
            tabModel = null;
        }
    }
}
