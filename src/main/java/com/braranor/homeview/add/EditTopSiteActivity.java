/*
 * Full-screen editor for the top-site grid. The list and starting page come from the intent and
 * are shown by ScrollLayout through ScrollAdapter in a 5-by-2 grid, while a row of dots tracks the
 * current page. Sites added on other screens arrive as bus events with code 15 and are inserted in
 * front of a trailing sentinel entry. finish always saves the adapter's list through
 * HomeDataManager and posts it, together with the current page, under code 14. Leaving by either
 * the save button or back therefore keeps the edits.
 */
package com.braranor.homeview.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sview.R;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sview.adapter.ScrollAdapter;
import com.braranor.sview.ui.CustomDotView;
import com.braranor.sview.ui.ScrollLayout;
import com.braranor.sview.util.GlobalResources;

import java.util.ArrayList;

/**
 * EditTopSiteActivity
 */
public class EditTopSiteActivity extends Activity implements View.OnClickListener, ScrollAdapter.OnSkipToAddWebListener,
                                ScrollLayout.OnAddOrDeletePage,ScrollLayout.OnPageChangedListener{
    private LinearLayout bottomLL;
    private ScrollAdapter scrollAdapter;
    private ScrollLayout scrollLayout;
    private ArrayList<WebSiteBean> webSites;
    private LinearLayout guidePoints;
    /**
     * Page reported on close; kept in step by updateGuidePoints, which resets it to 0 when there
     * is only one page.
     */
    private int currentPage;
    private int fixedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_edit_top_site);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadIntentData();
        initViews();
        // The dots are drawn after initViews because their count comes from ScrollLayout, and bus
        // registration comes last so no event arrives before the views exist.
        updateGuidePoints(currentPage);
        AppBus.getInstance().register(this);
    }

    private void loadIntentData(){
        Intent intent = getIntent();
        currentPage = intent.getIntExtra("current_page", 0);
        Object extra = intent.getSerializableExtra("web_site_list");
        if (extra instanceof ArrayList) {
            webSites = (ArrayList<WebSiteBean>) extra;
            // A trailing entry whose title is null or empty is dropped from the incoming list, so
            // [A, B, untitled] becomes [A, B].
            if (!webSites.isEmpty()) {
                WebSiteBean bean = webSites.get(webSites.size() - 1);
                if (bean != null && TextUtils.isEmpty(bean.getTitle())) {
                    webSites.remove(bean);
                }
            }
        }
        fixedCount = HomeDataManager.getWebSitesFixed(getApplicationContext());
    }

    private void initViews() {
        bottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        TextView textName = (TextView) findViewById(R.id.tv_name);
        textName.setTypeface(GlobalResources.regular);
        textName.setText(R.string.save);
        bottomLL.setOnClickListener(this);
        scrollLayout = (ScrollLayout) findViewById(R.id.container);
        scrollAdapter = new ScrollAdapter(this, webSites);

        scrollAdapter.setOnSkipToAddWebListener(this);
        scrollLayout.setOnAddPage(this);
        scrollLayout.setOnPageChangedListener(this);
        // Listeners and the adapter are set first, then the fixed count, grid size and edit mode,
        // and refreshView builds the pages from all of them.
        scrollLayout.setSaAdapter(scrollAdapter);
        scrollLayout.setFixedCount(fixedCount);
        scrollLayout.setColCount(5);
        scrollLayout.setRowCount(2);
        scrollLayout.setEdit(true);
        scrollLayout.showEdit();
        scrollLayout.refreshView();
        // select is posted so it runs after the layout pass that sizes the pages.
        scrollLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollLayout.select(currentPage);
            }
        });
    }

    /**
     * 接收总线事件
     *
     * @param eventData 事件数据
     */
    @Subscribe
    public void onAccept(BusEventData eventData) {
        // This activity stays registered while AddWebTopSiteActivity or AddCustomTopSiteActivity
        // is on top, so sites added there also land in webSites here; the dots are redrawn because
        // an addition can open a new page.
        switch (eventData.getCode()) {
            case 15:
                addWebSite(eventData);
                updateGuidePoints(scrollLayout.getCurrentPage());
                break;
            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    /**
     * Same insert rule as AddWebTopSiteActivity.onAccept: a trailing addtopsite_protocol entry is
     * removed, the new site is appended with the list size as its numeric fields, and the entry is
     * re-added last, so [A, P] becomes [A, new, P].
     */
    private void addWebSite(BusEventData eventData){
        WebSiteBean temp = null;
        if (webSites != null && !webSites.isEmpty()) {
            temp = webSites.get(webSites.size() - 1);
            if (temp != null && "http://addtopsite_protocol".equals(temp.getUrl())) {
                webSites.remove(temp);
            }
        }
        WebSiteBean bean = new WebSiteBean(Long.valueOf(webSites.size()), eventData.getTitle(),
                eventData.getUrl(), eventData.getImageUrl(), webSites.size(),
                true, 0, null, 0);
        webSites.add(bean);

        if (temp != null && "http://addtopsite_protocol".equals(temp.getUrl())) {
            webSites.add(temp);
        }
        scrollAdapter.setData(webSites);
        scrollLayout.refreshView();
    }

    /**
     * Rebuilds the dots from scratch for the current page count; with 3 pages and index 1 the
     * middle dot is selected, each dot is 8dp square, and every dot after the first has a 2dp left
     * gap.
     */
    private void updateGuidePoints(int index) {
        if(guidePoints == null){
            guidePoints = (LinearLayout) findViewById(R.id.ll_guide_points);
        }
        guidePoints.removeAllViews();
        int count = scrollLayout.getPages();
        if (count <= 1) {
            guidePoints.setVisibility(View.GONE);
            currentPage = 0;
        } else {
            guidePoints.setVisibility(View.VISIBLE);
            currentPage = index;
            for (int i = 0; i < count; i++) {
                CustomDotView pView = new CustomDotView(getApplicationContext());
                if (i == index) {
                    pView.setSelected(true);
                } else {
                    pView.setSelected(false);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(
                                getApplicationContext(), 8),
                        DensityUtils.dip2px(
                                getApplicationContext(), 8));
                if (i != 0) {
                    layoutParams.leftMargin = DensityUtils.dip2px(
                            getApplicationContext(), 2);
                }
                pView.setLayoutParams(layoutParams);
                guidePoints.addView(pView);
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_bottom) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The list posted with code 14 and the list saved are both read from the adapter at this
        // point, so they include sites added while the screen was open.
        super.finish();
        BusEventData data = new BusEventData();
        data.setCurrent(currentPage);
        data.setList(scrollAdapter.getList());
        data.setCode(14);
        HomeDataManager.saveTopSites(scrollAdapter.getList());
        AppBus.getInstance().post(data);
        // 去掉Activity关闭时的切换动画
        overridePendingTransition(0, 0);
    }
    @Override
    public void onPage2Other(int currentpage, int otherPage) {
        updateGuidePoints(otherPage);

    }

    @Override
    public void onAddOrDeletePage(int page, boolean add) {
        // Only deletions move the dots, selecting the page before the removed one; removing page 2
        // selects page 1.
        if (!add) {
            updateGuidePoints(page - 1);
        }

    }

    @Override
    public void onSkipToAddWeb() {
        Intent intent = new Intent(this, AddWebTopSiteActivity.class);
        // Hands the current list to the picker so it can be injected into its page; additions come
        // back as code 15 bus events.
        intent.putExtra("data", scrollAdapter.getList());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
