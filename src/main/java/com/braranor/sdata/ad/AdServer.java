/*
 * Applies a server ad response to the cache on a pool thread. The JSON is parsed into ADModel, the
 * auto-refresh flag is stored, and the home and news ad settings are copied into the keys that
 * ADCardConfig and ADNewsConfig read. Callers get no result, and a payload that fails to parse
 * writes nothing.
 */
package com.braranor.sdata.ad;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.model.ADModel;
import com.braranor.sdata.model.AdBaseModel;

public class AdServer {

    public static void asyncServerData(final Context context, final String data) {
        // Logs the whole raw payload before parsing.
        UmeLogger.i("the AD parseData progress is on going" + data);
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                ADModel adModel = null;
                try {
                    adModel = JSON.parseObject(data, ADModel.class);
                } catch (Exception e) {

                }
                if (adModel != null) {
                    AdBaseModel homeAd = adModel.getHomeAd();
                    AdBaseModel newsAd = adModel.getNewsAd();
                    boolean autoRefresh = adModel.isAutoRefresh();
                    // The flag is saved whenever the model parses, even when the ad sections below
                    // are missing.
                    CacheUtils.putBoolean(context, ADConfigInterface.AUTO_REFRESH, autoRefresh);
                    // Both sections must be present; if either is null, neither the card nor the
                    // news settings change, so the two stay in step.
                    if (homeAd != null && newsAd != null) {
                        int cardType = homeAd.getAdType();
                        int cardCloseTimes = homeAd.getCloseTimes();
                        int cardShowTimes = homeAd.getShowTimes();
                        int cardIndex = homeAd.getIndex();
                        int cardAdSource = homeAd.getAdSource();

                        int newsType = newsAd.getAdType();
                        int newsCloseTimes = newsAd.getCloseTimes();
                        int newsShowTimes = newsAd.getShowTimes();
                        int newsIndex = newsAd.getIndex();
                        int newsAdSource = newsAd.getAdSource();

                        // Server ad type 1 maps to Native and any other number maps to Banner, so
                        // 2 is stored as Banner.
                        String loadType = (cardType == 1) ? Type.NATIVE.getType() : Type.BANNER.getType();
                        CacheUtils.putString(context, ADCardConfig.AD_TYPE, loadType);
                        CacheUtils.putInt(context, ADCardConfig.AD_INDEX, cardIndex);
                        CacheUtils.putInt(context, ADCardConfig.TIMES_CLOSE, cardCloseTimes);
                        CacheUtils.putInt(context, ADCardConfig.TIMES_SHOW, cardShowTimes);
                        CacheUtils.putInt(context, ADCardConfig.AD_SOURCE, cardAdSource);

                        String newsLoadType = (newsType == 1) ? Type.NATIVE.getType() : Type.BANNER.getType();
                        // These literal keys must match the ones ADNewsConfig reads.
                        CacheUtils.putString(context, "news_ad_type", newsLoadType);
                        CacheUtils.putInt(context, "news_ad_index", newsIndex);
                        CacheUtils.putInt(context, ADNewsConfig.timesCloseKey, newsCloseTimes);
                        CacheUtils.putInt(context, "news_times_show", newsShowTimes);
                        CacheUtils.putInt(context, "news_ad_source", newsAdSource);

                    }
                }
            }
        });
    }


    /**
     * Only delegates to the superclass and adds no cleanup.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
