/*
 * Bridges a TaboolaWidget into the Google Mobile Ads custom event banner flow. requestBannerAd
 * gathers the extras and the server parameter into one string map, configures a widget with that
 * map, starts the fetch and wraps the widget in a wrap-content LinearLayout. The widget then
 * reports through the MediationAdListener methods, which forward to the banner listener saved
 * during that request and hand over the container on success.
 */
package com.cyratra.android.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.MediationAdListener;
import com.cyratra.android.utils.Logger;
import com.cyratra.android.utils.TaboolaSdk;

import java.util.HashMap;

/**
 * Renders Taboola ads as DFP mediation ads.
 */
public class DfpCustomEventBanner implements CustomEventBanner, MediationAdListener {
  private final static String TAG = DfpCustomEventBanner.class.getSimpleName();
  private CustomEventBannerListener bannerListener;
  private LinearLayout adContainer;

  @Override
  public void requestBannerAd(Context context, CustomEventBannerListener listener, String param, AdSize adSize, MediationAdRequest request, Bundle extras) {
    Logger.debug(TAG, "requestBannerAd :: creating ad view");
    bannerListener = listener;
    HashMap<String, String> params = new HashMap<>();
    // Extras may be null, and getString yields null for non-string values, so only string entries
    // are copied.
    if (extras != null) {
      for (String key : extras.keySet()) {
        String value = extras.getString(key);
        if (value != null) {
          params.put(key, value);
        }
      }
    } else {
      Logger.debug(TAG, "requestBannerAd :: Bundle is null");
    }
    // The server parameter string is parsed into the same map after the extras are copied.
    TaboolaSdk.parseServerParameter(param, params);
    TaboolaWidget widget = new TaboolaWidget(context);
    // The adapter becomes the widget's listener before fetchContent so the load outcome is routed
    // back here.
    widget.setMediationAdListener(this);
    widget.setMediatedVia("dfp");
    TaboolaSdk.applyWidgetParams(widget, params);
    // The whole map, including keys already consumed by applyWidgetParams, is also passed on as
    // extra properties.
    widget.setExtraProperties(params);
    widget.fetchContent();
    Logger.debug(TAG, "requestBannerAd :: ad view created, waiting to load");
    adContainer = new LinearLayout(context);
    adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    adContainer.addView(widget);
  }

  /**
   * Lifecycle calls are accepted without touching the widget.
   */
  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onAdLoaded() {
    Logger.debug(TAG, "ad successfully loaded");
    bannerListener.onAdLoaded(adContainer);
  }

  @Override
  public void onAdFailedToLoad(String reason) {
    Logger.error(TAG, "Failed to load Taboola ad. reason: " + reason);
    // The failure reason exists only as a string, so it is logged and -1 is passed as the error
    // code.
    bannerListener.onAdFailedToLoad(-1);
  }

  @Override
  public void onAdClicked() {
    bannerListener.onAdClicked();
  }

  @Override
  public void onAdOpened() {
    bannerListener.onAdOpened();

  }

  @Override
  public void onAdClosed() {
    bannerListener.onAdClosed();
  }

  @Override
  public void onAdLeftApplication() {
    bannerListener.onAdLeftApplication();
  }
}
