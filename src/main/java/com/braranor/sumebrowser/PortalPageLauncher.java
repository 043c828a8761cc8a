package com.braranor.sumebrowser;

import android.text.TextUtils;

import com.braranor.homeview.SearchJsInterface;
import com.braranor.sumebrowser.core.impl.tab.Tab;

/**
 * Registers the JavaScript interface on portal pages.
 */
public class PortalPageLauncher {

    private static SearchJsInterface portalHomeView;

    public static void openPortalPage(Tab tab, String url) {
        if (tab == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("https://portal.example/")) {
            if (portalHomeView == null) {
                portalHomeView = new SearchJsInterface();
            }
            tab.addJavascriptInterface(portalHomeView, "sume_zte_html");
        }
    }
}
