/*
 * Reacts to tab events that ToolbarController forwards. After a page load starts, it shows a
 * recommendation overlay in the given frame layout once progress reaches 60. It hides that overlay
 * whenever a tab is shown. When a load finishes, it passes the page URL to a BrowserUtils helper.
 */
package com.braranor.sumebrowser.ui.toolbar;

import android.content.Context;
import android.widget.FrameLayout;

import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tab.TabObserverAdapter;
import com.braranor.sumebrowser.ui.bottombar.RecommendManager;

public class ToolbarTabListener extends TabObserverAdapter {

    private final Context context;
    private final FrameLayout frameLayout;
    /**
     * Set on each load start and cleared when the overlay is shown, so at most one recommendation
     * is shown per load.
     */
    private boolean recommendPending;
    private RecommendManager recommendManager;

    public ToolbarTabListener(Context context,FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onShown(Tab tab) {
        super.onShown(tab);
        if (recommendManager != null && recommendManager.isRecommendShowing()) {
            recommendManager.hideRecommend();
        }
    }

    @Override
    public void onPageLoadStarted(Tab tab, String currentUrl) {
        super.onPageLoadStarted(tab, currentUrl);
        recommendPending = true;
    }

    @Override
    public void onPageLoadFinished(Tab tab){
        super.onPageLoadFinished(tab);
        if(tab.getUrl() != null) BrowserUtils.openAmazonAssistant(tab.getUrl(), context);
    }

    @Override
    public void onLoadProgressChanged(Tab tab, int progress) {
        super.onLoadProgressChanged(tab, progress);
        // For example, progress 45 does nothing, 60 shows the overlay, and a later 80 does nothing
        // because the flag is cleared. Native pages leave the flag set.
        if (tab != null && progress >= 60 && recommendPending && !tab.isNativePage()) {
            recommendPending = false;
            // Created on the first show and reused for later pages.
            if (recommendManager == null) {
                recommendManager = new RecommendManager(context, frameLayout);
            }
            recommendManager.showRecommend(tab.getUrl());
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
