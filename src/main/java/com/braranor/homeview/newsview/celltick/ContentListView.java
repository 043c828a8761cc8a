/*
 * Shows one news category as a RecyclerView list in which CellTick articles are mixed with
 * Mobitech items and ad placeholders. A page comes from the disk cache or from CellTickApi, passes
 * through interleaveMobitech and then insertAds, and is either set or appended on the adapter.
 * cellTickItems keeps only the articles, so the next page offset counts them alone. The view
 * switches between loading, error and list states, and a tap on the error view refreshes. Mobitech
 * items are consumed through mobitechIndex across pages until a full reload resets it.
 */
package com.braranor.homeview.newsview.celltick;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.homeview.AppResources;
import com.braranor.homeview.adview.NewsAdItem;
import com.braranor.homeview.newsview.ICategory;
import com.braranor.homeview.newsview.MultipleItemContent;
import com.braranor.homeview.newsview.NewsPreferences;
import com.braranor.homeview.newsview.loadingview.CircleLoadingView;
import com.braranor.homeview.newsview.mobitech.MobitechContent;
import com.braranor.homeview.newsview.mobitech.MobitechContentLoader;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.ConfigHelper;
import com.braranor.sdata.model.AdConModel;

import java.util.ArrayList;
import java.util.List;

public class ContentListView extends RelativeLayout implements INewsDataCallback<CellTickContentData> {
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private ContentListAdapter adapter;
  private CircleLoadingView loadingView;
  private View errorView;
  private ICategory category;

  /**
   * Only the CellTick articles shown so far; its size is the offset for the next page.
   */
  private List<CellTickContent> cellTickItems = new ArrayList<>();
  /**
   * Pool of Mobitech items filled by setMobitechData and consumed in order through mobitechIndex.
   */
  private List<MobitechContent> mobitechItems = new ArrayList<>();
  /**
   * Spacing between inserted Mobitech items and between ads; both are replaced from
   * NewsPreferences in loadIntervals, and 0 turns that kind of insertion off.
   */
  private int mobitechInterval = 1;
  private int mobitechIndex = 0;
  private int adInterval = 5;
  private String[] adSourceNames;
  private Context context;

  public static ContentListView newInstance(Context context, ICategory category) {
    return new ContentListView(context, category);
  }

  /**
   * category must be set before fetchContent, which builds its cache and expiry key from it; the
   * AttributeSet constructors leave it null.
   */
  public ContentListView(Context context, ICategory category) {
    this(context, null, 0);
    this.category = category;
    fetchContent(false);
  }

