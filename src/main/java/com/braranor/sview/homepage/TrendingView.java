/*
 * Shows trending search keywords as tags in a flow layout of up to three lines, with a refresh
 * icon that spins while a fetch runs. On inflation the words come from the home data manager's
 * cached list; if that list is empty, a network fetch goes through HotWordsCallback. The callback
 * parses the JSON, writes the results back to the manager's cache and redraws the tags. The
 * adapter's first slot holds a "hot" header bean; taps on any other tag open its URL and log an
 * analytics event.
 */
package com.braranor.sview.homepage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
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

public class TrendingView extends BaseHomeChildView {

    private HomeDataManager homeDataManager;
    /**
     * The adapter is built around this same list instance, so updates clear and refill it in place
     * rather than replacing it.
     */
    private List<SearchHotModel.SearchHotBean> hotWords = new ArrayList<>();
    public int position;

    private TagAdapter<SearchHotModel.SearchHotBean> tagAdapter;
    private SearchHotModel.SearchHotBean hotWordBean;
    private TagFlowLayout tagLayout;
    /**
     * Caps the width of every non-header tag so one long keyword cannot run past the screen edge.
     */
    private int tagMaxWidth;
    private ImageView refreshIcon;
    private RotateAnimation refreshAnimation;
    private HotWordsCallback resultCallback;

    /**
     * Set when the refresh icon is tapped and read by stopRefreshAnimation to measure how long the
     * spin has run.
     */
    private long requestStartTime;
    /**
     * Set only by the initial fetch in initData, checked by the refresh icon, and cleared by both
     * callback outcomes.
     */
    private boolean requesting;


    public TrendingView(Context context) {
        this(context, null);
    }

