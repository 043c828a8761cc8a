/*
 * Shows a web page of suggested top sites and lets its script add them to the user's list. The
 * list arrives in the intent as "data" and is serialized to JSON without its display and ordering
 * fields. A pool thread fetches the page URL and hands off to mHandler, so the WebView loads on
 * the main thread. When the page reports a title, the JSON is passed to its getmyapplist function.
 * The page calls WebSiteJsBridge, whose code 15 events onAccept appends to the list before
 * re-serializing it.
 */
package com.braranor.homeview.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.squareup.otto.Subscribe;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sview.R;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sumebrowser.core.impl.KWebView;
import com.braranor.sview.util.GlobalResources;

import java.util.ArrayList;
import java.util.Locale;

/**
 * AddWebTopSiteActivity
 */
public class AddWebTopSiteActivity extends WithTitleActivity {
    private Context mContext;
    private KWebView mWebView;
    private ProgressBar mProgressbar;
    /**
     * Shared by loadWebView and onTitleChanged for building the page URL and the script; each use
     * clears it first.
     */
    private StringBuffer sb = new StringBuffer();
    private ArrayList<WebSiteBean> mList;
    /**
     * JSON of mList given to the page; rebuilt whenever mList changes so the next injection
     * carries the added sites.
     */
    private String topSiteJsonStr;
    /**
     * Written by the pool thread in getData and read by loadWebView once the handler message
     * arrives.
     */
    private String url;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * any message triggers a page load.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadWebView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        initView();
        getData();
        AppBus.getInstance().register(this);
    }

    private void loadWebView() {
        String language = Locale.getDefault().toString();
        sb.delete(0, sb.length());
        // Parameters are appended with &, so the fetched URL must already carry a query string;
        // with locale en_US and version code 12 the URL ends in &lang=en_US&vcd=12.
        sb.append(url).append("&lang=").append(language).append("&vcd=")
                .append(PkgUtils.getVersionCode(mContext));
        String webUrl = sb.toString();
        mWebView.loadUrl(webUrl);
        // The bridge is exposed to page script as sumebrowser; onDestroy removes the same name.
        mWebView.addJavascriptInterface(new WebSiteJsBridge(this), "sumebrowser");
        mWebView.setObserver(new KWebView.Observer() {
            @Override
            public boolean onReceivedError(int errorCode) {
                return false;
            }

            @Override
            public boolean onReceivedSslError(SslErrorHandler handler, SslError error) {
                return false;
            }

            @Override
            public void onPageStarted(String url) {
                mProgressbar.setVisibility(View.VISIBLE);
                // Progress starts at 80 and onProgressChanged maps 0–100 onto 81–101, so loading
                // fills only the top of the bar; for example 50 gives 80 + 10 + 1 = 91.
                mProgressbar.setProgress(80);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                mProgressbar.setProgress(80 + newProgress / 5 + 1);
            }

            @Override
            public boolean onPageFinished(String url, boolean isError) {
                return isError;
            }

            @Override
            public void onTitleChanged(String title) {
                // The list is injected each time the page reports a title, and then the bar is
                // hidden; with an empty list the script is getmyapplist([]).
                sb.delete(0, sb.length());
                sb.append("getmyapplist").append("(").append(topSiteJsonStr).append(")");
                String script = sb.toString();
                mWebView.evaluateJavascript(script);
                mProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onUrlChanged(String url) {

            }

            @Override
            public void onReceivedIcon(Bitmap icon) {
            }
        });
    }

    private void initView() {
        setResourcesId(R.layout.activity_add_web_topsite);
        setTitle(R.string.add_top_site);
        mNameTv.setText(R.string.add_top_site);
        mWebView = (KWebView) findViewById(R.id.webview);
        mProgressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
        TextView customSite = (TextView) findViewById(R.id.tv_add_custom_site);
        TextView urlAddress = (TextView) findViewById(R.id.url_address);
        customSite.setTypeface(GlobalResources.regular);
        urlAddress.setTypeface(GlobalResources.regular);
        findViewById(R.id.ll_add_custom).setOnClickListener(this);
        // The inherited bottom bar is hidden; adding a custom site goes through ll_add_custom
        // instead.
        mBottomLL.setVisibility(View.GONE);
    }

    /**
     * Returning false drops a property, so the five names below, matched case-insensitively, are
     * left out of the JSON and everything else is kept.
     */
    PropertyFilter proFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object source, String name, Object value) {
            return !(name.equalsIgnoreCase("bgColor") || name.equalsIgnoreCase("sort")
                    || name.equalsIgnoreCase("id") || name.equalsIgnoreCase("textColor") ||
                    name.equalsIgnoreCase("isSelfAdded"));
        }
    };

    private void getData() {
        Object extra = getIntent().getSerializableExtra("data");
        // Only an ArrayList extra is taken, and the unchecked cast assumes its items are
        // WebSiteBean.
        if (extra instanceof ArrayList) {
           mList = (ArrayList<WebSiteBean>) extra;
        }
        topSiteJsonStr = JSON.toJSONString(mList, proFilter);
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; url is stored before the message is sent so loadWebView
                // reads the fetched value.
                url =  HomeDataManager.getHotSites(mContext);
                // onDestroy clears mHandler, maybe while this fetch runs.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_add_custom) {
            startActivity(new Intent(mContext, AddCustomTopSiteActivity.class));
        }
    }


    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and only closes the screen when there is
        // none.
        if (mWebView.canGoBack()) {
            mWebView.getWebViewProvider().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 去掉Activity关闭时的切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
        if (sb != null) {
            sb.delete(0, sb.length());
            sb = null;
        }
        // Queued load messages are dropped and the handler is nulled, so the pool thread's check
        // in getData sends nothing after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The JS interface is removed before destroy so the page can no longer reach the bridge.
        WebView webView = (WebView) mWebView.getView();
        webView.removeJavascriptInterface("sumebrowser");
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.resumeWebView();
        // The page is reloaded on every resume, for example after returning from
        // AddCustomTopSiteActivity.
        mWebView.reload();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.pauseWebView();
    }

    /**
     * 接收总线事件
     *
     * @param eventData 事件数据
     */
    @Subscribe
    public void onAccept(BusEventData eventData) {
        switch (eventData.getCode()) {
            case 15:
                //add custom web site
                WebSiteBean temp = null;
                // A trailing entry with the addtopsite_protocol URL is held back so the new site
                // goes in front of it and it stays last; [A, B, P] becomes [A, B], then [A, B,
                // new, P], and the new bean's numeric arguments come from size 2.
                if (mList != null && !mList.isEmpty()) {
                    temp = mList.get(mList.size() - 1);
                    if (temp != null && "http://addtopsite_protocol".equals(temp.getUrl())) {
                        mList.remove(temp);
                    }
                }
                WebSiteBean bean = new WebSiteBean(Long.valueOf(mList.size()), eventData.getTitle(),
                        eventData.getUrl(), eventData.getImageUrl(), mList.size(), true, 0, null, 0);
                mList.add(bean);
                if (temp != null && "http://addtopsite_protocol".equals(temp.getUrl())) {
                    mList.add(temp);
                }
                // Re-serialized so the next getmyapplist injection includes the new site.
                topSiteJsonStr = JSON.toJSONString(mList, proFilter);
                break;
            default:
                break;

        }

    }
}
