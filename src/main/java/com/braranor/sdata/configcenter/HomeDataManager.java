/*
 * Collects the browser's home-screen configuration and hands it to callers: operator settings,
 * start and new-window pages, the default search engine, content cards, top sites, tools, desktop
 * shortcuts and recommendations. Most data follows the same fallback chain. It tries a serialized
 * file or a CacheUtils preference first, then the tables reached through SDataBaseCenter, and
 * finally a bundled JSON asset chosen by the operator string from Identity. Instance fields hold
 * the parsed operator config, start page, search engine and hot words, so the page and engine
 * getters return null until getOperatorConfig or setOperatorConfigBean has run. Several loaders
 * run on ThreadPoolManager threads and write these fields or the tables without any locking here.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.FileUtils;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.configmanager.BaseConfigManager;
import com.braranor.sdata.configmanager.CardsConfigManager;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sdata.configmanager.WebSitesConfigManager;
import com.braranor.sdata.db.Cards;
import com.braranor.sdata.db.RecommendConfBean;
import com.braranor.sdata.db.ShortcutBean;
import com.braranor.sdata.db.ToolsBean;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sdata.model.HomePageBean;
import com.braranor.sdata.model.HotSitesModel;
import com.braranor.sdata.model.ManagerCardsModel;
import com.braranor.sdata.model.NewWindowPageBean;
import com.braranor.sdata.model.OperatorConfigBean;
import com.braranor.sdata.model.SearchEngineBean;
import com.braranor.sdata.model.SearchHotModel;
import com.braranor.sdata.model.StartMainPageBean;
import com.braranor.sdata.model.ToolsModel;
import com.braranor.sdata.model.TopSiteModel;
import com.braranor.sdata.model.WebAddChannelModel;
import com.braranor.sdata.util.DefBrowserUtils;
import com.braranor.sdata.util.ShortcutUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class HomeDataManager {

    /**
     * File name passed to FileUtils.readObject for a serialized OperatorConfigBean; in
     * loadOperatorConfig it takes priority over the OPERATOR_CONFIG_JSON preference and the asset.
     */
    public static final String OPERATOR_CONFIG = "operator_config";
    public static final String OPERATOR_CONFIG_JSON = "operator_config_json";//运营商配置的key值
    /**
     * Read only on launches after the first; when present, its JSON replaces the whole file,
     * preference and asset chain of loadOperatorConfig.
     */
    public static final String OPERATOR_CONFIG_JSON_NEW = "operator_config_json_new";//运营商配置的key值

    /**
     * Parsed into searchEngine on launches after the first; a non-null result wins over the
     * operator config's engine in getDefaultSearchEngine.
     */
    public static final String DEFAULT_SEARCH_ENGINE_JSON = "default_search_engine_json";
    /**
     * Parsed into startMainPage on launches after the first; a non-null result wins over
     * operatorConfig in the home and new-window page getters.
     */
    public static final String START_MAIN_JSON = "start_main_json";
    public static final String ZTE_INTERNATIONAL = "ZTE_international";//定义ZTE_国际商新运营商，给他加个标识
    /**
     * Set only by getHotWords' default callback or by setSearchHots; stays null until a non-empty
     * result arrives.
     */
    private List<SearchHotModel.SearchHotBean> searchHots;
    private OperatorConfigBean operatorConfig;
    private StartMainPageBean startMainPage;
    private SearchEngineBean searchEngine;
    /**
     * Filled lazily by getRecommendation and never re-read from the database once non-null.
     */
    List<RecommendConfBean> recommendConfigs;

    /**
     * Written by a pool thread started in the constructor, so it is null until that read finishes,
     * or for good if the file holds another type.
     */
    private WebAddChannelModel webAddChannel;

    /**
     * Returns at once; the channel model is loaded in the background.
     */
    public HomeDataManager(Context context) {
        loadWebAddChannel(context);
    }

    private void loadWebAddChannel(final Context context) {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // Any object that is not a WebAddChannelModel, including null, is ignored and
                // leaves the field unchanged.
                Serializable object = FileUtils.readObject(context, "web_add_channel_model");
                if (object instanceof WebAddChannelModel) {
                    webAddChannel = (WebAddChannelModel) object;
                }
            }
        });
    }

    /**
     * The current row count is used both as the first constructor value and, cast to int, as the
     * fifth, so with 5 stored sites both are 5 for the new entry. The url goes through
     * URLUtils.addUrlHeader before it is stored.
     */
    public static WebSiteBean addTopSite(String title, String url, String favicon) {
        WebSitesConfigManager websitesConfigManger = SDataBaseCenter.getInstance().getWebsitesConfigManger();
        long count = websitesConfigManger.getCount();
        WebSiteBean bean = new WebSiteBean(count, title, URLUtils.addUrlHeader(url), favicon, (int) count, true, 0, null, 0);
        websitesConfigManger.insertItem(bean);
        return bean;
    }

    /**
     * initShortcut compares the returned number against the shortcut_ume_count limit; the context
     * argument is not used.
     */
    public int getAlreadyAdd(Context context) {
        return SDataBaseCenter.getInstance().getShortcutConfigManager().getIsAdd(true);
    }

    /**
     * 加载运营商配置信息
     */
    public void getOperatorConfig(Context context, String oper, OperatorChangeObserver observer) {
        // A null or empty operator becomes "ume". The observer receives that value, and the asset
        // fallback then reads operator_config/ume.json.
        if (TextUtils.isEmpty(oper)) {
            oper = "ume";
        }
        // The flag is false only until the first call sets it, so the first launch always runs the
        // full loader and its observer callbacks. Later launches prefer the cached new JSON and
        // also read the start page and engine preferences.
        if (!CacheUtils.getBoolean(context, "start_app_normal_0109", false)) {
            loadOperatorConfig(context, oper, observer);
            CacheUtils.putBoolean(context, "start_app_normal_0109", true);
        } else {
            String jsonnew = CacheUtils.getString(context, OPERATOR_CONFIG_JSON_NEW, null);
            if (jsonnew != null) {
                // This path replaces operatorConfig directly and sends no start-page, home-page or
                // engine callbacks to the observer.
                operatorConfig = com.alibaba.fastjson.JSON.parseObject(jsonnew, OperatorConfigBean.class);
            } else {
                loadOperatorConfig(context, oper, observer);
            }
            startMainPage = com.alibaba.fastjson.JSON.parseObject(CacheUtils.getString(context, START_MAIN_JSON, null), StartMainPageBean.class);
            searchEngine = com.alibaba.fastjson.JSON.parseObject(CacheUtils.getString(context, DEFAULT_SEARCH_ENGINE_JSON, null), SearchEngineBean.class);
        }

        // Runs on every path, after the config fields are set, with the possibly defaulted
        // operator string.
        if (observer != null) {
            observer.onInitDataAfter(oper);
        }
    }

    /**
     * Tries the serialized file, then the OPERATOR_CONFIG_JSON preference, then the operator's
     * asset, and afterwards pushes the start page, home page and engine name to the observer.
     */
    private void loadOperatorConfig(Context context, String oper, OperatorChangeObserver observer) {
        Serializable object = FileUtils.readObject(context, OPERATOR_CONFIG);
        // The instanceof test alone already rejects null.
        if (object != null && object instanceof OperatorConfigBean) {
            operatorConfig = (OperatorConfigBean) object;

            // When no new-window page is set, one is built from the home page's url and type. If
            // the home page is also null, an empty bean is stored, so getNewWindowPage is non-null
            // from here on.
            if (operatorConfig.getNewWindowPage() == null) {
                NewWindowPageBean pageBean = new NewWindowPageBean();
                HomePageBean homePage = operatorConfig.getHomePage();

                if (homePage != null) {
                    pageBean.setUrl(homePage.getUrl());
                    pageBean.setType(homePage.getType());
                }
                operatorConfig.setNewWindowPage(pageBean);
            }
        } else {
            String json = CacheUtils.getString(context, OPERATOR_CONFIG_JSON, null);
            if (TextUtils.isEmpty(json)) {
                //如果没有缓存到内存，就去assets下找，一定要有一个兜底的内容
                StringBuffer path = new StringBuffer();
                // For oper "ume" this builds "operator_config/ume.json"; the asset is the last
                // source that can supply a config.
                path.append("operator_config/").append(oper).append(".json");
                json = AssetsUtil.getStringFromAssetsFile(context, path.toString());
            }
            // operatorConfig can still end up null if parsing yields nothing, and every observer
            // block below checks for that.
            operatorConfig = com.alibaba.fastjson.JSON.parseObject(json, OperatorConfigBean.class);
        }
        //本地文件设置起始页面
        if (!Identity.getInstance().isZTEInternationalCover()) {
            if (observer != null && operatorConfig != null) {
                HomePageBean homePageBean = operatorConfig.getHomePage();
                String startPage = homePageBean != null ? homePageBean.getUrl() : null;
                observer.onStartUrlChange(startPage);
            }

            if (observer != null && operatorConfig != null) {
                NewWindowPageBean windowPageBean = operatorConfig.getNewWindowPage();
                String homeUrl = windowPageBean != null ? windowPageBean.getUrl() : null;
                // The new-window page url, not the home page url, is reported as the home page.
                observer.onHomePageChange(homeUrl);
                // The url is stored even when it is null.
                CacheUtils.putString(context, "original_default_homepage_url", homeUrl);
            }
        }
        if (observer != null && operatorConfig != null && operatorConfig.getSearchEngine() != null) {
            String engineName = operatorConfig.getSearchEngine().getName();
            String backupName = CacheUtils.getString(context, "original_restore_default_search_engine", null);
            // The engine callback fires only when the name differs from the one last saved. With
            // "A" saved, config "A" does nothing, while config "B" fires the callback and saves
            // "B".
            if (!TextUtils.isEmpty(engineName) && !engineName.equals(backupName)) {
                observer.onEngineNameChange(operatorConfig.getSearchEngine().getName());
                CacheUtils.putString(context, "original_restore_default_search_engine", operatorConfig.getSearchEngine().getName());
            }
        }
    }

    /**
     * Returns null when no config is loaded or it has no bookmarks.
     */
    public OperatorConfigBean.BookMarksBean getOperatorBookMark() {
        if (operatorConfig != null && operatorConfig.getBookMarks() != null) {
            return operatorConfig.getBookMarks();
        }
        return null;
    }

    /**
     * Returns before the write; parsing and storing happen on a pool thread.
     */
    public static void cardsDataCache(final Context context, final String str) {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                saveCardsConfig(context, str);
            }
        });
    }

    /**
     * Also called synchronously by getManageCards to seed the table from an asset.
     */
    private static void saveCardsConfig(Context context, String json) {
        try {
            ManagerCardsModel managerCardsModel = com.alibaba.fastjson.JSON.parseObject(json, ManagerCardsModel.class);
            if (managerCardsModel != null) {
                Long lastUpdateTime = CacheUtils.getLong(context, "cards_manager_update_time", -1l);
                long timestamp = managerCardsModel.getTimestamp();
                // The stored time defaults to -1, so the first payload with timestamp 0 or more is
                // accepted, and a payload with an equal or older timestamp is skipped. The time is
                // saved before the cards are inserted.
                if (timestamp > lastUpdateTime) {
                    CacheUtils.putLong(context, "cards_manager_update_time", timestamp);
                    List<ManagerCardsModel.CardsBean> cardList = managerCardsModel.getCards();
                    // A missing card list makes size() throw; the catch below only logs it.
                    int size = cardList.size();
                    for (int i = 0; i < size; i++) {
                        ManagerCardsModel.CardsBean bean = cardList.get(i);
                        if (bean != null) {
                            //设置默认浏览器的开关
                            if ("Default".equals(bean.getId())) {
                                CacheUtils.putBoolean(context, "cards_activity_toggle", bean.isToggle());
                            }
                            // Every non-null card is passed to insertCardItem with all of its
                            // fields.
                            SDataBaseCenter.getInstance().getCardsConfigManager().insertCardItem(bean.getId(),
                                    bean.getSort(), bean.getName(), bean.isSupport(), bean.isToggle(), bean.getTimeStampItem(), bean.getImageWidth(),
                                    bean.getImageHeight(), bean.getClassifyIndex(), bean.getClassifyCount(), bean.isTitleToggle(),
                                    bean.getUrl(), bean.getImageUrl(), bean.getImageType());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or storage exception is only logged, and nothing is rethrown to the
            // caller.
            UmeLogger.i("json parser error = %s", e.getMessage());
        }
    }

    /**
     * The start page from preferences wins over the operator config; the result is null when
     * neither is loaded.
     */
    public HomePageBean getHomePageBean() {
        HomePageBean homePage = null;
        if (startMainPage != null) {
            homePage = startMainPage.getHomePage();
        } else if (operatorConfig != null) {
            homePage = operatorConfig.getHomePage();
        }
        return homePage;
    }

    /**
     * Uses the same precedence as getHomePageBean: startMainPage first, then operatorConfig,
     * otherwise null.
     */
    public NewWindowPageBean getNewWindowPageBean() {
        NewWindowPageBean newWindowPage = null;
        if (startMainPage != null) {
            newWindowPage = startMainPage.getNewWindowPage();
        } else if (operatorConfig != null) {
            newWindowPage = operatorConfig.getNewWindowPage();
        }
        return newWindowPage;
    }

    /**
     * The engine parsed from preferences wins; otherwise the operator config's engine is used, or
     * null when neither exists.
     */
    public SearchEngineBean getDefaultSearchEngine() {
        SearchEngineBean engineBean = null;
        if (searchEngine != null) {
            engineBean = searchEngine;
        } else if (operatorConfig != null) {
            engineBean = operatorConfig.getSearchEngine();
        }
        return engineBean;
    }

    public OperatorConfigBean.SettingsBean getOperatorConfigSettings() {
        return operatorConfig != null ? operatorConfig.getSettings() : null;
    }

    public boolean getShortCutToggle(Context context) {
        // Defaults to false, so no shortcuts are created until the preference is set.
        return CacheUtils.getBoolean(context, "shortcut_toggle", false);
    }

    public boolean getRecommendationToggle(Context context) {
        return CacheUtils.getBoolean(context, "recommendation_toggle", false);
    }

    public int getDelayDays(Context context) {
        // Defaults to 1 day when unset.
        return CacheUtils.getInt(context, "recommendation_interval_days", 1);
    }

    public int getMaxCount(Context context) {
        // Defaults to 3 when unset.
        return CacheUtils.getInt(context, "recommendation_max_show_times", 3);
    }

    public static void getAdConfiguration(Context context) {
    }

    public int getShortCutUmeCount(Context context) {
        // Defaults to 0, which means initShortcut adds no shortcut for this app's own package.
        return CacheUtils.getInt(context, "shortcut_ume_count", 0);
    }

    /**
     * A cached url is used first. Otherwise the url comes from the hot_sites.json asset, and a
     * missing asset or any parse failure yields null.
     */
    public static String getHotSites(Context context) {
        String url = CacheUtils.getString(context, "hot_sites_url", null);
        if (TextUtils.isEmpty(url)) {
            HotSitesModel hotSitesModel = null;
            try {
                String json = AssetsUtil.getStringFromAssetsFile(context, "hot_sites.json");
                hotSitesModel = com.alibaba.fastjson.JSON.parseObject(json, HotSitesModel.class);
                url = hotSitesModel.getUrl();
            } catch (Exception e) {
                e.printStackTrace();
                url = null;
            }
        }
        return url;
    }

    /**
     * With no callback given, a default one stores non-empty results in searchHots. It ignores
     * empty lists, parse errors and failures, so earlier hot words are kept.
     */
    public void getHotWords(Context context, StringCallback callback) {
        if (callback == null) {
            callback = new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        SearchHotModel model = com.alibaba.fastjson.JSON.parseObject(response, SearchHotModel.class);
                        if (model != null) {
                            List<SearchHotModel.SearchHotBean> result = model.getResults();
                            if (result != null && result.size() > 0) {
                                searchHots = result;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int status, String error) {

                }
            };
        }
        String country = PhoneInfo.getInstance(context).getCountry(context);
        String trendsUrlTemplate = "https://trends.example/api/v1/trends?type={type}&c={country}";
        // {type} is always 1 and {country} is the device country from PhoneInfo.
        String trendsUrl = trendsUrlTemplate.replace("{type}", "1").replace("{country}", country);
        HttpRequest.getInstance().getForString(trendsUrl, callback);
    }

    /**
     * Runs on a pool thread and drives the "Default" card from the cards_activity_toggle flag.
     * When the flag is on, the card's support and toggle are both true only if this app is not
     * already the default browser, and both false if it is. When the flag is off, only support is
     * cleared and the toggle is left unchanged.
     */
    public void initDefBrowser(final Context context) {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                //卡片设置默认浏览器卡片根据设置控制自己的显示
                CardsConfigManager cardsConfigManager = SDataBaseCenter.getInstance().getCardsConfigManager();
                if (cardsConfigManager == null) {
                    return;
                }
                boolean toggle = CacheUtils.getBoolean(context, "cards_activity_toggle", false);
                if (toggle) {
                    //判断是否默认浏览器，如果已经是默认浏览器了，就不要再显示这个卡片了
                    if (DefBrowserUtils.isBrowserDefault(context)) {
                        cardsConfigManager.updateCardSupportByName("Default", false);
                        cardsConfigManager.updateCardToggleByName("Default", false);
                    } else {
                        cardsConfigManager.updateCardSupportByName("Default", true);
                        cardsConfigManager.updateCardToggleByName("Default", true);
                    }
                } else {
                    cardsConfigManager.updateCardSupportByName("Default", false);
                }
            }
        });
    }

    public List<Cards> getManageCards(Context context) {
        String path;
        String oper = Identity.getInstance().getOper();
        if (!TextUtils.isEmpty(oper)) {
            // One exact operator id gets its own asset, ids starting with "adsdk_na" get another,
            // and all other ids, as well as an empty one, use the general cards_manager.json.
            if ("Mexico_Telcel".equals(oper)) {
                path = "operator_cards/Mexico_cards_manager.json";
            } else if (oper.startsWith("adsdk_na")) {
                path = "operator_cards/cume_sdk.json";
            } else {
                path = "operator_cards/cards_manager.json";
            }
        } else {
            path = "operator_cards/cards_manager.json";
        }
        CardsConfigManager cardsConfigManager = SDataBaseCenter.getInstance().getCardsConfigManager();
        ArrayList<Cards> cardsArrayList = (ArrayList<Cards>) cardsConfigManager.getAll();
        //查询一次表，如果有内容就用，没有内容就用默认的卡片配置
        if (cardsArrayList == null || cardsArrayList.isEmpty()) {
            String cardsConfig = AssetsUtil.getStringFromAssetsFile(context, path);
            if (!TextUtils.isEmpty(cardsConfig)) {
                saveCardsConfig(context, cardsConfig);
                cardsArrayList = (ArrayList<Cards>) cardsConfigManager.getAll();
            }
        }

        //在这里需要一个排序的功能
        if (cardsArrayList != null && !cardsArrayList.isEmpty()) {
            // Sorts in place in ascending getSort order, so sorts 3, 1, 2 come back as 1, 2, 3.
            Collections.sort(cardsArrayList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((Cards) o1).getSort() - ((Cards) o2).getSort();
                }
            });
        }

        return cardsArrayList;
    }

    public List<SearchHotModel.SearchHotBean> getSearchHots() {
        return searchHots;
    }

    public void setSearchHots(List<SearchHotModel.SearchHotBean> searchHots) {
        this.searchHots = searchHots;
    }

    public List<RecommendConfBean> getRecommendation() {
        if (recommendConfigs == null) {
            // The first non-null result is kept for the lifetime of this manager.
            recommendConfigs = SDataBaseCenter.getInstance().getRecommendConfManager().getAll();
        }
        return recommendConfigs;
    }

    /**
     * Sets the last show time and count on the given bean and writes it back; a null item is
     * ignored.
     */
    public void updateRecommend(long time, int count, RecommendConfBean item) {
        if (item != null) {
            item.setLastShowTime(time);
            item.setShowCount(count);
            SDataBaseCenter.getInstance().getRecommendConfManager().updateItem(item);
        }
    }

    /**
     * Runs on a pool thread and does nothing while the shortcut toggle is off. Items already
     * marked as added are skipped.
     */
    public void initShortcut(final Context context) {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                boolean shortCutToggle = getShortCutToggle(context);
                if (shortCutToggle) {
                    List<ShortcutBean> shortcutItems = getShortcutList();
                    int count;
                    if (shortcutItems != null && !shortcutItems.isEmpty()) {
                        String packageName = context.getPackageName();
                        int shortCutUmeCount = getShortCutUmeCount(context);
                        for (ShortcutBean item : shortcutItems) {
                            if (item != null) {
                                if (item.getIsAdded() != null && item.getIsAdded()) {
                                    //已经添加过了
                                    continue;
                                }
                                String itemPk = item.getPackageName();
                                // Shortcuts for this app's own package are capped. The added count
                                // is queried again for each item, and addShortcut marks successes
                                // in the table, so with a limit of 2 and 1 already added, only one
                                // more is created.
                                if (!TextUtils.isEmpty(itemPk) && itemPk.equals(packageName)) {
                                    count = getAlreadyAdd(context);
                                    if (count < shortCutUmeCount) {
                                        addShortcut(context, item);
                                    }
                                } else {
                                    addShortcut(context, item);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Blocks the calling thread on Glide's FutureTarget.get() to fetch the icon at its original
     * size, so it is only called from initShortcut's pool thread. The desktop is checked by title
     * first.
     */
    private void addShortcut(final Context context, ShortcutBean item) {
        String title = item.getName();
        String url = item.getUrl();
        String iconUrl = item.getIcon();
        String pkName = item.getPackageName();
        //先检查桌面是否已经添加
        if (!ShortcutUtils.isShortCutExist(context, title)) {
            FutureTarget<Bitmap> submit = Glide.with(context).load(iconUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            try {
                Bitmap bitmap = submit.get();
                // The item is marked as added only after a bitmap arrives and the shortcut is
                // placed. Interrupts and load failures are printed and leave the item unmarked, so
                // a later run tries it again.
                if (bitmap != null) {
                    ShortcutUtils.addShortcutScreen(context, pkName, title, url, bitmap);
                    updateShortcut(item, true);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the flag on the bean and persists it; a null item is ignored.
     */
    public void updateShortcut(ShortcutBean item, boolean added) {
        if (item != null) {
            item.setIsAdded(added);
            SDataBaseCenter.getInstance().getShortcutConfigManager().updateItem(item);
        }
    }

    public List<ShortcutBean> getShortcutList() {
        return SDataBaseCenter.getInstance().getShortcutConfigManager().getAll();
    }

    public static void saveTopSites(List<WebSiteBean> sites) {
        WebSitesConfigManager websitesConfigManger = SDataBaseCenter.getInstance().getWebsitesConfigManger();
        websitesConfigManger.save(sites);
    }

    /**
     * Defaults to 1 until getWebSites stores the asset's fixed count.
     */
    public static int getWebSitesFixed(Context context) {
        int count = CacheUtils.getInt(context, "top_sites_fixed_count", 1);
        return count;
    }

    /**
     * Exact operator ids map to their own operator_topsites file. The international id defined
     * above maps to a shared file only when Identity.isMXmcc is true, and every other id uses
     * top_sites.json.
     */
    public static ArrayList<WebSiteBean> getWebSites(Context context) {
        StringBuffer path = new StringBuffer();
        String oper = Identity.getInstance().getOper();
        if ("Mexico_Telcel".equals(oper)) {
            path.append("operator_topsites/Mexico_Telcel.json");
        } else if ("Mexico_Telcel".equals(oper)) {
            path.append("operator_topsites/Mexico_Telcel.json");
        } else if ("MexicoTelcel_V9".equals(oper)) {
            path.append("operator_topsites/MexicoTelcel_V9.json");
        } else if ("MexicoTelcel_A6MAX".equals(oper)) {
            path.append("operator_topsites/MexicoTelcel_A6MAX.json");
        } else if ("MexicoTelcel_A520".equals(oper)) {
            path.append("operator_topsites/MexicoTelcel_A520.json");
        } else if ("MexicoTelcel_L7A".equals(oper)) {
            path.append("operator_topsites/MexicoTelcel_L7A.json");
        } else if ("MexicoTelcel_V9VITA".equals(oper)) {
            path.append("operator_topsites/MexicoTelcel_V9VITA.json");
        } else if ("MexicoTelcel_A530".equals(oper)) {
            path.append("operator_topsites/MexicoTelcel_A530.json");
        }  else if ("MexicoTelcel_V9SE".equals(oper)) {
            path.append("operator_topsites/MexicoTelcel_V9SE.json");
        } else if (ZTE_INTERNATIONAL.equals(oper) && Identity.getInstance().isMXmcc(context)) {
            path.append("operator_topsites/zte_Telcel.json");
        } else {
            path.append("operator_topsites/top_sites.json");
        }

        WebSitesConfigManager websitesConfigManger = SDataBaseCenter.getInstance().getWebsitesConfigManger();
        ArrayList<WebSiteBean> bookMarks = (ArrayList<WebSiteBean>) websitesConfigManger.getAll();
        // The asset is used only when the table is empty. Its list is saved and its fixed count
        // stored, and a missing asset, a parse error or a null model makes the method return null.
        if (bookMarks == null || bookMarks.size() <= 0) {
            try {
                final String jsonStr = AssetsUtil.getStringFromAssetsFile(context, path.toString());
                TopSiteModel topSiteModel = com.alibaba.fastjson.JSON.parseObject(jsonStr, TopSiteModel.class);
                bookMarks = topSiteModel.getTopsites();
                websitesConfigManger.save(bookMarks);
                CacheUtils.putInt(context, "top_sites_fixed_count", topSiteModel.getFixedCount());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        if (bookMarks != null && !bookMarks.isEmpty()) {
            for (int i = bookMarks.size() - 1; i >= 0; i--) {
                WebSiteBean webSiteBean = bookMarks.get(i);
                if (webSiteBean != null && "http://addtopsite_protocol".equals(webSiteBean.getUrl())) {
                    bookMarks.remove(webSiteBean);
                }
            }
        }

        return bookMarks;
    }

    /**
     * One operator id uses its own tools asset and all others use tools.json. The same
     * table-then-asset fallback applies, and a failure returns null.
     */
    public static ArrayList<ToolsBean> getTools(Context context) {
        StringBuffer path = new StringBuffer();
        String oper = Identity.getInstance().getOper();
        if ("Latin_A612".equals(oper)) {
            path.append("operator_tools/Latin_A612.json");
        } else {
            path.append("operator_tools/tools.json");
        }

        BaseConfigManager configManager = SDataBaseCenter.getInstance().getToolsConfigManager();
        ArrayList<ToolsBean> toolsList = (ArrayList<ToolsBean>) configManager.getAll();
        if (toolsList == null || toolsList.size() <= 0) {
            try {
                final String jsonStr = AssetsUtil.getStringFromAssetsFile(context, path.toString());
                ToolsModel model = com.alibaba.fastjson.JSON.parseObject(jsonStr, ToolsModel.class);
                toolsList = model.getTools();
                configManager.saveAll(toolsList);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return toolsList;
    }

    public HashMap<String, String> getWebAddChannelMap() {
        // Stays null until the background read started by the constructor has stored a model.
        if (webAddChannel == null) {
            return null;
        }
        return webAddChannel.getMaps();
    }

    /**
     * Replaces the operator config without any observer callbacks; a loaded start page or engine
     * from preferences still wins in the getters.
     */
    public void setOperatorConfigBean(OperatorConfigBean operatorConfigBean) {
        operatorConfig = operatorConfigBean;
    }
}