  public ContentListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(AppResources.LayoutRes.news_content_layout, this);
    this.context = context;
    recyclerView = findViewById(android.R.id.list);
    loadingView = findViewById(AppResources.IdRes.news_loading_view);
    errorView = findViewById(AppResources.IdRes.loading_error_layout);
    errorView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        refresh();
      }
    });

    loadIntervals();
    loadAdSources();
    setupLayoutManager();
    setupAdapter();
  }

  public boolean isAtTop() {
    return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
  }

  /**
   * New Mobitech items are appended rather than swapped in, so items not yet shown stay ahead of
   * them.
   */
  public void setMobitechData(List<MobitechContent> data) {
    if (data != null) {
      mobitechItems.addAll(data);
    }
  }

  public void refresh() {
    fetchContent(true);
  }

  private void loadIntervals() {
    NewsPreferences preferences = NewsPreferences.getInstance(context.getApplicationContext());
    mobitechInterval = preferences.getMobitechMergeCapacity();
    adInterval = preferences.getAdMergeCapacity();
  }

  private void loadAdSources() {
    // If the ad config is missing, hidden or has no sources, adSourceNames stays null.
    AdConModel.AdsConBean config = ConfigHelper.getAdsCon(getContext(), 3);
    if (config==null||!config.isShow()) {
      return;
    }
    List<AdConModel.AdsConBean.AdSourceBean> sources = config.getAdSource();
    if (sources != null && !sources.isEmpty()) {
      int len = sources.size();
      adSourceNames = new String[len];
      for (int i = 0; i < len; i++) {
        adSourceNames[i] = sources.get(i).getName();
      }
    }
  }

  private void setupLayoutManager() {
    layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
  }

  private void setupAdapter() {
    adapter = new ContentListAdapter(null);
    recyclerView.setAdapter(adapter);

    adapter.bindToRecyclerView(recyclerView);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setLoadMoreView(new CellTickLoadMoreView());
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        UmeLogger.i("onLoadMoreRequested");
        loadMore();
      }
    }, recyclerView);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MultipleItemContent> data = adapter.getData();
        // Positions beyond the data list are ignored, so a tap on the load-more footer is not
        // treated as an item.
        if (position < data.size()) {
          MultipleItemContent item = data.get(position);
          BrowserUtils.openUrl(context, item.getUrl(), false);
          if (item instanceof CellTickContent) {
            logClickEvent("news_celltick_click");
          } else if (item instanceof MobitechContent) {
            logClickEvent("news_mobitech_click");
          } else if (item instanceof NewsAdItem) {

          }
        }
      }
    });
  }

  /**
   * Without refresh, the network is used only when the hourly timestamp for this category key has
   * expired; otherwise the cached first page is tried first.
   */
  private void fetchContent(boolean refresh) {
    boolean refetch = refresh;
    if (!refresh) {
      refetch = NewsPreferences.getInstance(context)
          .isHourExpired(category.getId() + "_" + category.getLanguage() + category.getCountry());
    }

    if (!refetch) {
      // Show the cached page first; fall back to the network when there is no usable cache.
      CellTickApi.loadCachedContents(context, category, 0, new INewsDataCallback<CellTickContentData>() {
        @Override
        public void onSuccess(CellTickContentData data) {
          onDataLoaded(data);
        }

        // Cache success does not update the timestamp or call showContent, so the view keeps its
        // current visibility, and earlier ads are not destroyed on this path.
        public void onDataLoaded(CellTickContentData data) {
          if (data != null && !data.isEmpty()) {
            mobitechIndex = 0;
            ArrayList<MultipleItemContent> interleavingResult = interleaveMobitech(data.getContent());
            adapter.setNewData(insertAds(interleavingResult));
            cellTickItems.clear();
            cellTickItems.addAll(data.getContent());
          }
        }

        @Override
        public void onFailed(int code) {
          // A failed cache read falls back to the network, with this view as the callback, so the
          // result goes through the onDataLoaded below.
          CellTickApi.fetchContents(context, category, 0, ContentListView.this);
          showLoading();
        }
      });
    } else {
      CellTickApi.fetchContents(context, category, 0, this);
      showLoading();
    }
  }

  private void loadMore() {
    // Mobitech items and ads do not count toward the offset: after one page of 10 articles, the
    // next request starts at 10 however many extra rows are shown.
    int offset = cellTickItems.size();
    CellTickApi.fetchContents(context, category, offset, new INewsDataCallback<CellTickContentData>() {
      @Override
      public void onSuccess(CellTickContentData data) {
        onDataLoaded(data);
      }

      // An empty page ends load-more. mobitechIndex is not reset, so Mobitech items keep flowing
      // across pages.
      public void onDataLoaded(CellTickContentData data) {
        if (data != null && !data.isEmpty()) {
          logShowEvent("news_celltick_show", data.getContent().size());
          ArrayList<MultipleItemContent> interleavingResult = interleaveMobitech(data.getContent());
          adapter.addData(insertAds(interleavingResult));
          cellTickItems.addAll(data.getContent());
        } else {
          // loadMoreEnd stops further load-more requests, so the return skips loadMoreComplete.
          adapter.loadMoreEnd();
          return;
        }
        adapter.loadMoreComplete();
      }

      @Override
      public void onFailed(int code) {
        adapter.loadMoreFail();
      }
    });
  }

  /**
   * Inserts one Mobitech item before every mobitechInterval-th article except the first, while
   * unshown items remain. With interval 3 and 10 articles the order is n0 n1 n2 M n3 n4 n5 M n6 n7
   * n8 M n9. The inserted items are reported to MobitechContentLoader and counted in a show event
   * even when none were added.
   */
  private ArrayList<MultipleItemContent> interleaveMobitech(List<CellTickContent> newsItems) {
    ArrayList<MultipleItemContent> interleavingResult = new ArrayList<>(20);
    ArrayList<MobitechContent> renderedItems = new ArrayList<>(10);
    // The zero check avoids a modulo by zero below; an exhausted pool returns the articles
    // unchanged.
    if (mobitechItems == null || mobitechInterval == 0 || mobitechIndex >= mobitechItems.size()) {
      interleavingResult.addAll(newsItems);
    } else {
      int mobitechSize = mobitechItems.size();
      int newsSize = newsItems.size();

      for (int i = 0; i < newsSize; i++) {
        if (i != 0 && mobitechIndex < mobitechSize && (i % mobitechInterval == 0)) {
          interleavingResult.add(mobitechItems.get(mobitechIndex));
          renderedItems.add(mobitechItems.get(mobitechIndex));
          mobitechIndex++;
        }
        interleavingResult.add(newsItems.get(i));
      }
    }
    MobitechContentLoader.reportDocuments(renderedItems);
    logShowEvent("news_mobitech_show", renderedItems.size());
    return interleavingResult;
  }

  private void logShowEvent(String event, int count) {
    AnalyticsProxy.logNewsShowEvent(context, count, event);
  }

  private void logClickEvent(String event) {
    AnalyticsProxy.logNewsClickEvent(context, event);
  }

  /**
   * Adds a NewsAdItem before every adInterval-th row except the first, counting Mobitech rows too.
   * With interval 5 and 13 rows, ads go before rows 5 and 10, giving 15 rows. An interval of 0
   * returns the input list itself.
   */
  private List<MultipleItemContent> insertAds(List<MultipleItemContent> items) {
    if (adInterval == 0) {
      return items;
    }
    ArrayList<MultipleItemContent> combinedItems = new ArrayList<>(20);
    int len = items.size();
    for (int i = 0; i < len; i++) {
      if (i != 0 && (i % adInterval == 0)) {
        combinedItems.add(new NewsAdItem(context, adSourceNames, new NewsAdItem.NewsAdItemListener() {
          @Override
          public void onAdReady(NewsAdItem adItem) {
            // The ad is looked up by its current index because other rows may have shifted it; -1
            // means it is no longer in the adapter.
            int index = adapter.getData().indexOf(adItem);
            if (index != -1) {
              adapter.notifyItemChanged(index);
            }
          }
        }));
      }
      combinedItems.add(items.get(i));
    }

    return combinedItems;
  }

  /**
   * Releases every ad item in the current adapter data before a network reload drops them.
   */
  private void destroyAds() {
    List<MultipleItemContent> data = adapter.getData();
    for (MultipleItemContent item : data) {
      if (item instanceof NewsAdItem) {
        ((NewsAdItem) item).destroy();
      }
    }
  }

  @Override
  public void onSuccess(CellTickContentData data) {
    onDataLoaded(data);
  }

  /**
   * Handles a first-page network result. A non-empty page resets mobitechIndex, destroys the old
   * ads before setNewData drops them, replaces cellTickItems and records the fetch time under the
   * category key. The list is shown even for a null or empty page.
   */
  public void onDataLoaded(CellTickContentData data) {
    if (data != null && !data.isEmpty()) {
      logShowEvent("news_celltick_show", data.getContent().size());
      mobitechIndex = 0;
      destroyAds();
      ArrayList<MultipleItemContent> interleavingResult = interleaveMobitech(data.getContent());
      adapter.setNewData(insertAds(interleavingResult));
      cellTickItems.clear();
      cellTickItems.addAll(data.getContent());
      NewsPreferences.getInstance(context).updateTimestamp(category.getId() + "_" + category.getLanguage() + category.getCountry());
    }
    showContent();
  }

  /**
   * Only first-page network failures arrive here; load-more failures go to their own callback.
   */
  @Override
  public void onFailed(int code) {
    showError();
  }

  private void showLoading() {
    recyclerView.setVisibility(GONE);
    errorView.setVisibility(GONE);
    loadingView.setVisibility(VISIBLE);
    loadingView.show();
  }

  private void showContent() {
    recyclerView.setVisibility(VISIBLE);
    errorView.setVisibility(GONE);
    loadingView.setVisibility(GONE);
    loadingView.hide();
  }

  private void showError() {
    recyclerView.setVisibility(GONE);
    errorView.setVisibility(VISIBLE);
    loadingView.setVisibility(GONE);
    loadingView.hide();
  }
}
