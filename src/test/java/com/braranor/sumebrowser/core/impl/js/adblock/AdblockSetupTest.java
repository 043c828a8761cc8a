/*
 * Checks that while the adblock provider is held, the tab's WebViewClient answers blocked
 * subresource requests with an empty response. Requests the filters allow, or any request once the
 * "adblock_enabled" flag is off, get null so the WebView loads them itself. The provider must be
 * retained before the requests and released afterwards, as the activity does around its lifetime.
 */
package com.braranor.sumebrowser.core.impl.js.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdblockSetupTest {

    @Test
    public void withAdblockOnTheFilterListsAnswerThePageRequests() throws Exception {
        CoreTestSupport.startCore();
        Tab tab = CoreTestSupport.startActivity().getModel(false)
                .openUrl("http://example.com/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        // As BaseBrowserActivity.onCreate and onDestroy do
        AdblockSetup.retainProvider();
        // Releasing in finally keeps the provider from staying held into later tests when an
        // assertion fails.
        try {
            WebView webView = CoreTestSupport.webViewOf(tab);
            WebViewClient client = shadowOf(webView).getWebViewClient();

            WebResourceResponse blocked = client.shouldInterceptRequest(webView, request("http://example.com/ads/top.js"));
            assertNotNull(blocked);
            // A non-null response whose stream ends at once (read returns -1) stands in for the
            // blocked file with zero bytes.
            assertEquals(-1, blocked.getData().read());
            // Null from shouldInterceptRequest lets the WebView fetch the resource normally.
            assertNull(client.shouldInterceptRequest(webView, request("http://example.com/app.js")));
            // exceptionrules lets this one through
            assertNull(client.shouldInterceptRequest(webView, request("http://example.com/ads/acceptable/a.js")));

            // The flag is changed without restarting anything, so the client must check it on
            // every request.
            CacheUtils.putBoolean(webView.getContext(), "adblock_enabled", false);
            assertNull(client.shouldInterceptRequest(webView, request("http://example.com/ads/top.js")));
        } finally {
            AdblockSetup.releaseProvider();
        }
    }

    /**
     * A subresource GET request for the given URL, not a main-frame load, with no redirect and no
     * user gesture, and with the page as its Referer.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.singletonMap("Referer", "http://example.com/");
            }
        };
    }
}
