/*
 * Lays out the home page: a search box fixed at the top, a scroll container holding top sites and
 * an ad, and a news panel whose vertical translation moves between two rest positions. In home
 * mode the panel rests at expandedOffset below the ad; in news mode it rises to collapsedOffset
 * under the search box and the sites slide up with it. Touch listeners on both containers drag the
 * panel through setContentOffset, and on release snapToMode picks a mode from the drag distance
 * and animates there with switchMode. The constructor registers on AppBus, so onDestroy must be
 * called to unregister and release the sites, ad and news views. setSearchParent must be called
 * before the first showSearch, which builds the search UI once and reuses it.
 */
package com.braranor.homeview;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.homeview.adview.HomeAdViewContainer;
import com.braranor.homeview.customlayout.ScrollInterceptFrameLayout;
import com.braranor.homeview.customlayout.TableInterceptFrameLayout;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sview.SearchViewDelegate;
import com.braranor.sview.homepage.SearchBoxView;
import com.braranor.sview.homepage.WebSitesView;
import com.braranor.sview.search.SearchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeView implements SearchBoxView.OnClickSearchListener {
    private FrameLayout rootView;
    private ScrollInterceptFrameLayout scrollContainer;
    private TableInterceptFrameLayout newsContainer;
    private LinearLayout newsFlowContainer;
    private SearchBoxView searchBox;
    private WebSitesView webSitesView;
    private HomeAdViewContainer adContainer;
    private NewsContainer newsViewContainer;

    private Context context;

    /**
     * Pixel values computed in initDimensions, with adHeight and expandedOffset updated again
     * whenever the ad reports a new height.
     */
    private int searchBoxTopMargin, searchBoxHeight, webSitesTop, webSitesHeight, adTop, adHeight, collapsedOffset, expandedOffset;
    private final ClipboardManager clipboardManager;

    /**
     * The view mode.
     */
    private int viewMode = MODE_HOME;

    private SearchViewHolder searchViewHolder;
    private ViewGroup searchParent;

    /**
     * View modes
     */
    private static final int MODE_NEWS = 1;
    private static final int MODE_HOME = 2;
    /**
     * Raw pixel distances, not scaled by density, used by snapToMode to decide whether a drag
     * switches mode.
     */
    private int upFlingThreshold = 180;
    private int downFlingThreshold = 180;

    /**
     * Offset listener
     */
    private OnModeChangeListener offsetListener;
    private final int touchSlop;

    public HomeView(Context context) {
        this.context = context;
        // Uses one eighth of the system touch slop, with integer division, so a drag starts
        // sooner; a slop of 24 px gives 3.
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop() / 8;
        AppBus.getInstance().register(this);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // The order matters: views take their sizes and positions from the dimensions, and the
        // listeners attach to the containers initViews creates.
        initDimensions();
        initViews();
        initListeners();
    }

    public void onDestroy() {
        AppBus.getInstance().unregister(this);
        webSitesView.destroy();
        // Drops the mode listener so no callback reaches the owner after teardown.
        setOffsetListener(null);
        destroyAd();
        destroyNews();
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isNewsMode() {
        return viewMode == MODE_NEWS;
    }

    public boolean isHomeMode() {
        return viewMode == MODE_HOME;
    }

    public void refreshNews() {
        newsViewContainer.refreshView();
    }

    public void showHome() {
        switchMode(MODE_HOME, true);
    }

    public void setOffsetListener(OnModeChangeListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public boolean isSearchShowing() {
        return searchViewHolder != null && searchViewHolder.isSearchViewShow();
    }

    public void dismissSearch(boolean force) {
        if (searchViewHolder != null) {
            if (force) {
                searchViewHolder.forceCloseSearchView();
            } else {
                searchViewHolder.dismissView(false);
            }
        }
    }

    public void setSearchParent(FrameLayout searchParent) {
        this.searchParent = searchParent;
    }

    private void initViews() {
        // Inflated without a parent; the owner attaches the tree obtained from getRootView.
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(AppResources.LayoutRes.home_view_layout, null);
        scrollContainer = rootView.findViewById(AppResources.IdRes.scroll_container);
        newsContainer = rootView.findViewById(AppResources.IdRes.news_container);
        // The panel starts at expandedOffset, which matches the default MODE_HOME.
        newsContainer.setTranslationY(expandedOffset);
        newsFlowContainer = newsContainer.findViewById(AppResources.IdRes.news_flow_container);

        addSearchBox();
        addWebSites();
        addAdView();

        addNewsView();
    }

    private void initListeners() {
        setupHomeScroll();
        setupNewsScroll();
    }

    private void initDimensions() {
        searchBoxTopMargin = 0;
        searchBoxHeight = context.getResources().getDimensionPixelSize(AppResources.DimenRes.search_box_all_height);
        // The sites start right under the search box, so the ad sits 5 dp below them. For example,
        // with a 150 px box and a density of 2, webSitesHeight is 296 and adTop is 10+150+296=456.
        webSitesTop = searchBoxHeight;
        webSitesHeight = DensityUtils.dip2px(context, 148.0F);
        adTop = DensityUtils.dip2px(context, 5.0F) + webSitesTop + webSitesHeight;
        adHeight = 0;
        // In news mode the panel stops just under the search box. Before any ad height is known,
        // expandedOffset equals adTop, for example 456 against a collapsedOffset of 150.
        collapsedOffset = searchBoxHeight;
        expandedOffset = adTop + adHeight;
    }

    private void addSearchBox() {
        searchBox = new SearchBoxView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, searchBoxHeight);
        params.topMargin = searchBoxTopMargin;
        // The search box goes into rootView, not the scroll container, so the translations applied
        // during drags never move it.
        rootView.addView(searchBox, params);

        searchBox.setOnClickSearchListener(this);
    }

    private void addWebSites() {
        webSitesView = new WebSitesView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webSitesHeight);
        params.topMargin = webSitesTop;
        // Explicit indices 0 and 1 place the sites and then the ad ahead of any children the
        // layout already put in the container.
        scrollContainer.addView(webSitesView, 0, params);
    }

    private void addAdView() {
        adContainer = new HomeAdViewContainer(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
        params.topMargin = adTop;
        scrollContainer.addView(adContainer, 1, params);
        adContainer.setListener(new HomeAdViewContainer.AdHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                adHeight = height;
                adContainer.getLayoutParams().height = adHeight;
                adContainer.requestLayout();

                // Unlike initDimensions, this adds a 5 dp gap under the ad; a 200 px ad with the
                // numbers above gives 456+200+10=666. In news mode the panel stays put, and the
                // new value applies on the next return home.
                expandedOffset = adTop + adHeight + DensityUtils.dip2px(context, 5.0F);
                if (isHomeMode()) {
                    newsContainer.setTranslationY(expandedOffset);
                }
            }
        });
    }

    private void addNewsView() {
        newsViewContainer = new NewsContainer(context);
        View view = newsViewContainer.getView();
        if (view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The bottom margin is the search box height plus the bottom bar height, so the bottom
            // of the news content stays above the bottom bar while the panel is translated down.
            params.bottomMargin = searchBoxHeight + context.getResources().getDimensionPixelSize(AppResources.DimenRes.bottombar_height);
            newsFlowContainer.addView(view, params);
        }
    }

    private void destroyNews() {
        newsViewContainer.destroy();
    }

    private void destroyAd() {
        if (adContainer != null) {
            adContainer.destroy();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (searchViewHolder != null) {
            searchViewHolder.onConfigurationChanged();
        }
    }

    /**
     * Otto calls this for every BusEventData posted while registered; code 15 passes the data to
     * the sites view, and code 290 opens search with no preset text, which is what
     * SearchJsInterface posts.
     */
    @Subscribe
    public void onAccept(BusEventData data) {
        switch (data.getCode()) {
            case 15:
                if (webSitesView != null) {
                    webSitesView.addTopSite(data);
                }
                break;

            case 290:
                showSearch(null, 0);
                break;
        }
    }

    public void updateSearchMode(boolean isIncognito) {
        if (searchBox != null) {
            searchBox.updateMode(isIncognito);
        }
    }

    @Override
    public void onClickSearch() {
        showSearch(null, 0);
        AnalyticsProxy.logButtonClickEvent(context, "search bar", "Homepage");
    }

    /**
     * The search UI is created on first use in searchParent and then reused with the same
     * delegate, while the content and origin are updated on every call.
     */
    public void showSearch(String searchString, int FROM) {
        checkClipboard();
        if (searchViewHolder == null) {
            searchViewHolder = new SearchViewHolder(context, searchParent);
            searchViewHolder.setSearchViewDelegate(new SearchViewDelegate() {
                @Override
                public List<WebSiteBean> getMostVisitedData() {
                    // Converts the history rows the database service returns into URL/title beans
                    // for the suggestion list, and returns an empty list when there are none.
                    ArrayList<Bookmark> list = BrowserDBService.getInstance().getShowHistory();
                    List<WebSiteBean> historyList = new ArrayList<WebSiteBean>();
                    if (list != null && list.size() > 0) {
                        int listSize = list.size();
                        for (int i = 0; i < listSize; i++) {
                            Bookmark bk = list.get(i);
                            WebSiteBean bean = new WebSiteBean(bk.getUrl(), bk.getTitle());
                            historyList.add(bean);
                        }
                    }
                    return historyList;
                }

                @Override
                public void onDismiss() {
                    if (searchViewHolder.getSearchFrom() == 0) {
                    }
                }
            });
        }
        searchViewHolder.setSearchContent(searchString);
        searchViewHolder.setSearchFrom(FROM);
        searchViewHolder.showView();
    }

    /**
     * Reads only the first clipboard item. When it holds a valid URL different from the cached
     * one, the URL is cached and the clipboard_content_count flag is reset to false, so the same
     * URL copied again changes nothing.
     */
    private void checkClipboard() {
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemAt(0) != null && clipData.getItemAt(0).getText() != null) {
            String clipboardContent = clipData.getItemAt(0).getText().toString();

            String clipboardContentCache = CacheUtils.getString(context, "clipboard_content", "");

            if (!TextUtils.isEmpty(clipboardContent) && !clipboardContent.equals(clipboardContentCache) && URLUtils.isValidUrl(clipboardContent)) {
                CacheUtils.putString(context, "clipboard_content", clipboardContent);
                CacheUtils.putBoolean(context, "clipboard_content_count", false);
            }
        }
    }

    private void switchMode(int mode, boolean animate) {
        // The listener is told only on a real change, and before viewMode is updated, so
        // isNewsMode still reports the old mode inside the callback.
        if (viewMode != mode && offsetListener != null) {
            offsetListener.onModeChanged(mode);
        }
        viewMode = mode;

        int endTranslation = (mode == MODE_NEWS ? collapsedOffset : expandedOffset);
        if (animate) {
            int startTranslation = (int) newsContainer.getTranslationY();
            // Nothing is animated if the panel already rests at the target.
            if (startTranslation == endTranslation) return;
            // The duration scales with distance, with the full travel taking 300 ms; from 456 to
            // 303 with collapsed at 150 it is 153*300/306=150 ms.
            int duration = Math.abs(startTranslation - endTranslation) * 300
                    / (expandedOffset - collapsedOffset);
            ValueAnimator openAnim = ValueAnimator.ofInt(startTranslation, endTranslation).setDuration(duration);
            openAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setContentOffset((Integer) animation.getAnimatedValue());
                }
            });
            openAnim.start();
        } else {
            setContentOffset(endTranslation);
        }
    }

    /**
     * Out-of-range values are ignored rather than clamped, so a drag step past either bound leaves
     * the panel where it was.
     */
    private void setContentOffset(int translation) {
        if (translation < collapsedOffset || translation > expandedOffset) return;
        if (translation == collapsedOffset) {
        } else if (translation == expandedOffset) {
        }

        // The scroll container moves with the panel: 0 at home and negative while collapsing, so
        // at 300 with expandedOffset 456 the sites sit 156 px higher.
        int webSitesTrans = translation - expandedOffset;
        scrollContainer.setTranslationY(webSitesTrans);
        newsContainer.setTranslationY(translation);
    }

    /**
     * offset is the end translation minus the start translation, with positive meaning the panel
     * moved down. In news mode, +100 stays in news and +250 returns home. In either mode, -200
     * goes to news while -100 or 0 goes home.
     */
    private void snapToMode(int offset) {
        if (offset > 0) {
            if (isNewsMode()) {
                switchMode(offset <= downFlingThreshold ? MODE_NEWS : MODE_HOME, true);
            } else {
                // In home mode a pull down always returns home.
                switchMode(MODE_HOME, true);
            }
        } else {
            switchMode(offset < -upFlingThreshold ? MODE_NEWS : MODE_HOME, true);
        }
    }

    /**
     * In home mode the scroll container takes the gesture once vertical motion beats both the slop
     * and the horizontal motion, or whenever the panel is away from its home rest position, so a
     * drag in progress stays captured.
     */
    private void setupHomeScroll() {
        scrollContainer.setScrollInterceptionListener(new ScrollInterceptFrameLayout.ScrollInterceptionListener() {
            private int startTranslation;
            private boolean moved;

            @Override
            public boolean onScrollIntercept(MotionEvent ev, boolean isDuringTouchEvent, float distanceX, float distanceY) {
                if (isNewsMode()) {
                    return false;
                }

                if ((Math.abs((int) distanceY) > touchSlop && Math.abs((int) distanceY) > Math.abs((int) distanceX))
                        || newsContainer.getTranslationY() != expandedOffset) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onTouchDown(MotionEvent ev) {
                // The start position is recorded so onTouchUp can measure how far the panel
                // travelled in this gesture.
                startTranslation = (int) newsContainer.getTranslationY();
            }

            @Override
            public void onScroll(MotionEvent ev, float distanceX, float distanceY) {
                moved = true;
                // The drag moves the panel by distanceY from its current translation, and
                // setContentOffset enforces the bounds.
                setContentOffset((int) (newsContainer.getTranslationY() + distanceY));
            }

            @Override
            public void onTouchUp(MotionEvent ev) {
                // Snaps only after an actual scroll, and resets the flag so a later plain tap does
                // not snap.
                if (moved) snapToMode((int) newsContainer.getTranslationY() - startTranslation);
                moved = false;
            }
        });
    }

    private void setupNewsScroll() {
        newsContainer.setScrollInterceptionListener(new TableInterceptFrameLayout.TableInterceptionListener() {
            private int startTranslation;
            private boolean moved;

            @Override
            public boolean onScrollIntercept(MotionEvent ev, boolean isDuringTouchEvent, float distanceX, float distanceY) {
                // In news mode the panel takes the gesture only when the news content is scrolled
                // to its top and the motion is mainly downward, or when the panel is off its
                // collapsed position; otherwise the news content scrolls itself.
                if (isNewsMode()) {
                    if (newsViewContainer.isScrollTop()) {
                        if (((int) distanceY > 0 && (int) distanceY > Math.abs((int) distanceX))
                                || newsContainer.getTranslationY() != collapsedOffset) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    // In home mode the test matches the home container's, except that it uses >=,
                    // so a motion exactly equal to the slop also starts a drag.
                    if ((Math.abs((int) distanceY) >= touchSlop && Math.abs((int) distanceY) >= Math.abs((int) distanceX))
                            || (int) newsContainer.getTranslationY() != expandedOffset) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onTouchDown(MotionEvent ev) {
                startTranslation = (int) newsContainer.getTranslationY();
            }

            @Override
            public void onScroll(MotionEvent ev, float distanceX, float distanceY) {
                moved = true;
                setContentOffset((int) (newsContainer.getTranslationY() + distanceY));
            }

            @Override
            public void onTouchUp(MotionEvent ev) {
                if (moved) snapToMode((int) newsContainer.getTranslationY() - startTranslation);
                moved = false;
            }
        });
    }

    /**
     * Listener notified when the view mode changes.
     */
    public interface OnModeChangeListener {
        /**
         * Receives the new mode value: 1 for news and 2 for home.
         */
        void onModeChanged(final int viewMode);
    }
}
