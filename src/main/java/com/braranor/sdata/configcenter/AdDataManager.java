/*
 * Keeps a local copy of the ad configuration JSON and replaces it only when incoming data has a
 * newer timestamp. When there is no local copy, the bundled asset is the baseline and the newer of
 * the two is written. The public string constants are not used by this method.
 */
package com.braranor.sdata.configcenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.sdata.model.AdConModel;

public class AdDataManager {

    public final static String HOMEPAGE = "homepage";
    public final static String BROWSERPAGETOP = "browserpagetop";
    public final static String BROWSERPAGEBOTTOM = "browserpagebottom";
    public final static String NEWSAD = "newsad";

    public final static String STARTPAGE = "startpage";

    public final static String ADSOURCE = "_adSource";
    public final static String LASTUT = "_lastut";
    public final static String POSITION = "_position";
    public final static String SHOWTIMES = "_showTimes";
    public final static String SHOW = "_show";
    public final static String ADIMAGE = "_adimage";
    public final static String ADURL = "_adurl";

    public static void adDataCache(Context context, String result) {
        // Empty input returns at once and leaves any cached file as it is.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            // Any exception from parsing, reading or writing is caught below and ignored.
            AdConModel adConModel = JSON.parseObject(result, AdConModel.class);
            String path = SdCardUtils.getAdConfigPath(context) + "adcon.json";
            // 获取本地的文件内容
            String adConJson = OkFileUtils.readFile(path);
            AdConModel oldAdConModel = null;
            if (!TextUtils.isEmpty(adConJson)){
                oldAdConModel = JSON.parseObject(adConJson, AdConModel.class);
                // Equal timestamps keep the existing file: 100 incoming against 100 stored writes
                // nothing.
                if (adConModel.getTimestamp() > oldAdConModel.getTimestamp()) {
                    // 如果新数据比老数据大则覆盖
                    OkFileUtils.writeFile(path, result);
                }
            } else {
                adConJson = AssetsUtil.getStringFromAssetsFile(context, "adcon.json");
                oldAdConModel = JSON.parseObject(adConJson, AdConModel.class);
                // Here a tie goes the other way and the asset copy is written, so a local file
                // exists afterward unless an exception occurs.
                if (adConModel.getTimestamp() > oldAdConModel.getTimestamp()) {
                    // 如果新数据比老数据大则覆盖
                    OkFileUtils.writeFile(path, result);
                } else {
                    // 否则写入assets中的数据
                    OkFileUtils.writeFile(path, adConJson);
                }
            }
        } catch (Exception e) {

        }
    }
}
