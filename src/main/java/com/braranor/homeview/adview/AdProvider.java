package com.braranor.homeview.adview;

import android.view.View;

/**
 * One ad source's view, size and analytics labels. The view can be null until loading succeeds.
 */
public interface AdProvider {
    /**
     * 得到广告view的方法
     *
     * @return View
     */
    View getView();

    /**
     * 得到广告view的高度
     *
     * @return int
     */
    int getHeight();

    /**
     * 清理资源方法
     */
    void destroy();

    /**
     * 得到广告源的名称
     *
     * @return String
     */
    String getSourceName();

    /**
     * 得到广告类型
     *
     * @return String
     */
    String getAdType();
}
