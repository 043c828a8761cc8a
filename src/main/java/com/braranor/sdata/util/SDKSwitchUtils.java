/*
 * Keeps one cached flag for whether ads are shown. isADOpened reads it and returns true when
 * nothing has been stored; asyncServerData overwrites it from the server's JSON. Parse failures
 * are caught and printed, so a bad payload never throws to the caller.
 */
package com.braranor.sdata.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.model.SDKModel;

/**
 * Switches for the ad SDKs. Only a custom-made build lets the server's "sdk_config" item turn ads
 * off; this build is not one.
 */
public class SDKSwitchUtils {

    private static final String SDK_AD_OPENED = "sdk_ad_opened";

    public static boolean isCustomMade() {
        return false;
    }

    /**
     * True until the server says otherwise.
     */
    public static boolean isADOpened(Context context) {
        return CacheUtils.getBoolean(context, SDK_AD_OPENED, true);
    }

    /**
     * Stores the ad switch of the "sdk_config" item. Unparsable data leaves it unchanged.
     */
    public static void asyncServerData(Context context, String json) {
        try {
            SDKModel sdkModel = JSON.parseObject(json, SDKModel.class);
            if (sdkModel != null) {
                // A null parse result also leaves the stored value as it was.
                CacheUtils.putBoolean(context, SDK_AD_OPENED, sdkModel.isAd());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
