/*
 * Caches news-feed settings from a JSON payload in the "newsconfig" SharedPreferences file,
 * accepting a payload only when its timestamp is newer than the one stored.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.sdata.model.NewsConModle;

public class NewsFlowDataManager {

    public static final String NEWSFLOW_CONFIG = "newsconfig";
    public static final String NEWSFLOW_UPDATE_TIME = "newsflow_update_time";
    public static final String NEWSFLOW_SOURCE = "news_source";
    public static final String NEWSFLOW_ADPOSITION = "ad_merge_capacity";
    public static final String NEWSFLOW_SOFTADPOSITION = "mobitech_merge_capacity";

    /**
     * Null or empty input does nothing, and parse or storage errors are silently dropped.
     */
    public static void newsflowDataCache(final Context context, final String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                SharedPreferences share = context.getSharedPreferences(NEWSFLOW_CONFIG, Context.MODE_PRIVATE);
                NewsConModle newsConModle = com.alibaba.fastjson.JSON.parseObject(str, NewsConModle.class);
                if (newsConModle != null) {
                    Long lastUpdateTime = share.getLong(NEWSFLOW_UPDATE_TIME, 0l);
                    long timestamp = newsConModle.getTimestamp();
                    // The stored time defaults to 0, so a payload with timestamp 0 is ignored and
                    // one with timestamp 1 is accepted. The source, ad and soft-ad positions are
                    // then written along with the new time.
                    if (timestamp > lastUpdateTime) {
                        share.edit().putLong(NEWSFLOW_UPDATE_TIME, newsConModle.getTimestamp()).apply();
                        share.edit().putInt(NEWSFLOW_SOURCE, newsConModle.getNewsSource()).apply();
                        share.edit().putInt(NEWSFLOW_ADPOSITION, newsConModle.getAdposition()).apply();
                        share.edit().putInt(NEWSFLOW_SOFTADPOSITION, newsConModle.getSoftAdPosition()).apply();
                    }
                }
            } catch (Exception e) {
            }
        }

    }

}
