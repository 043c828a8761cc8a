/*
 * Decides, for each page URL, whether to show a promotional card at the bottom of a FrameLayout,
 * and drives its one reusable RecommendView. showRecommend picks the first configured entry whose
 * target URL occurs in the page URL. shouldShow then applies the toggle, count, delay and
 * type-specific checks. If they pass, the view is attached, filled and slid in, and the new show
 * time and count are stored; any failed check hides the card instead. The list and toggle are read
 * once in the constructor, so this instance never sees later config changes.
 */
package com.braranor.sumebrowser.ui.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.db.RecommendConfBean;
import com.braranor.sumebrowser.core.BrowserCore;

import java.util.List;

public class RecommendManager {

    private Context context;
    private FrameLayout container;
    private HomeDataManager homeDataManager;
    private List<RecommendConfBean> recommendations;
    private boolean enabled;
    private RecommendView recommendView;

    public RecommendManager(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        this.homeDataManager = DataConfCenter.getInstance(this.context).getHomeDataManger();
        this.recommendations = homeDataManager.getRecommendation();
        this.enabled = homeDataManager.getRecommendationToggle(this.context);
    }

    public void showRecommend(String url) {
        if (enabled) {
            RecommendConfBean confBean = findMatching(url, recommendations);
            if (shouldShow(confBean)) {
                // The count is incremented locally and persisted through updateRecommend with the
                // current time, e.g. a stored count of 2 becomes 3.
                Integer showCount = confBean.getShowCount();
                showCount += 1;
                attachView(context, confBean.getEventType());
                recommendView.setData(confBean);
                recommendView.applyEventType();
                // Dismissing slides the card out but leaves it attached to the container.
                recommendView.setManagerObserver(new RecommendView.ManagerObserver() {
                    @Override
                    public void onDismiss() {
                        recommendView.slideOut();
                    }
                });
                recommendView.slideIn();
                homeDataManager.updateRecommend(System.currentTimeMillis(), showCount, confBean);
                return;
            }
        }
        hideRecommend();
    }

    private boolean shouldShow(RecommendConfBean confBean) {
        if (confBean != null) {
            int removedDays = homeDataManager.getDelayDays(context);
            int maxCount = homeDataManager.getMaxCount(context);
            long lastTime = confBean.getLastShowTime();
            long showCount = confBean.getShowCount();
            // The delay is counted in days and converted to milliseconds, e.g. 3 days is
            // 259,200,000 ms; the 24L keeps the product in long arithmetic so large day counts
            // don't overflow int.
            if (showCount < maxCount && System.currentTimeMillis() - lastTime >= removedDays * 24L * 60 * 60 * 1000) {
                String name = confBean.getTargetUrl();
                // An entry with no target URL is never shown.
                if (!TextUtils.isEmpty(name)) {
                    // Type 1 needs a non-empty favorite URL that doesn't contain the target. Type
                    // 3 needs either no default engine name or a non-empty entry name that differs
                    // ignoring case; "abc" against "ABC" counts as equal and blocks it. Type 2
                    // needs the package to be absent, and other types never show.
                    switch (confBean.getEventType()) {
                        case 1:
                            String homepage = BrowserCore.getInstance().getSettingsModel().getFavoriteUrl();
                            if (!TextUtils.isEmpty(homepage) && !homepage.contains(name)) {
                                return true;
                            }
                            break;
                        case 3:
                            String defaultSE = DataConfCenter.getInstance(context).getSearchDataManager().getDefaultSearchEngineName();
                            String seName = confBean.getName();
                            if (TextUtils.isEmpty(defaultSE) || (!TextUtils.isEmpty(seName) && defaultSE.compareToIgnoreCase(seName) != 0)) {
                                return true;
                            }
                            break;
                        case 2:
                            return !PkgUtils.isAppInstalled(context, confBean.getPackageName());
                        default:
                            break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The view is created on first use only. It is detached from any earlier parent before being
     * added, because an Android view can have only one parent. It is anchored to the bottom with a
     * 48 dp margin, e.g. 144 px at density 3.
     */
    public void attachView(Context context, int eventType) {
        if (recommendView == null) {
            recommendView = new RecommendView(context);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 48);
        ViewGroup vg = (ViewGroup) recommendView.getParent();
        if (vg != null) {
            vg.removeView(recommendView);
        }
        container.addView(recommendView, layoutParams);
    }

    public boolean isRecommendShowing() {
        // False when no card was ever created.
        return recommendView != null ? recommendView.isShowing() : false;
    }

    /**
     * The view object is kept for reuse; only its attachment and visibility change.
     */
    public void hideRecommend() {
        if (recommendView != null) {
            container.removeView(recommendView);
            recommendView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list, or an empty URL, yields null.
     */
    private RecommendConfBean findMatching(String url, List<RecommendConfBean> recommends) {
        if (recommends != null && !recommends.isEmpty() && !TextUtils.isEmpty(url)) {
            for (RecommendConfBean confBean : recommends) {
                // A bean without a target URL matches no page. The first match in list order wins,
                // and later beans are not checked.
                if (confBean != null && !TextUtils.isEmpty(confBean.getTargetUrl())
                        && url.contains(confBean.getTargetUrl())) {
                    return confBean;
                }
            }
        }
        return null;
    }
}
