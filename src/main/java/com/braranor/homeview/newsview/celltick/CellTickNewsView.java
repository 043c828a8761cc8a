/*
 * Shows a tabbed news panel: it first asks MobitechContentLoader for sponsored items by country,
 * then gets the category list from a cache or from CellTickApi, hands both to a
 * CellTickPagerAdapter and binds it to the ViewPager and TabLayout. The view itself is the
 * callback for network category fetches, whose results go through showCategories; an empty result
 * is retried with English/US, unless that was already the locale, before the error layout appears.
 * showLoading, showContent and showError switch between the three states, and tapping the error
 * layout restarts the whole load.
 */
package com.braranor.homeview.newsview.celltick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.homeview.R;
import com.braranor.homeview.newsview.INewsViewProvider;
import com.braranor.homeview.newsview.NewsPreferences;
import com.braranor.homeview.newsview.loadingview.CircleLoadingView;
import com.braranor.homeview.newsview.mobitech.MobitechContent;
import com.braranor.homeview.newsview.mobitech.MobitechContentData;
import com.braranor.homeview.newsview.mobitech.MobitechContentLoader;

import java.util.List;
import java.util.Locale;

public class CellTickNewsView extends RelativeLayout implements INewsViewProvider, INewsDataCallback {

    private Context context;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CellTickPagerAdapter pagerAdapter;

    private View newsListLayout;
    private CircleLoadingView loadingView;
    private View errorLayout;

    private String language;
    private String country;

    private List<MobitechContent> mobitechContents;

    public CellTickNewsView(final Context context) {
        this(context, null);
    }

    public CellTickNewsView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellTickNewsView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before the findViewById calls, because the children looked up
        // below come from this layout.
        LayoutInflater.from(context).inflate(R.layout.cell_tick_news_layout, this);
        this.context = context;
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        newsListLayout = findViewById(R.id.news_list_layout);
        loadingView = (CircleLoadingView) findViewById(R.id.news_loading_view);
        errorLayout = findViewById(R.id.loading_error_layout);

        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadData();
            }
        });

        // The TabLayout's first child is taken as the strip holding the tabs, so the dividers and
        // white background set here go between and behind the individual tabs.
        LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
        tabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabs.setDividerDrawable(ContextCompat.getDrawable(this.context,
                R.drawable.tablayout_divider_vertical));
        tabs.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white_ffffff));
        tabs.setDividerPadding(DensityUtils.dip2px(this.context, 14));

        pagerAdapter = new CellTickPagerAdapter(getContext());

        // initLocale must run before loadData, because both the Mobitech request and the category
        // requests and cache key use language and country.
        initLocale();
        loadData();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * An error screen counts as being at the top; otherwise the answer comes from the selected
     * page, and it is false when that page has not been built yet or there are no categories.
     */
    @Override
    public boolean isScrollTop() {
        if (errorLayout.isShown()) {
            return true;
        }
        ContentListView contentListView = pagerAdapter.getView(viewPager.getCurrentItem());
        if (contentListView != null) {
            return contentListView.isAtTop();
        }
        return false;
    }

    @Override
    public void refreshView() {
        // Only the selected page is refreshed, and nothing happens before pages exist.
        ContentListView contentListView = pagerAdapter.getView(viewPager.getCurrentItem());
        if (contentListView != null) {
            contentListView.refresh();
        }
    }

    @Override
    public void destroy() {

    }

    private void initLocale() {
        language = Locale.getDefault().getLanguage();
        country = PhoneInfo.getInstance(context).getCountry(context);
    }

    private void loadData() {
        // Sponsored content is optional: invalid data and outright failure both still continue to
        // loadCategories, and mobitechContents keeps its earlier value, which is null on the first
        // load.
        MobitechContentLoader.fetchContent(context.getApplicationContext(), country,
                new INewsDataCallback() {
                    @Override
                    public void onSuccess(final Object o) {
                        handleMobitechData((MobitechContentData) o);
                    }

                    @Override
                    public void onFailed(final int errorCode) {
                        loadCategories();
                    }

                    public void handleMobitechData(final MobitechContentData mobitechData) {
                        if (mobitechData.isValid()) {
                            mobitechContents = mobitechData.getDocuments();
                        }
                        loadCategories();
                    }
                });
        // The spinner covers the list and error layouts until a category result calls showContent
        // or showError.
        showLoading();
    }

    // Categories are fetched again once a day, otherwise the cached ones are used
    private void loadCategories() {
        // The key joins language and country, e.g. ".category_" + "en" + "US"; showCategories
        // writes it after a successful network load.
        if (NewsPreferences.getInstance(context).isDayExpired(".category_" + language + country)) {
            CellTickApi.fetchCategories(context, language, country, this);
        } else {
            // A failed or empty cache read falls back to a network fetch whose result arrives in
            // this view's onSuccess or onFailed.
            CellTickApi.loadCachedCategories(context, language, country, new INewsDataCallback() {
                @Override
                public void onSuccess(final Object o) {
                    handleCategories((CellTickCategoryData) o);
                }

                @Override
                public void onFailed(final int errorCode) {
                    CellTickApi.fetchCategories(context, language, country, CellTickNewsView.this);
                }

                public void handleCategories(final CellTickCategoryData categoryData) {
                    if (categoryData == null || categoryData.isEmpty()) {
                        CellTickApi.fetchCategories(context, language, country, CellTickNewsView.this);
                    } else {
                        // Sponsored items are handed over before the adapter is attached, because
                        // page 0 copies them only when it is first built.
                        pagerAdapter.setMobitechData(mobitechContents);
                        pagerAdapter.setCategoryData(categoryData.getCategories());
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        showContent();
                    }
                }
            });
        }
    }

    /**
     * Receives the result of every CellTickApi.fetchCategories call that passes this view as its
     * callback.
     */
    @Override
    public void onSuccess(final Object data) {
        showCategories((CellTickCategoryData) data);
    }

    @Override
    public void onFailed(final int errorCode) {
        // Any fetch failure, including the one for the en/US fallback, ends on the error layout;
        // the code is only logged.
        UmeLogger.i("CellTickNewsView: load categoryData error %d", errorCode);
        showError();
    }

    public void showCategories(final CellTickCategoryData categoryData) {
        if (categoryData == null || categoryData.isEmpty()) {
            // Fall back to English / US categories; when those are empty too, the error layout shows
            if ("en".equals(language) && "US".equals(country)) {
                showError();
                return;
            }
            // The fields are overwritten, so later requests and cache keys in this view use en/US.
            language = "en";
            country = "US";
            CellTickApi.fetchCategories(context, language, country, this);
        } else {
            pagerAdapter.setMobitechData(mobitechContents);
            pagerAdapter.setCategoryData(categoryData.getCategories());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            showContent();
            // The timestamp goes under the key of the locale that actually returned data, which
            // after a fallback is the en/US key.
            NewsPreferences.getInstance(context).saveTimestamp(".category_" + language + country);
        }
    }

    /**
     * Each of the three show methods leaves exactly one of the list, the spinner and the error
     * layout visible.
     */
    private void showLoading() {
        newsListLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.show();
    }

    private void showContent() {
        newsListLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.hide();
    }

    private void showError() {
        newsListLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        loadingView.hide();
    }

}
