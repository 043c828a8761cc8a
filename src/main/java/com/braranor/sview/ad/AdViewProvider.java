/*
 * Decides whether and how to build the home card ad and the news list ad from their config
 * objects, and keeps the last AdView built of each kind for pause, resume, night mode and destroy
 * calls. Each build reads the type and source from the config, turns away some Google ads on
 * low-density screens, then wires an inner analytics listener into a new AdView. That listener
 * reports show and close to the config, forwards them to the caller's AdListener, logs analytics
 * events only for the home card, and on close destroys the ad belonging to its config.
 */
package com.braranor.sview.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.ad.ADCardConfig;
import com.braranor.sdata.ad.ADConfigInterface;
import com.braranor.sdata.ad.ADNewsConfig;
import com.braranor.sdata.ad.ADSource;
import com.braranor.sdata.ad.Type;
import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

public class AdViewProvider {

    /**
     * Set only by getHomeAd, so updateMode changes nothing before a home ad is built.
     */
    private TextView titleView;
    private AdView homeAd;
    private AdView newsAd;

    /**
     * Only 0 maps to Facebook; every other value, including negatives, maps to Google.
     */
    private static ADSource toAdSource(int intADSource) {
        return intADSource == 0 ? ADSource.Facebook: ADSource.Google;
    }

    public void destroyHomeAd() {
        if (homeAd != null) {
            homeAd.destroyView();
        }
    }

    public void destroyNewsAd() {
        if (newsAd != null) {
            newsAd.destroyView();
        }
    }

