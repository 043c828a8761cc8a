/*
 * Applies server config items to local storage. For each CommonConfBean (name, api_url, last_ut),
 * it compares last_ut with the copy stored under the same name. If the item is newer, it fetches
 * the data through the injected IRequest, parses it with fastjson, and writes it to the database,
 * CacheUtils preferences, a file or bus events, depending on the name. execute handles the general
 * items; executeDirectFromLocalServer handles the ones execute skips, so no name is fetched by
 * both. After a successful fetch, the server bean is recorded so later rounds skip the item until
 * its last_ut grows.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.FileUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sdata.ad.AdServer;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sdata.configmanager.WebSitesConfigManager;
import com.braranor.sdata.db.CommonConfBean;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sdata.model.HotSitesModel;
import com.braranor.sdata.model.OperatorConfigBean;
import com.braranor.sdata.model.RecommendConfModel;
import com.braranor.sdata.model.RecommendEngineModel;
import com.braranor.sdata.model.SearchDirectModel;
import com.braranor.sdata.model.SearchEngineBean;
import com.braranor.sdata.model.SearchEnginesModel;
import com.braranor.sdata.model.SettingSearchEnginesModel;
import com.braranor.sdata.model.ShortcutModel;
import com.braranor.sdata.model.StartMainPageBean;
import com.braranor.sdata.model.ToolsModel;
import com.braranor.sdata.model.TopSiteModel;
import com.braranor.sdata.model.WebAddChannelModel;
import com.braranor.sdata.util.SDKSwitchUtils;

import java.util.ArrayList;

/**
 * 从服务器上更新各项配置信息的实现类
 */
public class RequestDetailManager {

    private Context context;
    /**
     * Performs the actual network fetch. While it is null, both loops still walk the list but
     * fetch and store nothing.
     */
    private IRequest requestImpl;

    public RequestDetailManager(Context context) {
        this.context = context;
    }

    public interface IRequest {

        /**
         *
         * @param name 配置项名称
         * @param url 请求url地址
         * @return 请求回来的数据 String类型
         */
        String updateData(String name, String url);
    }

    /**
     * Linear search by exact URL string. Returns the position of the first match, or -1 when
     * nothing matches.
     */
    private int indexOfUrl(String url, ArrayList<WebSiteBean> topSites) {
        int len = topSites.size();
        for (int i = 0; i < len; i++) {
            if (url.equals(topSites.get(i).getUrl())) {
                return i;
            }
        }
        return -1;
    }

    private void saveRecommendEngine(Context context, String recommendEngineJson) {
        RecommendEngineModel recommendEngineModel = JSON.parseObject(recommendEngineJson, RecommendEngineModel.class);
        // A missing recommend_engine object changes nothing. Otherwise URL and name are written
        // only when non-empty, so a blank field keeps the previous value, while the toggle is
        // always written.
        if (recommendEngineModel != null) {
            RecommendEngineModel.RecommendEngineBean recommendEngine = recommendEngineModel.getRecommend_engine();
            if (recommendEngine != null) {
                SearchDataManager searchDataManager = DataConfCenter.getInstance(context).getSearchDataManager();
                String searchEngineUrl = recommendEngine.getSearch_uri();
                if (!TextUtils.isEmpty(searchEngineUrl)) {
                    searchDataManager.setRecommendEngineUrl(searchEngineUrl);
                }
                String searchEngineName = recommendEngine.getSearch_engine_name();
                if (!TextUtils.isEmpty(searchEngineName)) {
                    searchDataManager.setRecommendEngineName(searchEngineName);
                }
                searchDataManager.setRecommendEngineToggle(recommendEngine.isToggle());
            }
        }
    }

    private void saveCommonConf(CommonConfBean oldBean, CommonConfBean newBean, String name) {
        CommonConfBean commonConf;
        // With no stored row, the server bean is saved as is. Otherwise only last_ut, api_url and
        // api_method are copied onto the stored bean, which keeps its id and its other fields.
        if (oldBean == null) {
            commonConf = newBean;
        } else {
            commonConf = oldBean;
            commonConf.setLast_ut(newBean.getLast_ut());
            commonConf.setApi_url(newBean.getApi_url());
            commonConf.setApi_method(newBean.getApi_method());
        }
        SDataBaseCenter.getInstance().getCommonConfManager().insertItemSafely(commonConf, commonConf.getId());
    }

