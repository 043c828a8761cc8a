/*
 * Sends outside intents to the browser: a browsable VIEW intent resolves to the splash activity,
 * which passes its address on to the browser activity; the running browser then takes a web search
 * and an open-url intent through newIntent. The web search is sent only after polling until the
 * server's configuration has made Bing the default engine, since the expected address depends on
 * it. The last check reads the tab's WebView shadow to show that a javascript address is not
 * loaded over the page on screen.
 */
package com.braranor.sumebrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.braranor.browser.MainActivity;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.SearchDataManager;
import com.braranor.sumebrowser.core.CoreTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class IntentHandlerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdataTestSupport.server();
    }

    @Test
    public void viewIntentOpensItsAddressAndWebSearchUsesTheDefaultEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        // The app's own package manager picks the target, which must be the splash activity.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        // The resolved class is set on the intent so it can be built explicitly, as the system
        // would deliver it.
        view.setClassName(app, target.activityInfo.name);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        // The browser is built from the intent the splash started, which carries the address on.
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        assertEquals("https://example.com/page", browser.get().getCurrentTab().getUrl());

        // The running browser gets a web search, once the server's configuration has made Bing
        // the default engine.
        final SearchDataManager searchData = DataConfCenter.getInstance(app).getSearchDataManager();
        // The engine becomes Bing only after the server's configuration arrives, so the test waits
        // for that before searching.
        SdataTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return searchData.getCurrentSearchEngineUrl().startsWith("https://www.bing.com/");
            }
        });
        // Trace: the space becomes %20 and the ampersand %26, so the query becomes
        // salt%20%26%20pepper in the address, followed by cc=US.
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "salt & pepper");
        browser.newIntent(search);
        assertEquals("https://www.bing.com/search?q=salt%20%26%20pepper&cc=US",
                browser.get().getCurrentTab().getUrl());

        // The open-url intent, as the view intent, loads no script address into the page shown.
        browser.newIntent(new Intent("com.braranor.sumebrowser.intent.OPENURL", Uri.parse("javascript:void(0)")));
        // The WebView's last loaded address is still the search page, so the javascript address
        // was not loaded.
        assertEquals("https://www.bing.com/search?q=salt%20%26%20pepper&cc=US",
                shadowOf(CoreTestSupport.webViewOf(browser.get().getCurrentTab())).getLastLoadedUrl());
    }
}
