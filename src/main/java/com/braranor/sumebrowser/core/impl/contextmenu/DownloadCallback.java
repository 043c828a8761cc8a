package com.braranor.sumebrowser.core.impl.contextmenu;

import android.app.Activity;
import android.text.TextUtils;

import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.downloadprovider.system.DownloadActions;

/**
 * Starts the download a DownloadTask asks for.
 */
public class DownloadCallback {
    private final Activity activity;

    /**
     * The tab is not needed to download.
     */
    public DownloadCallback(Tab tab, Activity activity) {
        this.activity = activity;
    }

    public void onDownload(DownloadRequest request) {
        String url = request.getDownloadUrl();
        if (!TextUtils.isEmpty(url)) {
            String downloadDir = BrowserCore.getInstance().getSettingsModel().getDownloadPath();
            String userAgent = BrowserCore.getInstance().getSettingsModel().getUserAgent();
            DownloadActions.showDownloadDialog(activity, downloadDir, url, userAgent, null, null, 0);
        }
    }
}
