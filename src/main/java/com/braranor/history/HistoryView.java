/*
 * Builds the browsing history screen: it inflates the layout, reads every history entry from
 * BrowserDBService, sorts them into today, yesterday and earlier groups, and feeds those lists to
 * HistoryListAdapter. The adapter shares the three list fields by reference. Every change, whether
 * one row's delete button or the clear-all dialog, deletes from the database, clears the lists,
 * rebuilds them with loadHistory and then calls notifyDataSetChanged. Tapping an entry opens its
 * URL and logs an analytics event, and the back button finishes the activity. Callers take the
 * inflated tree from getContentView once construction is done.
 */
package com.braranor.history;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.bookmarks.BookmarkResources;
import com.braranor.commontools.animation.AnimationUtils;
import com.braranor.commontools.animation.DeletedListener;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BrowserDBService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryView implements View.OnClickListener {
    private Activity activity;

    private ViewGroup contentView;
    private TextView clearAllButton;
    private ImageView backButton;
    private TextView emptyView;
    private ExpandableListView listView;
    private HistoryListAdapter adapter;

    /**
     * groupTitles and groupItems are parallel and handed to the adapter as is, so they must be
     * changed in place, never reassigned.
     */
    private ArrayList<String> groupTitles;
    /**
     * Flat copy of the last database read, which loadHistory appends to and grouping iterates.
     */
    private ArrayList<Bookmark> allHistory;
    private ArrayList<ArrayList<Bookmark>> groupItems;
    private LayoutAnimationController listAnimation;

    private BrowserDBService dbService;
    private SimpleDateFormat dateFormat;

    public HistoryView(Activity context) {
        activity = context;

        // The lists must exist before initViews, because loadHistory fills them during that call.
        allHistory = new ArrayList<Bookmark>();
        groupTitles = new ArrayList<String>();
        groupItems = new ArrayList<ArrayList<Bookmark>>();
        dbService = BrowserDBService.getInstance();
        listAnimation = AnimationUtils.getAnimIn();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        initViews();
    }

    private void initViews() {
        allHistory.clear();
        groupTitles.clear();
        groupItems.clear();

        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(
                BookmarkResources.Layout.history_content_main, null);
        backButton = contentView.findViewById(BookmarkResources.Id.history_toolbar_back);
        backButton.setOnClickListener(this);
        clearAllButton = contentView.findViewById(BookmarkResources.Id.history_clear_all);
        clearAllButton.setOnClickListener(this);
        // emptyView has to be found before loadHistory runs below, since loadHistory sets its
        // visibility.
        emptyView = contentView.findViewById(BookmarkResources.Id.history_empty_view);

        listView = contentView.findViewById(BookmarkResources.Id.history_list);
        // Removes the built-in group arrow, because the adapter draws its own arrow image in each
        // header.
        listView.setGroupIndicator(null);

        // The data is loaded before the adapter is created, so the first layout already has its
        // groups.
        loadHistory();
        adapter = new HistoryListAdapter(this, activity, groupTitles, groupItems);
        listView.setAdapter(adapter);
        listView.setLayoutAnimation(listAnimation);

        // Group 0 is the most recent non-empty bucket, which is not necessarily today, because
        // empty buckets are skipped.
        if (groupTitles.size() != 0) {
            listView.expandGroup(0);
        }

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks the entry up in groupItems, which is the same list the adapter displays,
                // so the positions match the tapped row.
                int websiteId = groupItems.get(groupPosition).get(childPosition).getId().intValue();
                String url = groupItems.get(groupPosition).get(childPosition).getUrl();
                String title = groupItems.get(groupPosition).get(childPosition).getTitle();
                BrowserUtils.openUrl(activity, url, false);
                AnalyticsProxy.logEvent(activity.getApplicationContext(), websiteId, title, url, "history_click");
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void loadHistory() {
        // No sorting happens here, so the order inside each group follows the order of the list
        // the database service returns.
        List<Bookmark> bookmarks = dbService.getAllHistory();
        for (Bookmark bk : bookmarks) {
            allHistory.add(bk);
        }

        // With no entries the empty view shows and the group lists stay empty, so the adapter
        // shows no rows.
        if (allHistory.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            ArrayList<Bookmark> today = new ArrayList<>();
            ArrayList<Bookmark> yesterday = new ArrayList<>();
            ArrayList<Bookmark> earlier = new ArrayList<>();

            // Example with local midnight M: a date of M+1 goes to today, M-1 to yesterday, and
            // exactly M-86,400,000 fails both tests and goes to earlier; todayStartMillis is
            // recomputed for each comparison.
            for (Bookmark bk : allHistory) {
                // The comparisons are strict, so an entry dated exactly at local midnight lands in
                // yesterday. DAY_IN_MILLIS is 24 h, so yesterday covers the 24 hours before today's
                // midnight.
                if (bk.getDate() > todayStartMillis()) {
                    today.add(bk);
                } else if (bk.getDate() > todayStartMillis() - DateUtils.DAY_IN_MILLIS) {
                    yesterday.add(bk);
                } else {
                    earlier.add(bk);
                }
            }

            // Only non-empty buckets become groups, so a group index does not name a fixed bucket;
            // with no entries from today, group 0 is yesterday.
            if (today.size() > 0) {
                groupTitles.add(activity.getResources().getString(BookmarkResources.String.history_group_today));
                groupItems.add(today);
            }

            if (yesterday.size() > 0) {
                groupTitles.add(activity.getResources().getString(BookmarkResources.String.history_group_yesterday));
                groupItems.add(yesterday);
            }

            if (earlier.size() > 0) {
                // This bucket holds every entry older than the yesterday window, not only those
                // from two days back.
                groupTitles.add(activity.getResources().getString(BookmarkResources.String.history_group_twodaysago));
                groupItems.add(earlier);
            }
        }
    }

    /**
     * Returns the start of the current day in the device's default time zone, because
     * Calendar.getInstance uses the default zone and the fields below clear the time of day.
     */
    private long todayStartMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, since this object is the click listener for both
        // buttons.
        if (v == backButton) {
            activity.finish();
        } else if (v == clearAllButton) {
            // Asks for confirmation first, and only the positive button starts the fade whose
            // listener does the deletion.
            new MaterialDialog.Builder(activity).title(BookmarkResources.String.history_delete_all_title)
                    .content(BookmarkResources.String.history_clearall_dlg_content)
                    .positiveText(BookmarkResources.String.dialog_button_delete).negativeText(BookmarkResources.String.dialog_button_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction item) {
                            Animation animation = AnimationUtils.getAlphaAnimation(1f, 0f, new DeletedListener() {
                                                                                       @Override
                                                                                       public void delete() {
                                                                                           // The entries to delete are read fresh from the
                                                                                           // database rather than taken from allHistory.
                                                                                           List<Bookmark> booksToBeDeleted = dbService.getAllHistory();
                                                                                           for (Bookmark bookmark : booksToBeDeleted) {
                                                                                               dbService.deleteHistory(bookmark);
                                                                                           }

                                                                                           // Clearing first is required, because loadHistory
                                                                                           // only appends and would otherwise duplicate every
                                                                                           // group.
                                                                                           allHistory.clear();
                                                                                           groupTitles.clear();
                                                                                           groupItems.clear();
                                                                                           loadHistory();
                                                                                           // Works without a new adapter because the adapter
                                                                                           // holds these same list objects.
                                                                                           adapter.notifyDataSetChanged();
                                                                                       }
                                                                                   }

                            );
                            listView.startAnimation(animation);
                        }
                    }

            ).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction item) {
                        }
                    }

            ).show();
        }
    }

    /**
     * Called by the adapter's delete button: the row is animated out, and the delete runs in the
     * animation's listener. A null view does nothing.
     */
    public void deleteChild(View v, final int groupPosition, final int childPosition) {
        if (v != null) {
            AnimationUtils.deleteCell(v, new DeletedListener() {
                @Override
                public void delete() {
                    try {
                        if (adapter != null) {
                            // The entry is looked up by the positions captured at tap time, read
                            // through the adapter from the shared lists.
                            Bookmark bk = (Bookmark) adapter.getChild(groupPosition, childPosition);
                            if (bk != null) {
                                dbService.deleteHistory(bk);
                                // The full clear-and-reload rebuilds the groups, so a bucket left
                                // empty by this delete disappears.
                                allHistory.clear();
                                groupTitles.clear();
                                groupItems.clear();
                                loadHistory();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during lookup, delete or reload is only logged at info level
                        // with the message, and the lists may be left partly rebuilt.
                        UmeLogger.i("jdoe error = %s", e.getMessage());
                    }
                }
            });
        }
    }
}
