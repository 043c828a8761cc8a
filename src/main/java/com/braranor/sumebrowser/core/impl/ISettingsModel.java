package com.braranor.sumebrowser.core.impl;

/**
 * Browser-wide settings, read through BrowserCore.getInstance().getSettingsModel(). The download
 * listeners in KWebPage and KWebView pass getDownloadPath() here along with the agent the engine
 * reports.
 */
public interface ISettingsModel {

    /**
     * Image loading policy. As its comments say, BlockImageMobileNet blocks images only on a
     * mobile network, while BlockImage blocks them everywhere.
     */
    public enum BlockImageMode {
        /* 默认有图模式 */
        Default,

        /* 阻止显示图片 */
        BlockImage,

        /* 阻止显示图片在移动网络模式下*/
        BlockImageMobileNet,
    }

    void setDesktopUserAgent(String userAgent);

    String getDesktopUserAgent();

    void setFavoriteUrl(String favoriteUrl);

    String getFavoriteUrl();

    void setBlockImageMode(BlockImageMode mode);

    BlockImageMode getBlockImageMode();

    /**
     * 设置http user-agent.
     */
    void setUserAgent(String ua);

    /**
     * 返回user-agent.
     */
    String getUserAgent();

    /**
     * Restore the saved tabs on start.
     */
    void setRestoreTabsOnStartup(boolean restore);

    boolean isRestoreTabsOnStartup();

    /**
     * Clear the history on exit.
     */
    void setClearHistoryOnExit(boolean clear);

    boolean isClearHistoryOnExit();

    /**
     * Save form data.
     */
    void setSaveFormData(boolean save);

    boolean isSaveFormData();

    /**
     * Save passwords.
     */
    void setSavePasswords(boolean save);

    boolean isSavePasswords();

    void setAcceptCookies(boolean accept);

    boolean isAcceptCookies();

    /**
     * 设置textzoom.
     */
    void setTextZoom(int size);

    int getTextZoom();

    /**
     * The user agent chosen in the basic settings: 0 the browser's, 1 desktop.
     */
    void setUserAgentChoice(int choice);

    /**
     * 设置是否允许执行JAVASCRIPT.
     */
    void setJavaScriptEnabled(boolean enabled);

    boolean isJavaScriptEnabled();

    /**
     * The stored user agent choice.
     */
    int getUserAgentChoice();

    /**
     * The operator's UA profile URL.
     */
    void setUaProfileUrl(String uaProfileUrl);

    String getUaProfileUrl();

    /**
     * 默认编码.
     */
    String getDefaultEncoding();

    /**
     * Show the start-up URL on start.
     */
    void setShowStartupUrl(boolean show);

    boolean isShowStartupUrl();

    void setStartupUrl(String startupUrl);

    String getStartupUrl();

    /**
     * Block pop-up windows.
     */
    void setBlockPopupWindows(boolean block);

    boolean isBlockPopupWindows();

    /**
     * 重置.
     */
    void resetToDefaults();

    /**
     * 设置夜间模式.
     */
    void setNightMode(boolean set);

    boolean isNightMode();

    /**
     * 下载路径
     */
    void setDownloadPath(String downloadPath);

    String getDownloadPath();
}
