/*
 * Turns typed or spoken search input into a URL and opens it, using engine URL templates and flags
 * kept in the database and the preference cache. Engine lists are read from the database and
 * seeded once from JSON assets when their table is empty. getSearchEnginesContainDefault picks the
 * default engine by cached name and writes its template to the cache under ENGINE_URL, which
 * getCurrentSearchEngineUrl then reads. A search call runs search → getSearchUrl →
 * getCurrentSearchEngineUrl → buildSearchUrl, and buildSearchUrl also records non-voice searches
 * in the history table. Recommend-engine name, URL and toggle are cached, and a missing name or
 * URL is filled from recommend_engine.json.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.ThirdUrlHandler;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.R;
import com.braranor.sdata.SearchDelegate;
import com.braranor.sdata.configmanager.BaseConfigManager;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sdata.db.EnginesBean;
import com.braranor.sdata.db.SearchDirectBean;
import com.braranor.sdata.db.SearchHotBean;
import com.braranor.sdata.db.SettingEnginesBean;
import com.braranor.sdata.model.RecommendEngineModel;
import com.braranor.sdata.model.SearchEnginesModel;
import com.braranor.sdata.model.SettingSearchEnginesModel;

import java.util.ArrayList;
import java.util.List;

public class SearchDataManager {

    /**
     * Used for every cache read and write, for assets, toasts and opening URLs.
     */
    private final Context context;
    /**
     * Cache key holding the current engine's URL template with its placeholders still in it.
     */
    public static final String ENGINE_URL = "engine_url";

    public SearchDataManager(Context context) {
        this.context = context;
    }

    private String buildSearchUrl(Context context, String engineUrl,
                                  String searchText, boolean fromVoiceSearch) {
        String searchUrl = engineUrl;
        if (URLUtils.isValidUrl(searchText)) {
            searchUrl = URLUtils.addUrlHeader(searchText);
        } else {
            if (!TextUtils.isEmpty(engineUrl)) {
                searchUrl = engineUrl.replace("{searchTerms}", Uri.encode(searchText))
                        .replace("{inputEncoding}", "UTF-8")
                        .replace("{mkt}", PhoneInfo.getInstance(context).getLanguage())
                        .replace("{device}", Build.MODEL + " " + Build.VERSION.RELEASE)
                        .replace("{country}", PhoneInfo.getInstance(context).getCountry(context))
                        .replace("{user_id}", "");

                // Only template-based, non-voice searches go into history, together with the final
                // URL built for them.
                if (!fromVoiceSearch) {
                    SDataBaseCenter.getInstance().getSearchHistoryManager().insertSearchHot(
                            context, new SearchHotBean(searchText, searchUrl));
                }
            }
        }
        return searchUrl;
    }

    /**
     * Only a non-empty URL or name overwrites the cached value, but the toggle is written whenever
     * the recommend_engine object is present. Any exception, such as malformed JSON, is printed
     * and swallowed, and whatever was already written is kept.
     */
    private void applyRecommendEngineJson(String content) {
        try {
            RecommendEngineModel model = JSON.parseObject(content,
                    RecommendEngineModel.class);
            RecommendEngineModel.RecommendEngineBean bean =
                    model.getRecommend_engine();
            if (bean != null) {
                String searchUri = bean.getSearch_uri();
                if (!TextUtils.isEmpty(searchUri)) {
                    setRecommendEngineUrl(searchUri);
                }
                String engineName = bean.getSearch_engine_name();
                if (!TextUtils.isEmpty(engineName)) {
                    setRecommendEngineName(engineName);
                }
                setRecommendEngineToggle(bean.isToggle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        SDataBaseCenter.getInstance().getSearchHistoryManager().deleteAll();
    }

    public void deleteSearchHistory(SearchHotBean searchHotBean) {
        SDataBaseCenter.getInstance().getSearchHistoryManager().deleteItem(searchHotBean);
    }

    /**
     * On the first call the cache is empty, so getSearchEnginesContainDefault runs only for its
     * side effect of caching the default engine's URL, and the value is then read again.
     */
    public String getCurrentSearchEngineUrl() {
        String engineUrl = CacheUtils.getString(context, ENGINE_URL, null);
        if (TextUtils.isEmpty(engineUrl)) {
            getSearchEnginesContainDefault();
            engineUrl = CacheUtils.getString(context, ENGINE_URL, null);
        }
        return engineUrl;
    }

    /**
     * Returns the index of the first engine whose name equals engineName, ignoring case, and 0
     * when nothing matches or any input is empty. With [Google, Bing], "bing" gives 1 and "Yahoo"
     * gives 0.
     */
    public int getDefaultSearchEnginePosition(ArrayList<SettingEnginesBean> engines, String engineName) {
        int defaultPosition = 0;

        if (engines == null || TextUtils.isEmpty(engineName) || engines.isEmpty())
            return defaultPosition;

        int size = engines.size();
        for (int i = 0; i < size; i++) {
            if (engineName.compareToIgnoreCase(engines.get(i).getSearch_engine_name()) == 0) {
                defaultPosition = i;
                break;
            }
        }
        return defaultPosition;
    }

    /**
     * Null until setDefaultSearchEngineName has been called.
     */
    public String getDefaultSearchEngineName() {
        String engineName = CacheUtils.getString(context, "default_engine_name", null);
        return engineName;
    }

    /**
     * Falls back to the asset file when the cache is empty. Applying it also writes the recommend
     * URL and toggle.
     */
    public String getRecommendEngineName() {
        String engineName = CacheUtils.getString(context,
                "recommend_engine_name", null);
        if (TextUtils.isEmpty(engineName)) {
            String recommendJson = AssetsUtil.getStringFromAssetsFile(context, "recommend_engine.json");
            applyRecommendEngineJson(recommendJson);
            engineName = CacheUtils.getString(context, "recommend_engine_name", null);
        }
        return engineName;
    }

    /**
     * False until applyRecommendEngineJson or setRecommendEngineToggle writes it.
     */
    public boolean getRecommendEngineToggle() {
        return CacheUtils.getBoolean(context, "recommend_engine_toggle", false);
    }

    public String getRecommendEngineUrl() {
        String engineUrl = CacheUtils.getString(context, "recommend_engine_url", null);
        if (TextUtils.isEmpty(engineUrl)) {
            String recommendJson = AssetsUtil.getStringFromAssetsFile(context, "recommend_engine.json");
            applyRecommendEngineJson(recommendJson);
            engineUrl = CacheUtils.getString(context, "recommend_engine_url", null);
        }
        return engineUrl;
    }

    /**
     * Builds with fromVoiceSearch false, so a non-URL query is recorded in history.
     */
    public String getRecommendEngineUrl(String searchText) {
        String engineUrl = getRecommendEngineUrl();
        return buildSearchUrl(context, engineUrl, searchText, false);
    }

    /**
     * param is passed to HttpRequest.getForString as the request target, and the result arrives
     * through callback. A null callback returns before any request is made, and exceptions thrown
     * synchronously are printed and swallowed.
     */
    public void getRelatedWords(String param, StringCallback callback) {
        if (null == callback) {
            return;
        }
        try {
            HttpRequest request = HttpRequest.getInstance();
            request.getForString(param, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<SearchDirectBean> getSearchDirectData(String searchText) {
        return SDataBaseCenter.getInstance().getSearchDirectManager().getSearchDirectBean(searchText);
    }

    public boolean getSearchDirectToggle() {
        return CacheUtils.getBoolean(context, "search_direct_toggle", false);
    }

    /**
     * The database copy is preferred, so edits saved there override the asset. Returns null when
     * the asset can't be read or parsed.
     */
    public ArrayList<EnginesBean> getSearchEngines() {
        BaseConfigManager<EnginesBean> enginesBeanManager =
                SDataBaseCenter.getInstance().getEnginesConfigManager();

        ArrayList<EnginesBean> enginesBeanList =
                (ArrayList<EnginesBean>) enginesBeanManager.getAll();

        // 只在数据库为空的时候取assets
        if (null == enginesBeanList || enginesBeanList.size() <= 0) {
            try {
                SearchEnginesModel searchEnginesModel = JSON.parseObject(
                        AssetsUtil.getStringFromAssetsFile(context, "search_engines.json"),
                        SearchEnginesModel.class);
                enginesBeanList = searchEnginesModel.getEngines();
                // saveAll replaces the table's contents, so the next call reads from the database
                // instead of the asset.
                enginesBeanManager.saveAll(enginesBeanList);
            } catch (Exception e) {
                e.printStackTrace();
                enginesBeanList = null;
            }
        }

        return enginesBeanList;
    }

    /**
     * The default entry is built from the settings engine list, given the default icon, and put
     * first in a list that is not saved. The engines table is never changed here, because
     * getSearchEngines has already returned its own list, or has already saved before this insert.
     */
    public ArrayList<EnginesBean> getSearchEnginesContainDefault() {
        ArrayList<EnginesBean> enginesBeanList = getSearchEngines();
        ArrayList<SettingEnginesBean> settingEnginesBeanList = getSettingSearchEngines();
        String defaultEngineName = getDefaultSearchEngineName();
        int position = getDefaultSearchEnginePosition(settingEnginesBeanList, defaultEngineName);

        // An unset or unmatched default name gives position 0, so the first settings engine
        // becomes the default.
        SettingEnginesBean item = settingEnginesBeanList.get(position);
        // 把默认引擎icon改成icon_homepage_search_engine_default.png
        EnginesBean defaultEngine =
                new EnginesBean(item, "icon_homepage_search_engine_default.png");
        if (enginesBeanList == null)
            enginesBeanList = new ArrayList<>();

        enginesBeanList.add(0, defaultEngine);

        String defaultEngineUrl = defaultEngine.getSearch_uri();
        // getCurrentSearchEngineUrl depends on this cache write.
        setCurrentSearchEngineUrl(defaultEngineUrl);

        return enginesBeanList;
    }

    /**
     * SearchHistoryManager.getAll orders rows by Sort, highest first, so the most recent search
     * comes first.
     */
    public ArrayList<SearchHotBean> getSearchHistory() {
        ArrayList<SearchHotBean> searchHots = (ArrayList<SearchHotBean>) SDataBaseCenter.
                getInstance().getSearchHistoryManager().getAll();
        return searchHots;
    }

    public String getSearchUrl(String searchText, boolean fromVoiceSearch) {
        String engineUrl = getCurrentSearchEngineUrl();
        String searchUrl = buildSearchUrl(context, engineUrl, searchText, fromVoiceSearch);
        return searchUrl;
    }

    /**
     * Follows the same pattern as getSearchEngines, seeding from setting_search_engines.json only
     * when the table is empty.
     */
    public ArrayList<SettingEnginesBean> getSettingSearchEngines() {
        BaseConfigManager<SettingEnginesBean> settingEnginesBeanManager =
                SDataBaseCenter.getInstance().getSettingEnginesConfigManager();
        ArrayList<SettingEnginesBean> settingEnginesBeanList =
                (ArrayList<SettingEnginesBean>) settingEnginesBeanManager.getAll();

        if (null == settingEnginesBeanList || settingEnginesBeanList.size() <= 0) {
            try {
                SettingSearchEnginesModel settingSearchEnginesModel = JSON.parseObject(
                        AssetsUtil.getStringFromAssetsFile(context, "setting_search_engines.json"),
                        SettingSearchEnginesModel.class);
                settingEnginesBeanList = settingSearchEnginesModel.getEngines();
                settingEnginesBeanManager.saveAll(settingEnginesBeanList);
            } catch (Exception e) {
                e.printStackTrace();
                settingEnginesBeanList = null;
            }
        }
        return settingEnginesBeanList;
    }

    /**
     * The name must be cached first, so that the position lookup inside
     * getSearchEnginesContainDefault matches it and caches that engine's URL.
     */
    public void initSearchEngine(String defaultEngineName) {
        setDefaultSearchEngineName(defaultEngineName);
        getSearchEnginesContainDefault();
    }

    /**
     * The URL built from title and url is passed on as the search text. When URLUtils accepts it
     * as a valid URL, the second build returns it as is instead of applying the current engine. A
     * non-voice query is recorded in history by the first build.
     */
    public void search(String title, String url, boolean fromVoiceSearch,
                       SearchDelegate searchDelegate) {
        String searchUrl = buildSearchUrl(context, url, title, fromVoiceSearch);
        search(searchUrl, fromVoiceSearch, searchDelegate);
    }

    /**
     * Empty text only shows a toast, and the search view stays open. Non-URL text is first offered
     * to ThirdUrlHandler. If that handles it, nothing opens in the browser and no history entry is
     * written. The delegate is dismissed for any non-empty text.
     */
    public void search(String searchText, boolean fromVoiceSearch,
                       SearchDelegate searchDelegate) {
        if (TextUtils.isEmpty(searchText)) {
            Toast.makeText(context, context.getString(R.string.please_input_something),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        boolean openedThirdApp = false;
        if (!URLUtils.isValidUrl(searchText)) {
            openedThirdApp = ThirdUrlHandler.
                    handleThirdApplication(context, searchText);
        }

        if (!openedThirdApp) {
            String searchUrl = getSearchUrl(searchText, fromVoiceSearch);
            BrowserUtils.openUrl(context, searchUrl, false);
        }

        if (null != searchDelegate) {
            searchDelegate.dismissSearchView();
        }

    }

    /**
     * Stores a raw template. Placeholders are filled only later, in buildSearchUrl.
     */
    public void setCurrentSearchEngineUrl(String engineUrl) {
        CacheUtils.putString(context, ENGINE_URL, engineUrl);
    }

    public void setDefaultSearchEngineName(String engineName) {
        CacheUtils.putString(context, "default_engine_name", engineName);
    }

    public void setRecommendEngineName(String engineName) {
        CacheUtils.putString(context, "recommend_engine_name", engineName);
    }

    public void setRecommendEngineToggle(boolean enabled) {
        CacheUtils.putBoolean(context, "recommend_engine_toggle", enabled);
    }

    public void setRecommendEngineUrl(String engineUrl) {
        CacheUtils.putString(context, "recommend_engine_url", engineUrl);
    }


}
