package com.braranor.homeview.adview;

/**
 * Callbacks a provider sends its owner about load results and clicks.
 */
public interface AdEventListener {
    /**
     * 广告加载成功的回调
     */
    void onAdLoaded();

    /**
     * 广告加载失败的回调
     *
     * @param errcode 错误码
     * @param errmsg  错误信息
     */
    void onAdLoadFailed(int errcode, String errmsg);

    /**
     * 广告被点击后的回调
     */
    void onAdClicked();
}
