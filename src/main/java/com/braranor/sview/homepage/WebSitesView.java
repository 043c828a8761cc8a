/*
 * Shows the shortcut sites as a paged grid of 5 columns by 2 rows, with a dot for each page. The
 * constructor loads the saved sites on a thread-pool thread and appends an "add site" placeholder.
 * It then messages the handler, which inflates the layout and builds the grid on the handler's
 * thread. Later changes arrive through addTopSite or a bus event and pass through saveEditResult,
 * which keeps exactly one placeholder at the end of a non-empty list. Add and edit taps launch
 * activities by intent action and pass them the current list.
 */
package com.braranor.sview.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sview.R;
import com.braranor.sview.adapter.ScrollAdapter;
import com.braranor.sview.ui.CustomDotView;
import com.braranor.sview.ui.ScrollLayout;

import java.util.ArrayList;

public class WebSitesView extends LinearLayout
        implements View.OnClickListener, ScrollAdapter.OnSkipToAddWebListener, ScrollLayout.OnPageChangedListener, ScrollLayout.OnSkipToAddListener {

    private Context context;

    private ScrollAdapter scrollAdapter;
    private ScrollLayout scrollLayout;
    private LinearLayout dotsLayout;
    private ArrayList<WebSiteBean> siteList;
    private WebSiteBean addSiteBean;
    /**
     * False until the layout is inflated; before then updateDots only hides the dots.
     */
    private boolean pagesReady;
    private int currentPage;
    /**
     * Default count used until the background load reads the stored value; it reaches the grid in
     * initViews.
     */
    private int fixedCount = 2;

    /**
     * Every message inflates the layout. The only sender is the background task in initData, after
     * it has filled siteList and fixedCount.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inflateView(R.layout.layout_home_websites);
        }
    };


    public WebSitesView(Context context) {
        this(context, null);
    }

    public WebSitesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebSitesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The views are built later, when the handler message arrives, so the view fields stay
        // null until then.
        initData();
    }

    private void initViews() {
        scrollLayout = findViewById(R.id.container);
        scrollAdapter = new ScrollAdapter(context, siteList);
        scrollLayout.setOnPageChangedListener(this);
        scrollLayout.setSaAdapter(scrollAdapter);
        scrollAdapter.setOnSkipToAddWebListener(this);
        scrollLayout.setOnSkipToAddListener(this);
        scrollLayout.setFixedCount(fixedCount);
        scrollLayout.setColCount(5);
        scrollLayout.setRowCount(2);
        scrollLayout.setEdit(false);
        scrollLayout.showEdit();
        scrollLayout.refreshView();
    }

    /**
     * The dots are rebuilt on each call. For example, 3 pages on page 1 gives three 8dp dots with
     * the second selected and a 2dp left gap on every dot after the first. With one page or fewer,
     * the row is hidden.
     */
    private void updateDots(int page) {
        if (!pagesReady) {
            dotsLayout.setVisibility(INVISIBLE);
        } else {
            dotsLayout.setVisibility(VISIBLE);
            dotsLayout.removeAllViews();
            int screens = scrollLayout.getPages();
            if (screens <= 1) {
                dotsLayout.setVisibility(INVISIBLE);
            } else {
                dotsLayout.setVisibility(VISIBLE);
                for (int i = 0; i < screens; i++) {
                    CustomDotView d = new CustomDotView(context);
                    if (i == page) {
                        d.setSelected(true);
                    } else {
                        d.setSelected(false);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 8));
                    if (i != 0) {
                        params.leftMargin = DensityUtils.dip2px(context, 2);
                    }
                    d.setLayoutParams(params);
                    dotsLayout.addView(d);
                }

            }
        }
    }

    @Override
    public void onSkipToAddWeb() {
        Intent intent = new Intent();
        intent.setAction("com.sume.add.web");
        intent.putExtra("data", scrollAdapter.getList());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPage2Other(int oldScreen, int newScreen) {
        // Remembered so the edit screen and saveEditResult can return to the same page.
        currentPage = newScreen;
        updateDots(newScreen);
    }

    @Override
    public void onSkipToAdd() {
        Intent intent = new Intent();
        intent.setAction("com.sume.add.edit");
        intent.putExtra("web_site_list", scrollAdapter.getList());
        intent.putExtra("current_page", currentPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void addTopSite(BusEventData data) {
        // A site whose URL already appears in the list is rejected with a toast and nothing is
        // saved.
        if (siteList != null && siteList.size() > 0) {
            for (WebSiteBean bean : siteList) {
                if (null != bean) {
                    if (null != bean && TextUtils.equals(bean.getUrl(), data.getUrl())) {
                        Toast.makeText(context, context.getString(R.string.url_duplicate), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }
            }
        }
        // The placeholder is pulled out so the new site lands before it. For example, [A, B, add]
        // plus C becomes [A, B, C, add].
        if (siteList != null && siteList.contains(addSiteBean)) {
            siteList.remove(addSiteBean);
        }
        WebSiteBean bean = HomeDataManager.addTopSite(data.getTitle(), data.getUrl(), data.getImageUrl());
        // Storage gave no list, so the new site starts one.
        if (siteList == null) {
            siteList = new ArrayList<>();
        }
        siteList.add(bean);
        if (addSiteBean != null) {
            siteList.add(addSiteBean);
        }
        // saveEditResult strips and re-appends the placeholder again, so it still ends up last
        // exactly once.
        saveEditResult(siteList);
        Toast.makeText(context, context.getString(R.string.add_successful), Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Unregisters from the bus and drops pending inflate messages. Nulling the handler also makes
     * a still-running load skip its message.
     */
    public void destroy() {
        AppBus.getInstance().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void inflateView(int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this);
        dotsLayout = findViewById(R.id.ll_guide_points);
        pagesReady = true;
        initViews();
        updateDots(0);
    }

    protected void initData() {
        // The placeholder is recognised everywhere by this URL, not by object identity.
        addSiteBean = new WebSiteBean("", "http://addtopsite_protocol", "icon_homepage_add_topsite_icon.png");
        AppBus.getInstance().register(this);
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                siteList = HomeDataManager.getWebSites(context);
                // The stored list may already contain a placeholder, so it is only appended when
                // none is found.
                boolean containsAddBean = false;
                if (null != siteList && !siteList.isEmpty()) {
                    for (WebSiteBean bean : siteList) {
                        if (null != bean && TextUtils.equals("http://addtopsite_protocol", bean.getUrl())) {
                            containsAddBean = true;
                        }
                    }
                }
                // A null list from storage stays null and gets no placeholder.
                if (siteList != null && !containsAddBean) {
                    siteList.add(addSiteBean);
                }
                fixedCount = HomeDataManager.getWebSitesFixed(context);
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Subscribe
    public void onAccept(BusEventData event) {
        // Only code 14 is handled: the event's list replaces the sites, and the grid jumps to the
        // event's current page.
        int code = event.getCode();
        switch (code) {
            case 14:
                saveEditResult(event.getList());
                scrollLayout.select(event.getCurrent());
                break;
            default:
                break;
        }
    }

    /**
     * Takes the given list as siteList without copying it. Iterating backwards keeps removals from
     * shifting unvisited items, so every placeholder is removed before one is appended. For
     * example, [add, A, add] becomes [A, add]. A null or empty list is passed to the adapter
     * unchanged, with no placeholder.
     */
    public void saveEditResult(ArrayList list) {
        siteList = list;
        int deleteIndex;
        if (null != siteList && !siteList.isEmpty()) {
            WebSiteBean webSiteBean;
            for (deleteIndex = siteList.size() - 1; deleteIndex >= 0; --deleteIndex) {
                webSiteBean = (WebSiteBean) siteList.get(deleteIndex);
                if (null != webSiteBean && TextUtils.equals("http://addtopsite_protocol", webSiteBean.getUrl())) {
                    siteList.remove(webSiteBean);
                }
            }
            siteList.add(addSiteBean);
        }
        scrollAdapter.setData(siteList);
        scrollLayout.refreshView();
        updateDots(currentPage);
    }

    public void updateMode(boolean incognito) {
        // Each view is null-checked because the mode can change before the handler has inflated
        // the layout.
        if (scrollAdapter != null) {
            scrollAdapter.setMode(incognito);
        }
        if (scrollLayout != null) {
            scrollLayout.refreshView();
        }
        if (dotsLayout != null) {
            dotsLayout.setBackgroundResource(incognito ? R.color.gray_a0a0a0 : R.color.white_ffffff);
        }
    }
}