    private void saveWebAddChannel(String webAddChannelJson) {
        WebAddChannelModel webAddChannelModel = JSON.parseObject(webAddChannelJson, WebAddChannelModel.class);
        FileUtils.saveObject(context, webAddChannelModel, "web_add_channel_model");
    }

    private void saveShortcuts(String shortcutsJson) {
        ShortcutModel shortcutModel = JSON.parseObject(shortcutsJson, ShortcutModel.class);
        if (shortcutModel != null) {
            // A missing or empty list leaves the table, the count and the toggle all unchanged, so
            // those values only change together with a new list.
            if (shortcutModel.getShortcutList() != null && !shortcutModel.getShortcutList().isEmpty()) {
                SDataBaseCenter.getInstance().getShortcutConfigManager().saveAll(shortcutModel.getShortcutList());
                CacheUtils.putInt(context, "shortcut_ume_count", shortcutModel.getUmeCount());
                CacheUtils.putBoolean(context, "shortcut_toggle", shortcutModel.isToggle());
            }
        }
    }

    private void saveSearchDirect(String searchDirectJson) {
        SearchDirectModel searchDirectModel = JSON.parseObject(searchDirectJson, SearchDirectModel.class);
        if (searchDirectModel != null) {
            // As with shortcuts, the toggle is written only when a non-empty list arrives with it.
            if (searchDirectModel.getSearchDirectList() != null && !searchDirectModel.getSearchDirectList().isEmpty()) {
                SDataBaseCenter.getInstance().getSearchDirectManager().saveAll(searchDirectModel.getSearchDirectList());
                CacheUtils.putBoolean(context, "search_direct_toggle", searchDirectModel.isToggle());
            }
        }
    }

    private void saveRecommendation(String recommendationJson) {
        RecommendConfModel recommendConfModel = JSON.parseObject(recommendationJson, RecommendConfModel.class);
        if (recommendConfModel != null) {
            // The toggle, max show times and interval days are written only alongside a non-empty
            // recommendation list.
            if (recommendConfModel.getRecommendationList() != null && !recommendConfModel.getRecommendationList().isEmpty()) {
                SDataBaseCenter.getInstance().getRecommendConfManager().saveAll(recommendConfModel.getRecommendationList());
                CacheUtils.putBoolean(context, "recommendation_toggle", recommendConfModel.isToggle());
                CacheUtils.putInt(context, "recommendation_max_show_times", recommendConfModel.getMaxShowTimes());
                CacheUtils.putInt(context, "recommendation_interval_days", recommendConfModel.getIntervalDays());
            }
        }
    }

    private void saveVersionUpdate(String versionUpdate) {
        CacheUtils.putString(context, "version_update_json", versionUpdate);
    }

