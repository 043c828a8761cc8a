/*
 * Startup entry point whose initSdk runs the SDK's initialization steps in a fixed order: data
 * configuration, global resources, clipboard listening service, ad setup and the permanent
 * notification.
 */
package com.braranor.sview;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.util.SDKSwitchUtils;
import com.braranor.sview.clipboard.ListenClipboardService;
import com.braranor.sview.notification.NotificationPermanent;
import com.braranor.sview.util.GlobalResources;

public class SumeSdk {

    /* 初始化通知栏常驻 */
    private static void initNotification(Context mContext){
        // The permanent notification is shown only when the cached notification flag is true, and
        // that flag defaults to false.
        if (CacheUtils.getBoolean(mContext,"notification",false)){
            NotificationPermanent.getInstance().setNotificationShown(mContext,true,
                    R.mipmap.ic_default_earth,false);
        }
    }

    /**
     * 初始化广告配置条件
     */
    private static void initAds(Context context) {
        // Mobile ads are initialized only when the ad switch is on and at least one of the card or
        // news ad flags is set. Both flags default to true when unset.
        if (SDKSwitchUtils.isADOpened(context)) {
            boolean cardShowAds = CacheUtils.getBoolean(context, "card_show_flag", true);
            boolean newsShowAds = CacheUtils.getBoolean(context, "news_show_flag", true);
            if (cardShowAds || newsShowAds) {
                String appId = context.getResources().getString(R.string.ad_google_id_app);
                MobileAds.initialize(context, appId);
            }
        }
    }

    private static void initPlaceholder(Context context) {
    }

    /**
     * 启动剪切板监听服务
     */
    private static void startClipboardListener(Context mContext) {
        ListenClipboardService.start(mContext);
    }

    /**
     * 初始化全局资源
     */
    private static void initGlobalResources(Context mContext) {
        GlobalResources.initGlobalData(mContext);
    }

    /**
     * 初始化数据
     */
    private static void initDataConfig(Context mContext){
        DataConfCenter.getInstance(mContext).initDataInApplication();
    }

    /**
     * 初始化sdk
     * @param context context
     */
    public static void initSdk(Context context) {
        // Data configuration runs before every other step.
        initDataConfig(context);
        initGlobalResources(context);
        initPlaceholder(context);
        startClipboardListener(context);//启动粘贴板获取
        initAds(context);//初始化广告判断条件
        initNotification(context);//初始化通知栏常驻
    }
}
