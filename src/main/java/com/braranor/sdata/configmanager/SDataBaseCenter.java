/*
 * Holds, as one lazily created instance, the writable "browser_website" database and every config
 * manager built on it. init must run before the getters return anything but null. All managers
 * share the single DaoSession opened there. getDaoMaster sets the daoMaster field that init reads,
 * so the order of calls matters.
 */
package com.braranor.sdata.configmanager;

import android.content.Context;

import com.braranor.sdata.db.BrowserOpenHelper;
import com.braranor.sdata.db.CommonConfBean;
import com.braranor.sdata.db.DaoMaster;
import com.braranor.sdata.db.DaoSession;
import com.braranor.sdata.db.EnginesBean;
import com.braranor.sdata.db.RecommendConfBean;
import com.braranor.sdata.db.SettingEnginesBean;
import com.braranor.sdata.db.ToolsBean;

public class SDataBaseCenter {

    private static SDataBaseCenter instance;

    /**
     * Creates the instance on first use without initializing it, so each manager stays null until
     * init is called.
     */
    public static SDataBaseCenter getInstance() {
        if (instance == null) {
            instance = new SDataBaseCenter();
        }
        return instance;
    }


    /**
     * Set from the context passed to init, as the application context rather than that context
     * itself.
     */
    private Context appContext;

    private BrowserOpenHelper openHelper;
    private DaoMaster daoMaster;



    private WebSitesConfigManager websitesConfigManager;
    private BaseConfigManager<ToolsBean> toolsConfigManager;
    private BaseConfigManager<EnginesBean> enginesConfigManager;
    private BaseConfigManager<SettingEnginesBean> settingEnginesConfigManager;
    private SearchHistoryManager searchHistoryManager;
    private CardsConfigManager cardsConfigManager;
    private BaseConfigManager<CommonConfBean> commonConfManager;
    private BaseConfigManager<RecommendConfBean> recommendConfManager;
    private SearchDirectManager searchDirectManager;
    private ShortcutConfigManager shortcutConfigManager;

    public BaseConfigManager<CommonConfBean> getCommonConfManager() {
        return commonConfManager;
    }

    public CardsConfigManager getCardsConfigManager() {
        return cardsConfigManager;
    }

    public DaoMaster getDaoMaster(Context context) {
        // Each call builds a new helper and DaoMaster and overwrites both fields. Managers created
        // earlier keep the session from the earlier DaoMaster.
        openHelper = new BrowserOpenHelper(context, "browser_website", null);
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        return daoMaster;
    }

    public BaseConfigManager<EnginesBean> getEnginesConfigManager() {
        return enginesConfigManager;
    }

    /**
     * Returns the raw type, so callers lose the RecommendConfBean parameter.
     */
    public BaseConfigManager getRecommendConfManager() {
        return recommendConfManager;
    }

    public SearchDirectManager getSearchDirectManager() {
        return searchDirectManager;
    }

    public SearchHistoryManager getSearchHistoryManager() {
        return searchHistoryManager;
    }

    public BaseConfigManager<SettingEnginesBean> getSettingEnginesConfigManager() {
        return settingEnginesConfigManager;
    }

    public ShortcutConfigManager getShortcutConfigManager() {
        return shortcutConfigManager;
    }

    public BaseConfigManager<ToolsBean> getToolsConfigManager() {
        return toolsConfigManager;
    }

    public WebSitesConfigManager getWebsitesConfigManger() {
        return websitesConfigManager;
    }

    /**
     * getDaoMaster must run first, because newSession is called on the daoMaster field it sets.
     * Calling init again replaces every manager with one on a fresh session.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        this.getDaoMaster(context);

        DaoSession daoSession = daoMaster.newSession();
        websitesConfigManager = new WebSitesConfigManager(daoSession);
        toolsConfigManager = new BaseConfigManager<>(daoSession, ToolsBean.class);
        enginesConfigManager = new BaseConfigManager<>(daoSession, EnginesBean.class);
        settingEnginesConfigManager = new BaseConfigManager<>(daoSession, SettingEnginesBean.class);
        searchHistoryManager = new SearchHistoryManager(daoSession);
        cardsConfigManager = new CardsConfigManager(daoSession);
        commonConfManager = new BaseConfigManager<>(daoSession, CommonConfBean.class);
        shortcutConfigManager = new ShortcutConfigManager(daoSession);
        searchDirectManager = new SearchDirectManager(daoSession);
        recommendConfManager = new BaseConfigManager<>(daoSession, RecommendConfBean.class);
    }


}
