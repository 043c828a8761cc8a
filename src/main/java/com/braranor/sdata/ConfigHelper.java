/*
 * Looks up one ad placement by its position number. It reads the placement list as JSON from app
 * storage and falls back to the copy bundled in assets.
 */
package com.braranor.sdata;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.sdata.model.AdConModel;

import java.util.List;

/**
 * Reads the ad placements kept by AdDataManager.
 */
public class ConfigHelper {

    /**
     * Returns the entry whose position is the given placement (1 splash, 2 home page, 3 news
     * list), from the stored adcon.json or, before one is stored, the bundled copy. Null when
     * there is no such entry or the file does not parse.
     */
    public static AdConModel.AdsConBean getAdsCon(Context context, int position) {
        try {
            String json = OkFileUtils.readFile(SdCardUtils.getAdConfigPath(context) + "adcon.json");
            // TextUtils.isEmpty treats null and an empty string alike, so either result from the
            // stored file switches to the bundled copy.
            if (TextUtils.isEmpty(json)) {
                json = AssetsUtil.getStringFromAssetsFile(context, "adcon.json");
            }
            AdConModel adConModel = JSON.parseObject(json, AdConModel.class);
            List<AdConModel.AdsConBean> adsCon = adConModel.getAdsCon();
            if (adsCon != null) {
                for (AdConModel.AdsConBean bean : adsCon) {
                    // Positions are stored as strings, so the int is turned into text before
                    // comparing. For example, 2 matches "2" but not "02". The first match in list
                    // order wins.
                    if (bean != null && String.valueOf(position).equals(bean.getPosition())) {
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