    public TrendingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(R.layout.layout_trending);
    }

    private void initView() {
        // Header pseudo-tag holding the "hot" label; showTags puts it in the adapter's first slot,
        // and the click listener ignores that slot.
        hotWordBean = new SearchHotModel.SearchHotBean();
        hotWordBean.setKeyword(mContext.getString(R.string.hot));

        // The card stays hidden until showTags has words to display.
        mTitleTv.setVisibility(GONE);
        mCardView.setVisibility(GONE);

        tagLayout = findViewById(R.id.search_page_flowlayout);
        tagLayout.setMaxLine(3);

        // Screen width minus a 30dp margin; for example, a 1080 px screen at density 3 gives 1080
        // − 90 = 990 px.
        tagMaxWidth = DensityUtils.screenWidth(mContext) - DensityUtils.dip2px(mContext, 30);

        refreshIcon = findViewById(R.id.iv_refresh);
        final LayoutInflater inflater = LayoutInflater.from(mContext);

        tagAdapter = new TagAdapter<SearchHotModel.SearchHotBean>(hotWords) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHotModel.SearchHotBean keywordsBean) {
                final TextView tv = (TextView) inflater.inflate(R.layout.home_page_flowlayout_tv, tagLayout, false);
                if (null != keywordsBean) {
                    // Slot 0 is the header: small grey text with no background. Its colour follows
                    // mIncognito, so notifyDataChanged restyles it after a mode change.
                    if (position == 0) {
                        tv.setTextColor(ContextCompat.getColor(mContext, mIncognito ? R.color.black_333333 : R.color.gray_A6A6A6));
                        tv.setTextSize(12);
                        tv.setTypeface(GlobalResources.extraLight);
                    } else {
                        tv.setBackgroundResource(mIncognito ? R.color.gray_bdbbbb : R.color.gray_EDEDED);
                        tv.setTextSize(14);
                        tv.setMaxWidth(tagMaxWidth);
                        tv.setTypeface(GlobalResources.extraLight);
                    }
                    tv.setText(keywordsBean.getKeyword());
                }
                return tv;
            }
        };

        tagLayout.setAdapter(tagAdapter);

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position 0 is the header. The size and null checks stop the code from indexing
                // past the current list when it has shrunk.
                if (position > 0 && hotWords != null && hotWords.size() > position && hotWords.get(position) != null) {
                    SearchHotModel.SearchHotBean bean = hotWords.get(position);
                    String url = bean.getUrl();
                    String name = bean.getKeyword();
                    tagAdapter.notifyDataChanged();
                    BrowserUtils.openUrl(mContext, url, false);
                    AnalyticsProxy.logEvent(mContext, position, name, url, "home_trending_click");
                }
                return false;
            }
        });

        refreshIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!requesting) {
                    // The start time is recorded before the animation starts so the callback can
                    // enforce a minimum spin.
                    requestStartTime = System.currentTimeMillis();
                    startRefreshAnimation();
                    homeDataManager.getHotWords(mContext, resultCallback);
                }
            }
        });
    }

    private void showTags() {
        // Resets the adapter's data and re-adds the header each time, because the word list may
        // have been replaced.
        tagAdapter.setTagDatas(hotWords);
        tagAdapter.setFirstElement(hotWordBean);
        tagAdapter.notifyDataChanged();

        mTitleTv.setVisibility(VISIBLE);
        mCardView.setVisibility(VISIBLE);
    }

    private void startRefreshAnimation() {
        // One full turn around the icon's centre every 800 ms. The linear interpolator and
        // infinite restart keep a constant speed until cancel is called.
        refreshAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(800);
        refreshAnimation.setFillAfter(false);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatMode(Animation.RESTART);

        refreshIcon.setAnimation(refreshAnimation);
        refreshAnimation.startNow();
    }

    private void stopRefreshAnimation() {
        // If the reply came after 300 ms, the cancel is posted 500 ms later; if it came after 1200
        // ms, the cancel runs at once. The initial fetch never sets the start time, so its elapsed
        // time is large and takes the immediate branch.
        long duration = System.currentTimeMillis() - requestStartTime;
        if (duration < 800) {
            // keep the animation running for at least one full rotation
            HandlerUtils.postOnMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // Null when only the initial fetch has run, because no animation was ever
                    // created.
                    if (refreshAnimation != null) {
                        refreshAnimation.cancel();
                    }
                }
            }, 800 - duration);
        } else {
            if (refreshAnimation != null) {
                refreshAnimation.cancel();
            }
        }
    }

    @Override
    public void inflateView(int layoutId) {
        super.inflateView(layoutId);
        setTitle(R.string.cards_item_trending);
        // The manager and callback must exist before initView and initData, since both use them.
        homeDataManager = DataConfCenter.getInstance(mContext).getHomeDataManger();
        resultCallback = new HotWordsCallback();
        initView();
        initData();
    }

    public void initData() {
        List<SearchHotModel.SearchHotBean> list = homeDataManager.getSearchHots();
        if (list != null && list.size() > 0) {
            hotWords.clear();
            hotWords.addAll(list);
            showTags();
        } else {
            // The initial fetch starts no animation, unlike a refresh tap.
            requesting = true;
            homeDataManager.getHotWords(mContext, resultCallback);
        }
    }

    public void onConfigurationChanged() {
        // The data reload is delayed 200 ms, while the tag layout is redrawn at once.
        HandlerUtils.postOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 200);
        tagLayout.invalidate();
    }

    @Override
    public void updateMode(boolean incognito) {
        super.updateMode(incognito);
        mTitleTv.setTextColor(ContextCompat.getColor(mContext, incognito ? R.color.gray_a0a0a0 : R.color.gray_5A5C5C));
        refreshIcon.setImageResource(incognito ? R.mipmap.private_icon_search_refresh : R.mipmap.icon_search_refresh);
        // Re-runs getView so the tag colours pick up the new mode.
        tagAdapter.notifyDataChanged();
    }

    public class HotWordsCallback implements StringCallback {

        @Override
        public void onSuccess(String response) {
            SearchHotModel hotModel = null;
            try {
                // Malformed JSON leaves hotModel null, and the code falls through to stop the
                // spinner.
                hotModel = JSON.parseObject(response, SearchHotModel.class);
            } catch (Exception ignore) {
                //ignore
            }
            if (hotModel != null) {
                List<SearchHotModel.SearchHotBean> list = hotModel.getResults();
                // An empty result keeps the current tags and the cached list untouched.
                if (list != null && list.size() > 0) {
                    homeDataManager.setSearchHots(list);
                    hotWords.clear();
                    hotWords.addAll(list);
                    showTags();
                }
            }
            stopRefreshAnimation();
            requesting = false;
        }


        @Override
        public void onFailure(int errorCode, String msg) {
            // On failure the tags and cache are left as they were; only the spinner and the flag
            // are reset.
            stopRefreshAnimation();
            requesting = false;
        }
    }

}
