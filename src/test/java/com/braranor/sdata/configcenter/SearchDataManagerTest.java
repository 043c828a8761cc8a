/*
 * Checks how the search data manager turns typed text into the chosen engine's address, records it
 * in history and opens it, and how it answers suggestion and search-direct lookups. getSearchUrl
 * both builds the address and records the search, so history is tested without starting any
 * activity; search adds the start of a browsing activity and dismisses the search view through the
 * delegate. History keeps the latest search first, moves a repeated search to the top instead of
 * adding a row, and holds at most ten entries. Suggestions come straight from the test server,
 * while search-direct entries arrive only with the common config fetch.
 */
package com.braranor.sdata.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.SearchDelegate;
import com.braranor.sdata.db.SearchDirectBean;
import com.braranor.sdata.db.SearchHotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchDataManagerTest {

    @Test
    public void typedTextBecomesTheChosenEngineUrl() throws Exception {
        Context context = SdataTestSupport.startApplicationData();
        SearchDataManager searchDataManager = DataConfCenter.getInstance(context).getSearchDataManager();
        // Selects the engine by name; every expected address below uses Bing's format, including
        // the cc=US country parameter.
        searchDataManager.initSearchEngine("Bing");
        // A one-element array so the anonymous delegate can record the call through a final local.
        final boolean[] dismissed = new boolean[1];
        // Only dismissSearchView matters to this test; the other callbacks do nothing.
        SearchDelegate delegate = new SearchDelegate() {
            public void dismissSearchView() {
                dismissed[0] = true;
            }

            public void clearAll() {
            }

            public void deleteItem(int position) {
            }

            public void expand() {
            }
        };

        // cats, dogs, then cats again: two distinct words, with cats last, for the history checks
        // below.
        searchDataManager.search("cats", false, delegate);
        searchDataManager.search("dogs", false, delegate);
        searchDataManager.search("cats", false, delegate);

        // getNextStartedActivity takes the earliest start still queued, which is the first cats
        // search.
        Intent opened = Shadows.shadowOf((Application) context).getNextStartedActivity();
        assertEquals("https://www.bing.com/search?q=cats&cc=US", opened.getDataString());
        assertTrue(dismissed[0]);
        // A typed address is opened as it is, and is not kept as a search.
        assertEquals("http://www.example.com", searchDataManager.getSearchUrl("www.example.com", false));
        // The repeated search moves to the top instead of adding a row.
        ArrayList<SearchHotBean> history = searchDataManager.getSearchHistory();
        // Two rows: the repeated cats moved up rather than adding a third row.
        assertEquals(2, history.size());
        assertEquals("cats", history.get(0).getTitle());

        // The recommended engine's row (Bing, from the bundled file) opens its search once.
        Shadows.shadowOf((Application) context).clearNextStartedActivities();
        // This overload takes the engine address directly; the space becomes %20, and no cc
        // parameter is appended in this form.
        searchDataManager.search("football scores", searchDataManager.getRecommendEngineUrl(), false, delegate);
        assertEquals("https://www.bing.com/search?q=football%20scores",
                Shadows.shadowOf((Application) context).getNextStartedActivity().getDataString());
        // The recommended-engine search is recorded too: history grows from two to three.
        assertEquals(3, searchDataManager.getSearchHistory().size());
    }

    /**
     * Trace: the loop leaves word9 first down to word0 last (ten rows, full); word0 again moves to
     * the top without growing the list; new then pushes out the least recent row, word1, giving
     * the list asserted below.
     */
    @Test
    public void fullHistoryDropsTheLeastRecentSearch() throws Exception {
        Context context = SdataTestSupport.startApplicationData();
        SearchDataManager searchDataManager = DataConfCenter.getInstance(context).getSearchDataManager();
        for (int i = 0; i < 10; i++) {
            // getSearchUrl alone records each word, so no delegate or activity is needed.
            searchDataManager.getSearchUrl("word" + i, false);
        }
        searchDataManager.getSearchUrl("word0", false);
        searchDataManager.getSearchUrl("new", false);

        List<String> titles = new ArrayList<>();
        for (SearchHotBean bean : searchDataManager.getSearchHistory()) {
            titles.add(bean.getTitle());
        }
        assertEquals("[new, word0, word9, word8, word7, word6, word5, word4, word3, word2]", titles.toString());
    }

    @Test
    public void suggestionsAndSearchDirectMatchTheTypedText() throws Exception {
        SdataTestSupport.server();
        final Context context = SdataTestSupport.startApplicationData();
        SearchDataManager searchDataManager = DataConfCenter.getInstance(context).getSearchDataManager();
        final List<String> answers = new ArrayList<>();
        // The suggestion address is the first engine's template with its placeholders filled in
        // for the typed text, country and language.
        String suggestUrl = searchDataManager.getSearchEngines().get(0).getSuggest_uri()
                .replace("{searchTerms}", "face").replace("{country}", "US").replace("{language}", "en_US");
        // The callback records the body on success and the status on failure, so a failure shows
        // up in the asserted list instead of hanging the poll.
        searchDataManager.getRelatedWords(suggestUrl, new StringCallback() {
            @Override
            public void onSuccess(String body) {
                answers.add(body);
            }

            @Override
            public void onFailure(int status, String body) {
                answers.add("failure " + status);
            }
        });
        // Search-direct entries come with the server's config items.
        DataConfCenter.getInstance(context).getRequestDataManager().fetchCommonConf();
        SdataTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the suggestion answer and the search-direct toggle, which come
                // from two separate requests.
                return !answers.isEmpty() && CacheUtils.getBoolean(context, "search_direct_toggle", false);
            }
        });

        // The body is handed to the callback exactly as the server sent it, unparsed.
        assertEquals("[{\"results\":[\"facebook\",\"facebook login\"]}]", answers.toString());
        assertTrue(searchDataManager.getSearchDirectToggle());
        // Only one entry matches wiki, and it carries the Wikipedia address.
        List<SearchDirectBean> direct = searchDataManager.getSearchDirectData("wiki");
        assertEquals(1, direct.size());
        assertEquals("https://www.wikipedia.org/", direct.get(0).getUrl());
    }
}
