/*
 * Hosts one ad slot. On construction it reads the placement-2 ad configuration, builds a provider
 * for the first listed source through AdFactory, and registers itself as that provider's listener.
 * Each load failure moves on to the next configured source, with sourceIndex as the cursor shared
 * by loadAd and onAdLoadFailed, until one loads or the list runs out. On success the ad view is
 * added centred and an optional AdHeightListener gets its height.
 */
package com.braranor.homeview.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.homeview.R;
import com.braranor.homeview.adview.inmobi.InMobiSdkInitializer;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.ConfigHelper;
import com.braranor.sdata.model.AdConModel;

import java.util.List;

public class HomeAdViewContainer extends RelativeLayout implements AdEventListener {

    private AdProvider currentAd;
    private List<AdConModel.AdsConBean.AdSourceBean> adSources;
    private int sourceIndex = 0;
    private HomeAdViewContainer.AdHeightListener listener;

    public HomeAdViewContainer(Context context) {
        this(context, null);
    }

    public HomeAdViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAdViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundResource(R.color.white_ffffff);
        // Loading starts inside the constructor, before any setListener call, so a height reported
        // before the listener is set is not delivered.
        loadAd();
    }

    public void setListener(AdHeightListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        if (currentAd != null) {
            currentAd.destroy();
        }
    }

    private void loadAd() {
        InMobiSdkInitializer.init(getContext());
        AdConModel.AdsConBean adsCon = ConfigHelper.getAdsCon(getContext(), 2);
        if (adsCon != null && adsCon.isShow()) {
            List<AdConModel.AdsConBean.AdSourceBean> adSource = adsCon.getAdSource();
            // The list is kept so onAdLoadFailed can walk the remaining sources later.
            this.adSources = adSource;
            if (adSource != null && sourceIndex < adSource.size()) {
                // sourceIndex is 0 on this first call, so get(0) reads the same entry as
                // get(sourceIndex).
                String adSourceName = adSource.get(0).getName();
                int sourceId = AdFactory.getSourceId(adSourceName);
                if (sourceId != -1) {
                    currentAd = AdFactory.createAd(getContext(), sourceId, 2, this);
                    trackEvent("request");
                    // Advancing after the request means a later failure callback starts from the
                    // second source.
                    sourceIndex++;
                } else {
                    // An unknown name is passed over like a failed source.
                    sourceIndex++;
                    onAdLoadFailed(-1, adSourceName);
                }
            }
        }
    }

    private void trackEvent(String adEvent) {
        if (currentAd != null) {
            AnalyticsProxy.logHomeViewMiddleADEvent(getContext(), adEvent, currentAd.getAdType(), currentAd.getSourceName());
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onHeightChanged(currentAd.getHeight());
        }
        // The parent check keeps the same view from being added twice, and "filling" is tracked
        // only on the first attach if the provider reports success again.
        if (currentAd.getView().getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(currentAd.getView(), params);
            trackEvent("filling");
        }
    }

    @Override
    public void onAdLoadFailed(int errcode, String errmsg) {
        UmeLogger.i("AdViewContainer load error code= %d, msg=%s", errcode, errmsg);
        // 加载失败时尝试下一个广告源
        if (adSources != null && sourceIndex < adSources.size()) {
            // Example with sources [facebook, foo, inmobi]: Facebook fails at index 1, "foo" maps
            // to -1, the index moves to 2 and the recursive call requests InMobi, leaving the
            // index at 3; a further failure finds the list exhausted and the slot stays empty.
            String adSourceName = adSources.get(sourceIndex).getName();
            int sourceId = AdFactory.getSourceId(adSourceName);
            if (sourceId != -1) {
                currentAd = AdFactory.createAd(getContext(), sourceId, 2, this);
                trackEvent("request");
            }
            sourceIndex++;
            if (sourceId == -1) {
                onAdLoadFailed(errcode, errmsg);
            }
        }
    }

    @Override
    public void onAdClicked() {
        trackEvent("click");
    }

    public interface AdHeightListener {
        void onHeightChanged(int height);
    }
}
