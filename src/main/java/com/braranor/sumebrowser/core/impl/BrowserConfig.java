/*
 * Stores browser settings in one private SharedPreferences file and copies them into a page's
 * IKWebSettings in updateSettings. The file is reached through the single instance made by create.
 * Each setter writes one key with apply: the new value is visible to the next getter at once,
 * while the disk write happens later. Each getter supplies its default when the key is absent, so
 * a fresh install or resetToDefaults yields the defaults.
 */
package com.braranor.sumebrowser.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

import com.braranor.commontools.utils.FileUtils;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.impl.client.WebClient;

import java.util.Map;

/**
 * The browser settings, kept in the SharedPreferences file "browser_settings" with one value per
 * setter/getter pair. Several keys do not match their pair's name ("adblock_enabled" holds
 * RestoreTabsOnStartup, for instance); stored settings depend on them, so they stay. The pairs:
 * <ul>
 * <li>ShowStartupUrl: show the start-up URL; RestoreTabsOnStartup: restore tabs on start-up;
 * ClearHistoryOnExit: clear history on exit; SaveFormData: save form data; SavePasswords: save
 * passwords; AcceptCookies: accept cookies; BlockPopupWindows: block pop-up windows; NightMode:
 * night mode (nothing sets it).</li>
 * <li>FavoriteUrl: home page; UaProfileUrl: operator UA profile URL; StartupUrl: start-up URL;
 * DownloadPath: download folder; UserAgent: the browser's user agent; DesktopUserAgent: the
 * desktop user agent (nothing sets it).</li>
 * <li>TextZoom: index of the text size (tiny, small, normal, large, huge); UserAgentChoice: 0 the
 * browser's user agent, 1 desktop.</li>
 * </ul>
 */
public class BrowserConfig implements ISettingsModel {
    private static final String PREFS_NAME = "browser_settings";
    /**
     * Default for getFavoriteUrl when no home page is stored.
     */
    private static final String NEW_TAB_URL = "ume://newtab/";
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    /**
     * Text zoom percentages indexed by the stored TextZoom value: index 0 is 50, index 2 is 100
     * and index 4 is 200.
     */
    private static final int[] TEXT_ZOOMS = {50, 75, 100, 150, 200};
    /**
     * Index 2 selects 100 in TEXT_ZOOMS, the normal size.
     */
    private static final int DEFAULT_TEXT_SIZE = 2;
    /**
     * Only this UserAgentChoice value selects getDesktopUserAgent; every other value, 0 included,
     * uses getUserAgent.
     */
    private static final int USER_AGENT_DESKTOP = 1;

    /**
     * Stays null until create runs.
     */
    private static BrowserConfig instance;

    private final Context context;
    private final SharedPreferences prefs;

