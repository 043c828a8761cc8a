/*
 * Wraps a native ad as a news-feed list item. The constructor tries the given source names in
 * order at placement 3, and each load failure moves the shared sourceIndex on to the next name
 * until one loads or the array is exhausted. Text fields return null and the item type is fixed to
 * TYPE_AD_NATIVE, so the list renders it from getView and getHeight. When an ad loads, a "filling"
 * event is logged and the NewsAdItemListener receives this item.
 */
package com.braranor.homeview.adview;

import android.content.Context;
import android.view.View;

import com.braranor.homeview.newsview.MultipleItemContent;
import com.braranor.sdata.AnalyticsProxy;

public class NewsAdItem extends MultipleItemContent implements AdEventListener {

    private AdProvider adProvider;
    private int sourceIndex = 0;
    private String[] sourceNames;
    private Context context;
    private NewsAdItemListener listener;

    /**
     * The listener must be non-null, because onAdLoaded calls it without a check.
     */
    public NewsAdItem(Context context, String[] sourceNames, NewsAdItemListener listener) {
        this.context = context;
        this.sourceNames = sourceNames;
        this.listener = listener;
        loadNextSource();
    }

    /**
     * 释放资源方法
     */
    public void destroy() {
        if (adProvider != null) {
            adProvider.destroy();
        }
    }

    private void loadNextSource() {
        if (sourceNames != null && sourceIndex < sourceNames.length) {
            String adSourceName = sourceNames[sourceIndex];
            int sourceId = AdFactory.getSourceId(adSourceName);
            if (sourceId != -1) {
                // Under placement 3 createAd builds only Facebook and InMobi ads; for "amazon" or
                // "ume" it returns null, no callback follows and the search stops at that name.
                adProvider = AdFactory.createAd(context, sourceId, 3, this);
                trackEvent("request");
            }
            // The index advances even for an unknown name, which is passed over for the next one.
            sourceIndex++;
            if (sourceId == -1) {
                // Example with ["foo", "facebook"]: "foo" gives -1, the index becomes 1 and this
                // call requests Facebook, leaving the index at 2.
                loadNextSource();
            }
        }
    }

    private void trackEvent(String adEvent) {
        if (adProvider != null) {
            AnalyticsProxy.logNewsFlowADEvent(context, adEvent, adProvider.getAdType(), adProvider.getSourceName());
        }
    }

    /**
     * 得到广告view
     *
     * @return View
     */
    public View getView() {
        // Null when no provider was created.
        return adProvider != null ? adProvider.getView() : null;
    }

    /**
     * 得到广告view的高度
     *
     * @return int
     */
    public int getHeight() {
        return adProvider != null ? adProvider.getHeight() : 0;
    }

    /**
     * 重写条目类型
     *
     * @return 条目类型
     */
    @Override
    public int getItemType() {
        return TYPE_AD_NATIVE;
    }

    /**
     * 重写标题
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        return null;
    }

    /**
     * 重写url
     *
     * @return url
     */
    @Override
    public String getUrl() {
        return null;
    }

    /**
     * 重写阅读来源
     *
     * @return 阅读来源
     */
    @Override
    public String getPublisher() {
        return null;
    }

    /**
     * 重写日期
     *
     * @return 日期
     */
    @Override
    public String getPublishTime() {
        return null;
    }

    /**
     * 重写图片url
     *
     * @return url
     */
    @Override
    public String getThumbnailImageUrl() {
        return null;
    }

    /**
     * 广告加载成功的回调
     */
    @Override
    public void onAdLoaded() {
        trackEvent("filling");
        listener.onAdReady(this);
    }

    /**
     * 广告加载失败的回调
     *
     * @param errcode 错误码
     * @param errmsg  错误信息
     */
    @Override
    public void onAdLoadFailed(int errcode, String errmsg) {
        loadNextSource();
    }

    /**
     * 广告被点击后的回调
     */
    @Override
    public void onAdClicked() {
        trackEvent("click");
    }

    public interface NewsAdItemListener {
        /**
         * 广告加载成功的回调
         *
         * @param adItem 广告条目数据模型
         */
        void onAdReady(NewsAdItem adItem);
    }
}
