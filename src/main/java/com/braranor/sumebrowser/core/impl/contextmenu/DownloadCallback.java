/*
 * Turns context-menu choices for a page link or image into actions. Opening in a new tab goes
 * through the tab model matching the pressed tab's incognito state. A download reads the current
 * download folder and user agent from the shared settings and hands them to the download dialog.
 */
package com.braranor.sumebrowser.core.impl.contextmenu;

import android.app.Activity;

import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.ISettingsModel;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.downloadprovider.system.DownloadActions;

/**
 * Carries out the choice made in the context menu of a tab's page.
 */
public class DownloadCallback {
    private final Tab tab;
    private final Activity activity;

    public DownloadCallback(Tab tab, Activity activity) {
        this.tab = tab;
        this.activity = activity;
    }

    /**
     * The new tab is normal or incognito like the pressed one, and becomes the current tab.
     */
    public void onOpenInNewTab(DownloadRequest request) {
        // Needs a non-null tab, since its incognito flag picks the model that opens the URL.
        BrowserCore.getInstance().getTabModel().getModel(tab.isIncognito())
                .openUrl(request.getDownloadUrl(), TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
    }

    public void onDownload(DownloadRequest request) {
        ISettingsModel settings = BrowserCore.getInstance().getSettingsModel();
        // The folder and user agent are read when the download starts, so a setting changed after
        // the menu opened is still applied.
        DownloadActions.showDownloadDialog(activity, settings.getDownloadPath(), request.getDownloadUrl(),
                settings.getUserAgent(), null, null, 0);
    }
}