    private void saveNotificationWebsites(String notificationWebsites) {
        CacheUtils.putString(context, "notification_websites", notificationWebsites);
        // The string is cached before the event is posted on the main thread, so a subscriber that
        // reads notification_websites on code 101 sees the new value.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                BusEventData eventData = new BusEventData();
                eventData.setCode(101);
                AppBus.getInstance().post(eventData);
            }
        });
    }

    private void saveTools(String toolsJson) {
        ToolsModel toolsModel = JSON.parseObject(toolsJson, ToolsModel.class);
        if (toolsModel != null) {
            // A missing or empty tools list leaves the stored tools unchanged.
            if (toolsModel.getTools() != null && !toolsModel.getTools().isEmpty()) {
                SDataBaseCenter.getInstance().getToolsConfigManager().saveAll(toolsModel.getTools());
            }
        }
    }

    private void saveSearchEngines(String engines) {
        // Parse errors are caught and ignored, which leaves the stored engines as they were.
        // execute still records the item as updated afterwards.
        try {
            SearchEnginesModel searchEngines = JSON.parseObject(engines, SearchEnginesModel.class);
            if (searchEngines != null) {
                if (searchEngines.getEngines() != null && !searchEngines.getEngines().isEmpty()) {
                    SDataBaseCenter.getInstance().getEnginesConfigManager().saveAll(searchEngines.getEngines());
                }
            }
        } catch (Exception e) {
        }
    }

    private void saveSettingSearchEngines(String engines) {
        // Same pattern as saveSearchEngines, but the result goes to the settings engine table.
        try {
            SettingSearchEnginesModel searchEngines = JSON.parseObject(engines, SettingSearchEnginesModel.class);
            if (searchEngines != null) {
                if (searchEngines.getEngines() != null && !searchEngines.getEngines().isEmpty()) {
                    SDataBaseCenter.getInstance().getSettingEnginesConfigManager().saveAll(searchEngines.getEngines());
                }
            }
        } catch (Exception e) {
        }
    }

    private void saveHotSites(String hotSitesJson) {
        HotSitesModel hotSitesModel = JSON.parseObject(hotSitesJson, HotSitesModel.class);
        if (hotSitesModel != null) {
            // Only the model's url is kept, stored under hot_sites_url.
            String url = hotSitesModel.getUrl();
            CacheUtils.putString(context, "hot_sites_url", url);
        }
    }

    private void saveTopSites(String topSitesJson) {
        Log.i("TopSites=%s", topSitesJson);
        TopSiteModel topSitesModel = JSON.parseObject(topSitesJson, TopSiteModel.class);
        if (topSitesModel != null) {
            // Merges the server's top sites with the locally stored order, and stores the
            // fixed-count setting even when the site list is empty.
            ArrayList<WebSiteBean> serverTopSites = topSitesModel.getTopsites();
            int fixedCount = topSitesModel.getFixedCount();

            // Stores the server count minus one, floored at 0. For example, fixedCount 3 stores 2,
            // while 0 or a negative count stores 0.
            if (fixedCount >= 1) {
                CacheUtils.putInt(this.context, "top_sites_fixed_count", fixedCount - 1);
            } else {
                CacheUtils.putInt(this.context, "top_sites_fixed_count", 0);
            }
            if (serverTopSites != null && !serverTopSites.isEmpty()) {
                WebSitesConfigManager websitesConfigManger = SDataBaseCenter.getInstance().getWebsitesConfigManger();
                ArrayList<WebSiteBean> localTopSites = (ArrayList<WebSiteBean>) websitesConfigManger.getAll();
                // With no local list, the server list is saved exactly as received. Otherwise it
                // is merged with the local order below.
                if (localTopSites != null && localTopSites.size() > 0) {
                    // 固定的站点排在最前面
                    ArrayList<WebSiteBean> sites = new ArrayList<>();
                    // The first fixedCount server sites go first, but only when fixedCount is
                    // between 1 and the list size. For example, fixedCount 5 with 4 server sites
                    // takes none as fixed.
                    if (fixedCount != 0 && fixedCount <= serverTopSites.size()) {
                        for (int i = 0; i < fixedCount; i++) {
                            sites.add(serverTopSites.get(i));
                        }
                    }
                    int directUrlSize = sites.size();
                    if (directUrlSize > 0) {
                        for (int i = 0; i < directUrlSize; i++) {
                            // Removing them by equals keeps them from being added a second time by
                            // the addAll at the end.
                            serverTopSites.remove(sites.get(i));
                        }
                    }

                    // Walks the local list in stored order. Self-added sites stay in place. Any
                    // other local site stays only if the server still lists its URL, and then the
                    // server's copy is used; local sites the server no longer lists are dropped.
                    int localSize = localTopSites.size();
                    for (int i = 0; i < localSize; i++) {
                        WebSiteBean oldTopSite = localTopSites.get(i);
                        if (oldTopSite != null) {
                            if (oldTopSite.getIsSelfAdded() != null && oldTopSite.getIsSelfAdded()) {
                                sites.add(oldTopSite);
                            } else {
                                int j = indexOfUrl(oldTopSite.getUrl(), serverTopSites);
                                if (j != -1) {
                                    sites.add(serverTopSites.get(j));
                                    // Removing the match stops it from being appended again at the
                                    // end, and makes a second local entry with the same URL miss.
                                    serverTopSites.remove(j);
                                }
                            }
                        }
                    }
                    // Unmatched server sites go last. Example: fixed 1, server [A,B,C,D], local
                    // [C, self-added X, E] gives [A, C, X, B, D], and E is dropped.
                    sites.addAll(serverTopSites);

                    int len = sites.size();
                    for (int i = 0; i < len; i++) {
                        // Sort and id are reassigned from the final position, so both run from 0
                        // to n-1 in display order.
                        sites.get(i).setSort(i);
                        sites.get(i).setId((long) i);
                    }

                    WebSiteBean siteBean = sites.get(0);
                    // A leading entry with this placeholder URL is removed after numbering, so in
                    // that case the saved sorts start at 1.
                    if (siteBean != null && "http://addtopsite_protocol".equals(siteBean.getUrl())) {
                        sites.remove(siteBean);
                    }
                    // 需要复制到数据库的
                    SDataBaseCenter.getInstance().getWebsitesConfigManger().save(sites);

                } else {
                    websitesConfigManger.save(serverTopSites);
                }
            }
        }
    }

    /**
     * Runs on the caller's thread and makes one blocking updateData call per item that passes the
     * checks. Items are processed in list order.
     */
    public void execute(ArrayList<CommonConfBean> commonConfBeans, final OperatorChangeObserver
            operatorChangeObserver) {

        for (CommonConfBean temp : commonConfBeans) {
            // Items without a name or URL are skipped and not recorded.
            if (temp == null || TextUtils.isEmpty(temp.getName()) || TextUtils.isEmpty(temp
                    .getApi_url())) {
                continue;
            }
            String dbKey = temp.getName();
            String apiUrl = temp.getApi_url();
            long serverLastUt = temp.getLast_ut();
            /*
             * 读取本地存储的每个配置项的上一次更新信息，如果已经存在该配置项，同时ut相等，则不进行请求
             */
            CommonConfBean localConfBean = SDataBaseCenter.getInstance().getCommonConfManager()
                    .queryItemByName(dbKey);
            // Up to date means the stored last_ut is at least the server's. cards_manager is
            // exempt: it is never recorded below, so it is fetched every round.
            if (localConfBean != null && localConfBean.getLast_ut() >= serverLastUt) {
                if (!"cards_manager".equals(dbKey)) {
                    continue;
                }
            }
            // 发送api，返回数据
            String responseData = null;
            // These names belong to executeDirectFromLocalServer (topsites only when isMXmcc).
            // imsi is fetched by neither loop.
            if (requestImpl != null) {
                if (Identity.getInstance().isMXmcc(context) && "topsites".equals(dbKey)) {
                    continue;
                }
                if ("imsi".equals(dbKey)) {
                    continue;
                }
                if ("search_direct".equals(dbKey)) {
                    continue;
                }

                if ("recommendation".equals(dbKey)) {
                    continue;
                }

                if ("start_main_page".equals(dbKey) || "default_search_engine".equals(dbKey)) {
                    continue;
                }

                // A null or empty result skips both the save and the last_ut record, so the item
                // is retried in the next round.
                responseData = requestImpl.updateData(dbKey, apiUrl);
            }

            if (!TextUtils.isEmpty(responseData)) {
                switch (dbKey) {
                    case "version_update": {
                        saveVersionUpdate(responseData);
                        break;
                    }
                    case "tools": {
                        saveTools(responseData);
                        break;
                    }
                    case "searchengines": {
                        saveSearchEngines(responseData);
                        break;
                    }
                    case "setting_searchengines": {
                        saveSettingSearchEngines(responseData);
                        break;
                    }
                    case "topsites": {
                        saveTopSites(responseData);
                        break;
                    }
                    case "hotsites": {
                        saveHotSites(responseData);
                        break;
                    }
                    case "notification_websites":
                        saveNotificationWebsites(responseData);
                        break;

                    case "operator_config":
                        saveOperatorConfig(responseData);
                        break;

                    case "shortcut":
                        saveShortcuts(responseData);
                        break;

                    case "web_add_channel":
                        saveWebAddChannel(responseData);
                        break;

                    case "ad_config":
                        // Code 304 is posted from this thread after AdServer receives the data.
                        // The notification event, by contrast, is posted on the main thread.
                        AdServer.asyncServerData(context, responseData);
                        BusEventData eventData = new BusEventData();
                        eventData.setCode(304);
                        AppBus.getInstance().post(eventData);
                        break;
                    case "sdk_config":
                        SDKSwitchUtils.asyncServerData(context, responseData);
                        break;

                    case "recommend_engine": {
                        saveRecommendEngine(context, responseData);
                        break;
                    }
                    case "cards_manager": {
                        // The cards data is cached but the item is never recorded, which matches
                        // its exemption from the last_ut check above.
                        HomeDataManager.cardsDataCache(context, responseData);
                        break;
                    }
                    // Names without a case are still recorded below, so they are not fetched again
                    // until the server's last_ut rises.
                    default:
                        break;
                }
                if (!"cards_manager".equals(dbKey)) {
                    saveCommonConf(localConfBean, temp, dbKey);
                }
            }
        }
    }

    //direct check ut by self
    public void executeDirectFromLocalServer(ArrayList<CommonConfBean> commonConfBeans, final OperatorChangeObserver
            operatorChangeObserver) {

        // Unlike execute, items without an api_url still reach the last_ut check, and no name is
        // exempt from that check.
        for (CommonConfBean temp : commonConfBeans) {
            if (temp == null || TextUtils.isEmpty(temp.getName())) {
                continue;
            }
            String dbKey = temp.getName();
            String apiUrl = temp.getApi_url();
            long serverLastUt = temp.getLast_ut();
            /*
             * 读取本地存储的每个配置项的上一次更新信息，如果已经存在该配置项，同时ut相等，则不进行请求
             */
            CommonConfBean localConfBean = SDataBaseCenter.getInstance().getCommonConfManager()
                    .queryItemByName(dbKey);
            if (localConfBean != null && localConfBean.getLast_ut() >= serverLastUt) {
                continue;
            }
            // 发送api，返回数据
            String responseData = null;
            if (requestImpl != null) {
                switch (dbKey) {
                    case "topsites": {
                        // topsites is handled here only under isMXmcc, which is exactly the case
                        // execute skips. Code 295 is posted after both the sites and the record
                        // are saved.
                        if (Identity.getInstance().isMXmcc(context)) {
                            responseData = requestImpl.updateData(dbKey, apiUrl);
                            if (!TextUtils.isEmpty(responseData)) {
                                saveTopSites(responseData);
                                saveCommonConf(localConfBean, temp, dbKey);
                                BusEventData eventData = new BusEventData();
                                eventData.setCode(295);
                                AppBus.getInstance().post(eventData);
                            }
                        }
                        break;
                    }
                    // Each remaining case follows the same order: fetch, save the data, then
                    // record the bean. An empty response leaves the item to be retried.
                    case "search_direct":
                        responseData = requestImpl.updateData(dbKey, apiUrl);
                        if (!TextUtils.isEmpty(responseData)) {
                            saveSearchDirect(responseData);
                            saveCommonConf(localConfBean, temp, dbKey);
                        }
                        break;

                    case "recommendation":
                        responseData = requestImpl.updateData(dbKey, apiUrl);
                        if (!TextUtils.isEmpty(responseData)) {
                            saveRecommendation(responseData);
                            saveCommonConf(localConfBean, temp, dbKey);
                        }
                        break;

                    case "start_main_page":
                        responseData = requestImpl.updateData(dbKey, apiUrl);
                        if (!TextUtils.isEmpty(responseData)) {
                            // The observer is forwarded so changes to the start and home pages can
                            // be reported.
                            saveStartMainPage(responseData, operatorChangeObserver);
                            saveCommonConf(localConfBean, temp, dbKey);
                        }
                        break;

                    case "default_search_engine":
                        responseData = requestImpl.updateData(dbKey, apiUrl);
                        if (!TextUtils.isEmpty(responseData)) {
                            // The observer is forwarded so a change of default engine name can be
                            // reported.
                            saveDefaultSearchEngine(responseData, operatorChangeObserver);
                            saveCommonConf(localConfBean, temp, dbKey);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void initTest(Context context) {
        // Loads the bundled recommendation.json and search_direct.json from assets through the
        // same savers. This bypasses the network and the last_ut record.
        String recommendation = AssetsUtil.getStringFromAssetsFile(context, "recommendation.json");
        saveRecommendation(recommendation);
        String searchDirectSites = AssetsUtil.getStringFromAssetsFile(context, "search_direct.json");
        saveSearchDirect(searchDirectSites);
    }

    public void saveDefaultSearchEngine(String data, OperatorChangeObserver observer) {
        SearchEngineBean searchEngineBean = JSON.parseObject(data, SearchEngineBean.class);
        if (searchEngineBean != null) {
            String engineName = searchEngineBean.getName();
            // The observer is told, and the name remembered, only when the name differs from the
            // last stored one and an observer exists. With a null observer the name is not
            // remembered, so a later call with an observer still reports it. The raw JSON is
            // cached whenever the name is non-null.
            if (engineName != null) {
                if (!TextUtils.equals(engineName, CacheUtils.getString(context, "original_restore_default_search_engine", null))
                        && observer != null) {
                    observer.onEngineNameChange(engineName);
                    CacheUtils.putString(context, "original_restore_default_search_engine", engineName);
                }
                CacheUtils.putString(context, "default_search_engine_json", data);
            }
        }
    }

    public void saveOperatorConfig(String data) {
        try {
            OperatorConfigBean operatorConfigBean = JSON.parseObject(data, OperatorConfigBean.class);
            // Cached only when the home page URL and the search engine name are present. A missing
            // homePage or searchEngine object throws inside the try; the exception is ignored and
            // the previous JSON stays.
            if (operatorConfigBean != null && operatorConfigBean.getHomePage().getUrl() != null && operatorConfigBean.getSearchEngine().getName() != null) {
                CacheUtils.putString(context, "operator_config_json_new", data);
            }
        } catch (Exception e) {
        }
    }

    public void saveStartMainPage(String data, OperatorChangeObserver observer) {
        Log.i("startMainPage=%s", data);
        StartMainPageBean startMainPageBean = JSON.parseObject(data, StartMainPageBean.class);
        if (startMainPageBean != null) {
            // At least one of homePage or newWindowPage is required. On each accepted update, the
            // observer receives the home page URL, which may be null.
            if (startMainPageBean.getHomePage() != null || startMainPageBean.getNewWindowPage() != null) {
                String startUrl = startMainPageBean.getHomePage() != null ? startMainPageBean.getHomePage().getUrl() : null;
                if (observer != null) {
                    observer.onStartUrlChange(startUrl);
                }
                String homepageUrl = null;
                if (startMainPageBean.getNewWindowPage() != null) {
                    homepageUrl = startMainPageBean.getNewWindowPage().getUrl();
                }
                String cacheHomepageUrl = CacheUtils.getString(this.context, "original_default_homepage_url", null);
                // The newWindowPage URL is compared with the last one cached. Only a change,
                // including to or from null, is reported. It is stored even without an observer.
                if (!TextUtils.equals(cacheHomepageUrl, homepageUrl)) {
                    if (observer != null) {
                        observer.onHomePageChange(homepageUrl);
                    }
                    CacheUtils.putString(this.context, "original_default_homepage_url", homepageUrl);
                }
                CacheUtils.putString(context, "start_main_json", data);
            }
        }
    }

    public void setRequestImpl(IRequest impl) {
        requestImpl = impl;
    }

}
