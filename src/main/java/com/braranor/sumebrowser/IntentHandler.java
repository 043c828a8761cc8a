/*
 * Routes an incoming Intent to the browser's tabs according to its action. Four kinds are handled:
 * push "open URL" intents, web searches, view and NFC intents, and any other intent that carries a
 * "url" extra. Each branch pulls a URL or query out of the intent and usually loads it into the
 * current tab of the TabModelSelector. When there is no current tab, nothing is loaded. Only the
 * push branch can remap the URL through the channel map held by DataConfCenter and then hand the
 * tab to PortalPageLauncher.
 */
package com.braranor.sumebrowser;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.util.DefBrowserUtils;
import com.braranor.sumebrowser.core.impl.PageInfo;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sview.HomeViewConstants;

import java.util.HashMap;

/**
 * Handle external intent
 */
public class IntentHandler {

    /**
     * Handles exactly one branch per call, chosen by the intent action; a null action falls
     * through to the final "url" extra branch.
     */
    public static void handleIntent(Context context, TabModelSelector tabModel, Intent intent) {
        final String action = intent.getAction();
        UmeLogger.i("action=%s", action);

        if ("com.braranor.sumebrowser.intent.OPENURL".equals(action)) {
            // Analytics is posted for every push-open intent, even when its URL is later rejected.
            AnalyticsProxy.postPushOpen(intent);

            String urlToOpen = intent.getDataString();
            UmeLogger.i("url=%s", urlToOpen);

            // The check compares the first ten characters with "javascript", ignoring case; a
            // string shorter than ten characters never matches, so it passes.
            if (!TextUtils.isEmpty(urlToOpen) && !urlToOpen.regionMatches(true, 0, "javascript", 0, 10)) {
                boolean isInNewTab = intent.getBooleanExtra("InNewTab", false);
                // The new-tab path skips both the channel remapping and the portal interface
                // registration done for the current tab.
                if (isInNewTab) {
                    TabModel model = tabModel.getModel(false);
                    model.openUrl(urlToOpen, TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
                } else {
                    Tab tab = tabModel.getCurrentTab();
                    if (tab != null) {
                        // resolveChannelUrl returns its input unchanged unless the channel map
                        // holds a valid replacement, so the comparison below tells whether a remap
                        // happened.
                        String finalUrl = resolveChannelUrl(context, urlToOpen);
                        if (!urlToOpen.equals(finalUrl)) {
                            // When remapped, PageInfo gets both the requested URL and the URL
                            // actually loaded.
                            tab.loadUrl(new PageInfo(urlToOpen, finalUrl));
                        } else {
                            tab.loadUrl(finalUrl);
                        }

                        // The portal check runs on the URL actually loaded, not on the original
                        // one.
                        PortalPageLauncher.openPortalPage(tab, finalUrl);
                    }
                }
            }
        } else if (Intent.ACTION_WEB_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(query)) {
                // The query is turned into a search URL by the configured search data manager
                // rather than loaded as typed.
                String searchUrl = DataConfCenter.getInstance(context).getSearchDataManager()
                        .getSearchUrl(query, false);
                final Tab currentTab = tabModel.getCurrentTab();
                if (currentTab != null) {
                    currentTab.loadUrl(searchUrl);
                }
            }
        } else if (Intent.ACTION_VIEW.equals(action) ||
                NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            String dataString = intent.getDataString();
            // The same ten-character "javascript" prefix check as the push branch is applied here.
            if (!TextUtils.isEmpty(dataString) && !dataString.regionMatches(true, 0, "javascript", 0, 10)) {
                // The special default-browser address triggers the default-browser check instead
                // of loading a page.
                if (HomeViewConstants.DEF_BROWSER_ADDRESS.equalsIgnoreCase(dataString)) {
                    DefBrowserUtils.checkDefaultBrowser(intent, context.getApplicationContext());
                } else {
                    final Tab currentTab = tabModel.getCurrentTab();
                    if (currentTab != null) {
                        currentTab.loadUrl(dataString);
                    }
                }
            }
        } else { // Other intents carry the url as an extra
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            String type = intent.getStringExtra("notifyType");

            if (URLUtils.isValidUrl(url)) {
                Tab currentTab = tabModel.getCurrentTab();
                if (currentTab != null) {
                    // Analytics is posted only when type, url and title are all non-empty, but the
                    // URL is loaded regardless.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                        AnalyticsProxy.postPushOpen(intent);
                    }

                    currentTab.loadUrl(URLUtils.addUrlHeader(url));
                }
            }
        }
    }

    /**
     * Looks the URL up as a key in the home channel map and returns the mapped value only if it is
     * a valid URL. For example, with map {A→B} and B valid, input A returns B. A null map, a
     * missing key or an invalid value returns the input unchanged.
     */
    private static String resolveChannelUrl(Context context, String url) {
        HashMap<String, String> channelUrls = DataConfCenter.getInstance(context).getHomeDataManger()
                .getWebAddChannelMap();
        if (channelUrls != null) {
            String tmpUrl = channelUrls.get(url);
            if (URLUtils.isValidUrl(tmpUrl)) {
                url = tmpUrl;
            }
        }
        return url;
    }
}
