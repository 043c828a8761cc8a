/*
 * Drives SearchViewHolder in a bare activity against the test server. Before typing, it lists the
 * hot words and the most-visited sites and refetches trends when refresh is tapped. Typing fetches
 * suggestions only for the latest text, led by a row that searches with the recommended engine.
 * Go, a suggestion row, a typed address and empty text each lead to their own outcome, and the
 * searches made are then listed as history, latest first.
 */
package com.braranor.sview.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braranor.commontools.net.HttpRequest;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.SearchDataManager;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sview.R;
import com.braranor.sview.SearchViewDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchViewHolderTest {

    /**
     * Gives null for a row with no tv_title. It assumes the row at that position is laid out; if
     * not, findViewHolderForAdapterPosition gives null and this throws.
     */
    private static String rowText(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        TextView title = row.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void typedTextSuggestsAndSearchesWithTheEngine() throws Exception {
        final StandInServer server = SdataTestSupport.server();
        Context context = SdataTestSupport.startApplicationData();
        Application application = (Application) context;
        // the server's recommended engine (Bing, from the bundled file) switched on
        SearchDataManager searchData = DataConfCenter.getInstance(context).getSearchDataManager();
        // The returned name is not used here; the engine is checked later through the Search from
        // Bing label.
        searchData.getRecommendEngineName();
        searchData.setRecommendEngineToggle(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        SearchViewHolder search = new SearchViewHolder(activity, parent);
        // The delegate gives a single site, which together with the hot words makes the two rows
        // awaited below.
        search.setSearchViewDelegate(new SearchViewDelegate() {
            @Override
            public List<WebSiteBean> getMostVisitedData() {
                return Collections.singletonList(new WebSiteBean("https://www.example.com/", "Example"));
            }

            @Override
            public void onDismiss() {
            }
        });
        search.showView();
        final RecyclerView list = parent.findViewById(R.id.recycler_view);
        EditText edit = parent.findViewById(R.id.et_search);
        final TextView cancelOrGo = parent.findViewById(R.id.cancel_or_go);

        // the hot words and the most-visited sites; the hot words can be refreshed again after
        // their first load
        SdataTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_trending).isShown());
        assertEquals("Cancel", cancelOrGo.getText().toString());
        // The count is taken before the refresh click, so the request at index trendRequests is
        // the first one the refresh causes.
        final int trendRequests = server.getRequests().size();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_refresh).performClick();
        SdataTestSupport.waitFor(() -> server.getRequests().size() > trendRequests);
        assertTrue(server.getRequests().get(trendRequests).contains("/api/v1/trends"));

        // suggestions of the stand-in server for the text in the box, not for text typed before
        // nor for the same text typed before; the first one offers the recommended engine
        edit.setText("tom & jerry");
        edit.setText("face");
        edit.setText("fa");
        edit.setText("face");
        // The wait needs requests for fa and face, no OkHttp call still running and a second row.
        // Late answers for the older texts have therefore all arrived before the rows are checked.
        SdataTestSupport.waitFor(() -> server.getRequests().toString().contains("q=fa&")
                && server.getRequests().toString().contains("q=face&")
                && HttpRequest.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && list.findViewHolderForAdapterPosition(1) != null);
        // idle runs main-thread work still pending, so responses delivered at the end of the wait
        // are applied before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The first text was requested too, with the space as %20 and the ampersand as %26, yet
        // none of its rows may show.
        assertTrue(server.getRequests().toString().contains("q=tom%20%26%20jerry&"));
        // The two rows are facebook and facebook login, the server's answer for face; only the
        // first carries the engine label.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("facebook", rowText(list, 0));
        assertEquals("facebook login", rowText(list, 1));
        TextView searchBy = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_search_by);
        assertEquals("Search from Bing", searchBy.getText().toString());
        // Once the box has text, the button reads Go instead of Cancel.
        assertEquals("Go", cancelOrGo.getText().toString());

        cancelOrGo.performClick();
        Intent opened = shadowOf(application).getNextStartedActivity();
        // Go searches the box text with the default Google URL, adding ie=UTF-8, while the
        // suggestion row below searches with Bing.
        assertEquals("https://www.google.com/search?q=face&ie=UTF-8", opened.getDataString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://www.bing.com/search?q=facebook", shadowOf(application).getNextStartedActivity().getDataString());

        // a typed address opens as it is
        search.showView();
        edit.setText("www.example.com");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://www.example.com", shadowOf(application).getNextStartedActivity().getDataString());

        // empty text is refused with a toast
        search.showView();
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity gives null when no activity was recorded since the last read, so
        // nothing started for empty text.
        assertNull(shadowOf(application).getNextStartedActivity());
        assertEquals(context.getString(com.braranor.sdata.R.string.please_input_something), ShadowToast.getTextOfLatestToast());

        // the earlier searches are now history, latest first
        SdataTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null
                && "face".equals(rowText(list, 1)));
        assertEquals("facebook", rowText(list, 0));
        // The view is still shown after the empty text was refused.
        assertTrue(search.isSearchViewShow());
    }
}
