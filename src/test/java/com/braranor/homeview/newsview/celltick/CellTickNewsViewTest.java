/*
 * Drives the CellTick news view against the test server. Categories become tabs, and each tab is a
 * ViewPager page holding a RecyclerView of news, Mobitech documents and ad rows. More rows load
 * when the footer is reached, and a tapped row opens the browser. The private helpers walk from
 * the view to the current page, then its list, then its rows, and the Callable helpers poll those
 * until a tab or news count is reached. setUp builds a fresh view and attaches it, and loading
 * starts without any further call.
 */
package com.braranor.homeview.newsview.celltick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranor.homeview.HomeTestSupport;
import com.braranor.homeview.R;
import com.braranor.homeview.adview.NewsAdItem;
import com.braranor.homeview.newsview.MultipleItemContent;
import com.braranor.homeview.newsview.NewsPreferences;
import com.braranor.homeview.newsview.mobitech.MobitechContent;
import com.braranor.sdata.SdataTestSupport;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class CellTickNewsViewTest {

    private Activity activity;
    private CellTickNewsView view;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any view loads.
        HomeTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // The data layer must be up before the view is built, because the view starts loading as
        // soon as it is created and attached.
        HomeTestSupport.startApplicationData();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CellTickNewsView(activity);
        activity.setContentView(view);
    }

    private TabLayout tabs() {
        return view.findViewById(R.id.tab_layout);
    }

    private ContentListView page() {
        ViewPager pager = view.findViewById(R.id.viewpager);
        // Null until the pager has an adapter, which happens only after the categories load;
        // newsShown checks this before reading the page.
        return pager.getAdapter() == null ? null : ((CellTickPagerAdapter) pager.getAdapter()).getView(pager.getCurrentItem());
    }

    private RecyclerView list() {
        // Valid only once page() is non-null; otherwise this throws a NullPointerException.
        return page().findViewById(android.R.id.list);
    }

    /** The current page's rows: news, Mobitech documents and ad slots, in order. */
    private List<MultipleItemContent> rows() {
        return ((ContentListAdapter) list().getAdapter()).getData();
    }

    /**
     * Counts only CellTickContent rows, so Mobitech documents and ad rows placed in between do not
     * change the figure.
     */
    private int countNews() {
        int count = 0;
        for (MultipleItemContent row : rows()) {
            if (row instanceof CellTickContent) {
                count++;
            }
        }
        return count;
    }

    private Callable<Boolean> tabsShown(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs().getTabCount() == count;
            }
        };
    }

    private Callable<Boolean> newsShown(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page() != null && countNews() == count;
            }
        };
    }

    @Test
    public void loadsCategoriesPagesInMoreAndOpensAnArticle() throws Exception {
        HomeTestSupport.waitFor(tabsShown(4));
        // Known categories come first in the product's order, the others after them.
        assertEquals("Politics", tabs().getTabAt(0).getText().toString());
        assertEquals("World", tabs().getTabAt(1).getText().toString());
        assertEquals("Business", tabs().getTabAt(2).getText().toString());
        assertEquals("Technology", tabs().getTabAt(3).getText().toString());

        HomeTestSupport.waitFor(newsShown(10));
        // Scrolling to the last adapter position, the load-more footer, requests the next page,
        // which takes the news count from 10 to 14.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        HomeTestSupport.waitFor(newsShown(14));
        assertEquals(14, countNews());

        // The next page is empty: the footer shows the end and asks no more when seen again.
        final int footer = list().getAdapter().getItemCount() - 1;
        // The footer keeps this position afterwards, because the empty page adds no rows.
        list().scrollToPosition(footer);
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder row = list().findViewHolderForAdapterPosition(footer);
                return row != null && row.itemView.findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE;
            }
        });
        // Scrolling away and back to the footer must not start another load, so the count stays at
        // 14.
        list().scrollToPosition(0);
        HomeTestSupport.waitFor(newsShown(14));
        list().scrollToPosition(footer);
        HomeTestSupport.waitFor(newsShown(14));
        assertEquals(View.VISIBLE, list().findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.load_more_load_end_view).getVisibility());
        // Counts content requests at offset 14, the first item past the two loaded pages; exactly
        // one means the end state stopped any repeat. The & on both sides keeps a value such as
        // offset=140 from matching.
        int lastPageRequests = 0;
        for (String request : SdataTestSupport.server().getRequests()) {
            lastPageRequests += request.contains("/content?") && request.contains("&offset=14&") ? 1 : 0;
        }
        assertEquals(1, lastPageRequests);

        list().scrollToPosition(0);
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().findViewHolderForAdapterPosition(0) != null;
            }
        });
        // The first row is a news item; tapping it starts the browser activity with the article
        // link as data.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.BrowserActivity", opened.getComponent().getClassName());
        assertEquals("https://news.example.com/article?c=13&n=1&theme=template3", opened.getDataString());
    }

    @Test
    public void aRecycledAdRowShowsOnlyTheAdOfItsNewItem() {
        // Two ad items with distinct views are bound in turn to one holder, as happens when
        // RecyclerView recycles a row.
        View first = new View(activity);
        View second = new View(activity);
        ContentListAdapter adapter = new ContentListAdapter(Arrays.<MultipleItemContent>asList(ad(first), ad(second)));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        ContentListAdapter.ContentViewHolder row = adapter.createViewHolder(parent, MultipleItemContent.TYPE_AD_NATIVE);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // The holder must remove the first ad's view before adding the next one, so exactly one
        // child is left and it is the second view.
        assertEquals(1, ((ViewGroup) row.itemView).getChildCount());
        assertSame(second, ((ViewGroup) row.itemView).getChildAt(0));
    }

    /**
     * Overrides getView so the adapter places a known view; no source names are passed.
     */
    private NewsAdItem ad(final View view) {
        return new NewsAdItem(activity, null, null) {
            @Override
            public View getView() {
                return view;
            }
        };
    }

    @Test
    public void mergesMobitechDocumentsIntoTheFirstCategory() throws Exception {
        // Request count before this test's waits, so reported() inspects only the requests that
        // follow.
        final int requestsBefore = SdataTestSupport.server().getRequests().size();
        HomeTestSupport.waitFor(newsShown(10));
        List<String> order = new ArrayList<>();
        // Records news rows as "news" and documents by their title, leaving ad rows out.
        for (MultipleItemContent row : rows()) {
            if (row instanceof CellTickContent) {
                order.add("news");
            } else if (row instanceof MobitechContent) {
                order.add(row.getTitle());
            }
        }
        // With the default capacity of one, a document goes before each news item but the first,
        // until the documents run out.
        assertEquals(1, NewsPreferences.getInstance(activity).getMobitechMergeCapacity());
        // Worked case: with 10 news items, 5 documents and a capacity of 1, the documents fill the
        // gaps after news 1 to 5, and news 6 to 10 follow with none left, for 15 entries.
        assertEquals(Arrays.asList("news", "Five easy dinners for busy weeks", "news", "How to plan a weekend by train",
                "news", "The best budget headphones this year", "news", "Simple stretches for desk workers",
                "news", "Start a balcony garden in spring", "news", "news", "news", "news", "news"), order);

        // The sponsored label stands in for the time, and each placed document's impression is
        // reported.
        final int row = order.indexOf("Five easy dinners for busy weeks");
        // Polls until that row's holder is bound, because only bound rows have a view to read.
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().findViewHolderForAdapterPosition(row) != null;
            }
        });
        View item = list().findViewHolderForAdapterPosition(row).itemView;
        assertEquals("Sponsored", ((TextView) item.findViewById(R.id.time)).getText().toString());
        // Impressions arrive as separate report requests, so polling continues until five distinct
        // document ids are seen.
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return reported(requestsBefore).size() == 5;
            }
        });
        // The TreeSet makes the check independent of report order and counts a repeated report
        // only once.
        assertEquals(new TreeSet<>(Arrays.asList("m1", "m2", "m3", "m4", "m5")), reported(requestsBefore));
    }

    /** The documents whose impression the stand-in server got after its first requests. */
    private static Set<String> reported(int firstRequests) throws IOException {
        List<String> requests = SdataTestSupport.server().getRequests();
        Set<String> documents = new TreeSet<>();
        // Skips the first firstRequests entries, which are those made before the caller took its
        // snapshot.
        for (String request : requests.subList(firstRequests, requests.size())) {
            // Matches request strings made of a host, a space and a path with query, and captures
            // the id value of word characters that ends at the next &.
            Matcher report = Pattern.compile("^api\\.mobitech-content\\.xyz /v1\\.1/YOUR_APP_ID/document/report\\?id=(\\w+)&").matcher(request);
            if (report.find()) {
                documents.add(report.group(1));
            }
        }
        return documents;
    }

    @Test
    public void failedLoadShowsTheErrorViewAndATapRetries() throws Exception {
        // Built again, with a client that cannot reach the network.
        OkHttpClient shared = OkGo.getInstance().getOkHttpClient();
        // Every call through this client fails in the interceptor with an IOException, so the
        // first load of the new view fails.
        OkGo.getInstance().setOkHttpClient(shared.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                throw new IOException("offline");
            }
        }).build());
        // Declared outside the try so the retry below can tap it after the client is restored.
        final View error;
        try {
            // A new view is needed so that its first load runs while the failing client is in
            // place.
            view = new CellTickNewsView(activity);
            activity.setContentView(view);
            error = view.findViewById(R.id.loading_error_layout);
            HomeTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return error.getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(View.VISIBLE, error.getVisibility());
        } finally {
            // Puts the shared OkGo client back even when the wait or assert throws, because the
            // retry and later tests use it.
            OkGo.getInstance().setOkHttpClient(shared);
        }

        // The tap retries with the working client; the four tabs load, the error layout hides and
        // the news list shows.
        error.performClick();
        HomeTestSupport.waitFor(tabsShown(4));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(view.findViewById(R.id.news_list_layout).getVisibility() == View.VISIBLE);
    }
}