    @SuppressLint("InflateParams")
    public View getHomeAd(Context context, final AdListener adListener) {

        ADCardConfig config = new ADCardConfig();

        // A config that says not to show yields null, which callers must handle.
        if (!config.adShow(context)) {
            ADLog.i("Warning don't load homeAD ,return null;");
            return null;
        } else {
            Type adType = config.getADType(context);
            ADSource adSource = toAdSource(config.getADSource(context));
            int deviceDpi = context.getResources().getDisplayMetrics().densityDpi;
            // Only Google ads are gated, on densityDpi: for example 280 rejects a Google native
            // home ad (below 300), while 320 allows native but still rejects a banner (below 340).
            // Facebook ads pass at any density.
            if (adSource == ADSource.Google && adType == Type.NATIVE && deviceDpi < 300) {
                ADLog.i("home width is not enough,google native ad needs at least 300dp");
                return null;
            } else if (adSource == ADSource.Google && adType == Type.BANNER && deviceDpi < 340) {
                ADLog.i("home width is not enough,google banner ad needs at least 340dp");
                return null;
            }
            ADLog.i("home adSource is " + adSource + "|| adType" + adType.toString());
            // The home listener carries the caller's AdListener, so show and close reach the home
            // screen.
            AdAnalyticsListener analyticsListener = new AdAnalyticsListener(config, adListener, context);
            homeAd = new AdView(context, adType, adSource, true);
            homeAd.addAdListener(analyticsListener);
            LinearLayout layout = (LinearLayout) LayoutInflater
                    .from(context).inflate(R.layout.layout_ad_home_container, null);
            titleView = layout.findViewById(R.id.card_title);
            titleView.setTypeface(GlobalResources.extraLight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.bottomMargin = context.getResources().
                    getDimensionPixelSize(R.dimen.view_bottom_margin);
            layoutParams.leftMargin = DensityUtils.dip2px(context, 8);
            layoutParams.rightMargin = DensityUtils.dip2px(context, 8);
            // Index 1 puts the ad after the inflated layout's first child; the layout must already
            // hold at least one child or addView throws.
            layout.addView(homeAd, 1, layoutParams);
            UmeLogger.i("home will add ad   adTYpe is " + adType.getType());
            return layout;
        }
    }

    /**
     * Two listeners are attached: an analytics one with no AdListener, and the caller's own, which
     * receives the raw type, source and AdView callbacks.
     */
    public View getNewsAd(final Context context, final ADAnalysisListener analysisListener) {
        ADNewsConfig newsConfig = new ADNewsConfig();
        if (!newsConfig.adShow(context)) {
            ADLog.i("don't load newsAd ,return null;");
            return null;
        } else {
            Type adType = newsConfig.getADType(context);
            ADSource adSource = toAdSource(newsConfig.getADSource(context));
            int deviceDpi = context.getResources().getDisplayMetrics().densityDpi;
            // Thresholds here are 320 for native and 360 for banner, higher than the home ones;
            // for example densityDpi 340 allows a Google native ad but rejects a Google banner.
            if (adSource == ADSource.Google && adType == Type.NATIVE && deviceDpi < 320) {
                ADLog.i("newsList width is not enough,google native ad needs at least 320");
                // Returns the newsAd field as it stands: null before any news ad was built,
                // otherwise the last one built.
                return newsAd;
            } else if (adSource == ADSource.Google && adType == Type.BANNER && deviceDpi < 360) {
                ADLog.i("newsList width is not enough,google banner ad needs at least 360");
                return newsAd;
            }
            ADLog.i("newsList adSource is " + adSource + "|| adType" + adType.toString());
            AdAnalyticsListener adAnalysisListener = new AdAnalyticsListener(newsConfig, null, context);
            newsAd = new AdView(context, adType, adSource, false);
            newsAd.addAdListener(adAnalysisListener);
            newsAd.addAdListener(analysisListener);
            ADLog.i("newsList will add ad ,type is " + adType.getType());
            return newsAd;
        }
    }

    public void onPause() {
        if (homeAd != null) {
            homeAd.onPause();
        }
        if (newsAd != null) {
            newsAd.onPause();
        }
    }

    public void onResume() {
        if (homeAd != null) {
            homeAd.onResume();
        }
        if (newsAd != null) {
            newsAd.onResume();
        }
    }

    /**
     * Only the home card and its title are recolored, and both must exist. Night mode uses the
     * same gray for the text and the card background.
     */
    public void updateMode(boolean isNightMode, Context context) {
        if (isNightMode) {
            if (homeAd != null && titleView != null) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.gray_a0a0a0));
                homeAd.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_a0a0a0));
            }
        } else {
            if (homeAd != null && titleView != null) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.gray_5A5C5C));
                homeAd.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff));
            }
        }
    }

    /**
     * Bound to one config; the config's class decides which ad it destroys on close and whether
     * analytics events are logged.
     */
    private class AdAnalyticsListener implements ADAnalysisListener {
        private ADConfigInterface config;
        private AdListener listener;
        private Context context;

        AdAnalyticsListener(ADConfigInterface config, AdListener listener, Context context) {
            this.config = config;
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onAdShowed(Type adType, ADSource source, AdView adView) {
            config.onShowEvent(context);
            if (listener != null) {
                listener.onAdShowed();
            }
            logShowEvent(adType, source);
        }

        @Override
        public void onAdClicked(Type adType, ADSource source) {


            logClickEvent(adType, source);
        }

        @Override
        public void onAdClosed(Type adType, ADSource source) {
            if (listener != null) {
                listener.onAdClosed();
            }
            config.onCloseEvent(context);
            logCloseEvent(adType, source);
            // A card config means this listener belongs to the home ad; any other config is
            // treated as the news ad.
            if (config instanceof ADCardConfig) {
                destroyHomeAd();
            } else {
                destroyNewsAd();
            }
        }

        /**
         * The three log methods share one shape: only home card events, tagged ad_click, ad_close
         * or ad_show, are sent, with adType.getType() and source.getType().
         */
        private void logClickEvent(Type adType, ADSource source) {
            if (config instanceof ADCardConfig) {
                AnalyticsProxy.logCardADEvent(context, "ad_click", adType.getType(), source.getType());

            }
        }

        private void logCloseEvent(Type adType, ADSource source) {
            if (config instanceof ADCardConfig) {
                AnalyticsProxy.logCardADEvent(context, "ad_close", adType.getType(), source.getType());
            }
        }

        private void logShowEvent(Type adType, ADSource source) {
            if (config instanceof ADCardConfig) {
                AnalyticsProxy.logCardADEvent(context, "ad_show", adType.getType(), source.getType());
            }
        }
    }
}
