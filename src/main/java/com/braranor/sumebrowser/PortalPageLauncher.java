/*
 * Exposes a single shared SearchJsInterface as "sume_zte_html" to tabs whose URL starts with the
 * portal prefix.
 */
package com.braranor.sumebrowser;

import android.text.TextUtils;

import com.braranor.homeview.SearchJsInterface;
import com.braranor.sumebrowser.core.impl.tab.Tab;

/**
 * Registers the JavaScript interface on portal pages.
 */
public class PortalPageLauncher {

    /**
     * Created lazily on first use and reused for every portal tab afterwards.
     */
    private static SearchJsInterface searchJsInterface;

    public static void openPortalPage(Tab tab, String url) {
        if (tab == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The match is case-sensitive and must begin exactly with the https portal prefix; any
        // other URL leaves the tab untouched.
        if (url.startsWith("https://portal.example/")) {
            if (searchJsInterface == null) {
                searchJsInterface = new SearchJsInterface();
            }
            tab.addJavascriptInterface(searchJsInterface, "sume_zte_html");
        }
    }
}