    /**
     * Makes the settings of the process once and returns them.
     */
    public static ISettingsModel create(Context context) {
        // Only the first call builds the instance, and later contexts are ignored. The application
        // context is kept, so no activity is held for the life of the process.
        if (instance == null) {
            instance = new BrowserConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null if create has not been called yet.
     */
    public static BrowserConfig getInstance() {
        return instance;
    }

    private BrowserConfig(Context context) {
        this.context = context;
        // MODE_PRIVATE restricts the file to this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes the settings into the settings of a new page.
     */
    public void initSettings(IKWebSettings settings, WebClient client) {
        // A new page gets exactly the values an update writes, so both paths cannot drift apart.
        updateSettings(settings, client);
    }

    /**
     * Writes the settings into the settings of a page again, after they changed.
     */
    public void updateSettings(IKWebSettings settings, WebClient client) {
        settings.setJavaScriptEnabled(isJavaScriptEnabled());
        // For example, UserAgentChoice 1 sends the desktop user agent, and 0 sends the stored one
        // or the engine default.
        settings.setUserAgent(getUserAgentChoice() == USER_AGENT_DESKTOP ? getDesktopUserAgent() : getUserAgent());
        int textSize = getTextZoom();
        // A stored index outside 0..4 falls back to 100 instead of throwing: 7 gives 100, 3 gives
        // 150.
        settings.setTextZoom(textSize >= 0 && textSize < TEXT_ZOOMS.length ? TEXT_ZOOMS[textSize] : 100);
        BlockImageMode mode = getBlockImageMode();
        // BlockImage always blocks network images; BlockImageMobileNet blocks them only while the
        // active network is mobile; any other mode loads them. The network is checked when this
        // runs, so a later switch of network takes effect only on the next update.
        settings.setBlockNetworkImage(mode == BlockImageMode.BlockImage
                || (mode == BlockImageMode.BlockImageMobileNet && isMobileNetwork()));
        settings.setSaveFormData(isSaveFormData());
        settings.setSavePassword(isSavePasswords());
        settings.setAcceptCookie(isAcceptCookies());
        settings.setBlockPopupWindows(isBlockPopupWindows());
    }

    /**
     * Every stored setting as it is now, to tell whether a page's settings are still current.
     */
    public Map<String, ?> getAll() {
        // Returns the stored map; keys never set are absent, so a default shows up here only after
        // it has been written.
        return prefs.getAll();
    }

    /**
     * No setting sets a page background colour.
     */
    public boolean hasNoBackgroundColor() {
        return true;
    }

    public String getBackgroundColor() {
        return "ffffff";
    }

    @Override
    public void setDesktopUserAgent(String userAgent) {
        prefs.edit().putString("search_engine", userAgent).apply();
    }

    @Override
    public String getDesktopUserAgent() {
        return prefs.getString("search_engine", DESKTOP_USER_AGENT);
    }

    @Override
    public void setFavoriteUrl(String favoriteUrl) {
        prefs.edit().putString("favorite_url", favoriteUrl).apply();
    }

    @Override
    public String getFavoriteUrl() {
        return prefs.getString("favorite_url", NEW_TAB_URL);
    }

    @Override
    public void setBlockImageMode(BlockImageMode mode) {
        prefs.edit().putString("block_image_mode", mode.name()).apply();
    }

    @Override
    public BlockImageMode getBlockImageMode() {
        // setBlockImageMode stores mode.name(), and valueOf needs that exact constant name. An
        // absent key yields BlockImageMode.Default.
        return BlockImageMode.valueOf(prefs.getString("block_image_mode", BlockImageMode.Default.name()));
    }

    @Override
    public void setUserAgent(String ua) {
        prefs.edit().putString("user_agent", ua).apply();
    }

    @Override
    public String getUserAgent() {
        // No stored value means the engine's default user agent. SharedPreferences treats
        // putString with null as a removal, so setUserAgent(null) restores that default.
        String userAgent = prefs.getString("user_agent", null);
        return userAgent != null ? userAgent : WebSettings.getDefaultUserAgent(context);
    }

    @Override
    public void setRestoreTabsOnStartup(boolean restore) {
        prefs.edit().putBoolean("adblock_enabled", restore).apply();
    }

    @Override
    public boolean isRestoreTabsOnStartup() {
        return prefs.getBoolean("adblock_enabled", true);
    }

    @Override
    public void setClearHistoryOnExit(boolean clear) {
        prefs.edit().putBoolean("save_form_data", clear).apply();
    }

    @Override
    public boolean isClearHistoryOnExit() {
        return prefs.getBoolean("save_form_data", false);
    }

    @Override
    public void setSaveFormData(boolean save) {
        prefs.edit().putBoolean("images_enabled", save).apply();
    }

    @Override
    public boolean isSaveFormData() {
        return prefs.getBoolean("images_enabled", true);
    }

    @Override
    public void setSavePasswords(boolean save) {
        prefs.edit().putBoolean("cookies_enabled", save).apply();
    }

    @Override
    public boolean isSavePasswords() {
        return prefs.getBoolean("cookies_enabled", true);
    }

    @Override
    public void setAcceptCookies(boolean accept) {
        prefs.edit().putBoolean("accept_cookies", accept).apply();
    }

    @Override
    public boolean isAcceptCookies() {
        return prefs.getBoolean("accept_cookies", true);
    }

    @Override
    public void setTextZoom(int size) {
        // Stores the index into TEXT_ZOOMS, not a percentage.
        prefs.edit().putInt("text_zoom", size).apply();
    }

    @Override
    public int getTextZoom() {
        return prefs.getInt("text_zoom", DEFAULT_TEXT_SIZE);
    }

    @Override
    public void setUserAgentChoice(int choice) {
        prefs.edit().putInt("font_size", choice).apply();
    }

    @Override
    public int getUserAgentChoice() {
        return prefs.getInt("font_size", 0);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        prefs.edit().putBoolean("javascript_enabled", enabled).apply();
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return prefs.getBoolean("javascript_enabled", true);
    }

    @Override
    public void setUaProfileUrl(String uaProfileUrl) {
        prefs.edit().putString("home_page", uaProfileUrl).apply();
    }

    @Override
    public String getUaProfileUrl() {
        // Null when no operator UA profile URL has been stored.
        return prefs.getString("home_page", null);
    }

    @Override
    public String getDefaultEncoding() {
        // The encoding is fixed and never read from the preferences.
        return "UTF-8";
    }

    @Override
    public void setShowStartupUrl(boolean show) {
        prefs.edit().putBoolean("save_history", show).apply();
    }

    @Override
    public boolean isShowStartupUrl() {
        return prefs.getBoolean("save_history", true);
    }

    @Override
    public void setStartupUrl(String startupUrl) {
        prefs.edit().putString("search_url", startupUrl).apply();
    }

    @Override
    public String getStartupUrl() {
        // Null when no start-up URL has been stored.
        return prefs.getString("search_url", null);
    }

    @Override
    public void setBlockPopupWindows(boolean block) {
        prefs.edit().putBoolean("full_screen", block).apply();
    }

    @Override
    public boolean isBlockPopupWindows() {
        return prefs.getBoolean("full_screen", true);
    }

    /**
     * Every setting, the operator's included, goes back to its default.
     */
    @Override
    public void resetToDefaults() {
        // Removes every key, so each getter then returns its default: for example getTextZoom
        // gives 2 and isJavaScriptEnabled gives true.
        prefs.edit().clear().apply();
    }

    @Override
    public void setNightMode(boolean set) {
        prefs.edit().putBoolean("night_mode", set).apply();
    }

    @Override
    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    @Override
    public void setDownloadPath(String downloadPath) {
        prefs.edit().putString("download_path", downloadPath).apply();
    }

    @Override
    public String getDownloadPath() {
        // While no folder is stored, the default comes from FileUtils on every read.
        return prefs.getString("download_path", FileUtils.getDefaultDownloadPath());
    }

    private boolean isMobileNetwork() {
        // Without a ConnectivityManager or an active network this returns false, so
        // BlockImageMobileNet then loads images.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
