/*
 * Shows a card of trending search keywords as wrapping tags, with a refresh icon. initData fills
 * the shared hotItems list from the data manager's cache, or fetches when the cache is empty;
 * tapping the refresh icon runs the same fetch while the icon spins. HotWordsCallback parses the
 * JSON reply, writes non-empty results back to the cache, refills hotItems and calls showTags,
 * which reveals the card and title that start hidden. The loading flag and lastRefreshTime are
 * shared between the click handler and the callback, so the spinner stops no sooner than 800 ms
 * after a refresh tap.
 */
package com.braranor.sview.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.model.SearchHotModel;
import com.braranor.sview.R;
import com.braranor.sview.ui.flowlayout.FlowLayout;
import com.braranor.sview.ui.flowlayout.TagAdapter;
import com.braranor.sview.ui.flowlayout.TagFlowLayout;
import com.braranor.sview.util.GlobalResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词推荐控件
 *
 */

public class SearchTrendingHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Epoch milliseconds of the last refresh tap; it stays zero until the first tap, so a callback
     * for initData's fetch sees a huge elapsed time and stops at once.
     */
    private long lastRefreshTime;
    private View refreshView;
    private TagFlowLayout flowLayout;
    private int maxTagWidth;
    private RotateAnimation refreshAnimation;
    private TagAdapter<SearchHotModel.SearchHotBean> tagAdapter;
    /**
     * Blocks refresh taps while true; set only by initData's fetch and cleared on both callback
     * paths.
     */
    private boolean loading;
    private final HomeDataManager dataManager;
    private final HotWordsCallback resultCallback;
    /**
     * Backing list given to the adapter at construction and again in showTags; it is cleared and
     * refilled in place, never replaced.
     */
    private List<SearchHotModel.SearchHotBean> hotItems = new ArrayList<>();
    private CardView trendingCard;
    /**
     * Label bean holding R.string.hot, set as the adapter's first element and drawn at position 0
     * as plain grey text instead of a tag.
     */
    private SearchHotModel.SearchHotBean hotKeywordBean;
    public int position;
    private TextView tagTitle;

    public SearchTrendingHolder(Context ctx, View itemView) {
        super(itemView);
        context = ctx;
        dataManager = DataConfCenter.getInstance(context).getHomeDataManger();
        // One callback instance serves every fetch, from initData and from refresh taps.
        resultCallback = new HotWordsCallback();
        initViews(itemView);
    }

    // Keeps the refresh animation running for at least 800 ms.
    private void stopRefreshAnimationDelayed() {
        // Example: a tap 300 ms ago gives a 500 ms delayed cancel; after 1200 ms the cancel
        // happens immediately.
        long delayed = System.currentTimeMillis() - lastRefreshTime;
        if (delayed < 800) {
            long delay = 800 - delayed;
            HandlerUtils.postOnMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // The animation object exists only after a refresh tap, so a callback for
                    // initData's fetch can reach here with it still null.
                    if (refreshAnimation != null) {
                        refreshAnimation.cancel();
                    }
                }
            }, delay);
        } else {
            if (refreshAnimation != null) {
                refreshAnimation.cancel();
            }
        }
    }

    private void initViews(View itemView) {
        hotKeywordBean = new SearchHotModel.SearchHotBean();
        hotKeywordBean.setKeyword(context.getString(R.string.hot));
        trendingCard = itemView.findViewById(R.id.cv_trending);
        tagTitle = itemView.findViewById(R.id.tv_tag);
        // Both stay hidden until showTags runs with at least one keyword.
        trendingCard.setVisibility(View.GONE);
        tagTitle.setVisibility(View.GONE);
        tagTitle.setTypeface(GlobalResources.extraLight);
        flowLayout = itemView.findViewById(R.id.search_page_flowlayout);
        flowLayout.setMaxLine(3);
        // Widest a single tag may grow: screen width minus 30 dp, e.g. 1080 px at density 3 gives
        // 1080 - 90 = 990 px.
        maxTagWidth = DensityUtils.screenWidth(context) - DensityUtils.dip2px(context, 30);
        refreshView = itemView.findViewById(R.id.iv_refresh);

        final LayoutInflater inflater = LayoutInflater.from(context);
        tagAdapter = new TagAdapter<SearchHotModel.SearchHotBean>(hotItems) {

            @Override
            public View getView(FlowLayout parent, int position, SearchHotModel.SearchHotBean bean) {
                return createTagView(parent, position, bean);
            }

            private View createTagView(FlowLayout parent, int position, SearchHotModel.SearchHotBean bean) {
                // Inflated with attachToRoot false; the returned view is attached by the flow
                // layout rather than here.
                TextView tv = (TextView) inflater.inflate(R.layout.home_page_flowlayout_tv, flowLayout, false);
                // A null bean yields a blank, unstyled TextView.
                if (bean != null) {
                    // Position 0 holds the label bean, so it gets a transparent background and
                    // smaller grey text, unlike the keyword tags.
                    if (position == 0) {
                        tv.setBackgroundResource(android.R.color.transparent);
                        tv.setTextColor(ContextCompat.getColor(context, R.color.gray_A6A6A6));
                        tv.setTextSize(12f);
                        tv.setTypeface(GlobalResources.extraLight);
                    } else {
                        tv.setBackgroundResource(R.color.gray_EDEDED);
                        tv.setTextSize(14f);
                        // Caps long keywords so one tag never exceeds a full row.
                        tv.setMaxWidth(maxTagWidth);
                        tv.setTypeface(GlobalResources.extraLight);
                    }
                    tv.setText(bean.getKeyword());
                }
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Skips the position 0 label and any position with no non-null entry in hotItems.
                if (position > 0 && hotItems != null && hotItems.size() > position && hotItems.get(position) != null) {
                    SearchHotModel.SearchHotBean item = hotItems.get(position);
                    String url = item.getUrl();
                    String keyword = item.getKeyword();
                    tagAdapter.notifyDataChanged();

                    BrowserUtils.openUrl(context, url, false);
                    // 操作数据上报
                    AnalyticsProxy.logEvent(context, position, keyword, url, "search_hot_click");
                }
                return false;
            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loading) {
                    // Recorded before the fetch so stopRefreshAnimationDelayed can measure how
                    // long the spinner has run.
                    lastRefreshTime = System.currentTimeMillis();
                    startRefreshAnimation();
                    dataManager.getHotWords(context, resultCallback);
                }
            }
        });

    }

    private void startRefreshAnimation() {
        // Pivots on the icon's centre, one full turn per 800 ms, repeating until
        // stopRefreshAnimationDelayed cancels it.
        refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(800);
        refreshAnimation.setFillAfter(false);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatMode(Animation.RESTART);
        refreshView.setAnimation(refreshAnimation);
        refreshAnimation.startNow();
    }

    private void showTags() {
        // Data and first element are both set before the single notifyDataChanged, so one redraw
        // shows the label and the keywords together.
        tagAdapter.setTagDatas(hotItems);
        tagAdapter.setFirstElement(hotKeywordBean);
        tagAdapter.notifyDataChanged();
        trendingCard.setVisibility(View.VISIBLE);
        tagTitle.setVisibility(View.VISIBLE);
    }

    public void initData() {
        // Uses the cached list when it has entries and starts a network fetch only otherwise.
        List<SearchHotModel.SearchHotBean> searchHots = dataManager.getSearchHots();
        if (searchHots != null && searchHots.size() > 0) {
            hotItems.clear();
            hotItems.addAll(searchHots);
            showTags();
        } else {
            loading = true;
            dataManager.getHotWords(context, resultCallback);
        }
    }

    /**
     * Inner class so it can reach the holder's list, flags and views directly.
     */
    public class HotWordsCallback implements StringCallback {
        @Override
        public void onFailure(int status, String reason) {
            // On failure the current tags and cache are left untouched; only the spinner and the
            // loading flag are reset.
            stopRefreshAnimationDelayed();
            loading = false;
        }

        @Override
        public void onSuccess(final String content) {
            try {
                // Any exception while parsing or applying the result is swallowed, so bad JSON
                // falls through to the cleanup below.
                SearchHotModel searchHot = JSON.parseObject(content,
                        SearchHotModel.class);
                if (searchHot != null) {
                    List<SearchHotModel.SearchHotBean> newHotItems = searchHot.getResults();
                    // A null or empty result keeps the previous tags and cache.
                    if (newHotItems != null && newHotItems.size() > 0) {
                        dataManager.setSearchHots(newHotItems);
                        hotItems.clear();
                        hotItems.addAll(newHotItems);
                        showTags();
                    }
                }
            } catch (Exception e) {
            }

            // Runs whether or not parsing succeeded, so the spinner stops and refresh taps are
            // accepted again.
            stopRefreshAnimationDelayed();
            loading = false;
        }
    }
}
