/*
 * Bridges a TaboolaWidget into MoPub's custom event banner flow. loadBanner merges the local
 * extras and the server variables into one string map, strips mediation-internal keys, configures
 * a widget with the result, starts the fetch and wraps the widget in a wrap-content LinearLayout.
 * The widget's MediationAdListener callbacks are forwarded to the listener saved in loadBanner,
 * with open and close reported as banner expand and collapse.
 */
package com.cyratra.android.mediation;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.MediationAdListener;
import com.cyratra.android.utils.Logger;
import com.cyratra.android.utils.TaboolaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders Taboola ads as Mopub mediation ads.
 */
public class MoPubCustomEventBanner extends CustomEventBanner implements MediationAdListener {
  private final static String TAG = MoPubCustomEventBanner.class.getSimpleName();
  /**
   * These keys are stripped from the merged map so that mediation-internal entries are not applied
   * to the widget.
   */
  private final static String[] excludedKeys = {"Clickthrough-Url", "mopub-intent-ad-report", "com_mopub_ad_width", "com_mopub_ad_height", "broadcastIdentifier"};
  private CustomEventBannerListener bannerListener;
  private LinearLayout adContainer;

  @Override
  protected void onInvalidate() {
    // No implementation needed
  }

  @Override
  protected void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> extras, Map<String, String> variables) {
    Logger.debug(TAG, "loadBanner :: creating ad view");
    bannerListener = listener;
    HashMap<String, String> params = new HashMap<>();
    // Both maps are iterated without a null check, so extras and variables must be non-null;
    // extras values of any type are stringified and null values are skipped.
    for (String key : extras.keySet()) {
      Object value = extras.get(key);
      if (value != null) {
        params.put(key, value.toString());
      }
    }
    // Variables are copied after extras, so on a duplicate key the variable wins: extras
    // publisher=a and variables publisher=b leave b.
    for (String key : variables.keySet()) {
      String value = variables.get(key);
      if (value != null) {
        params.put(key, value);
      }
    }

    // Removal runs after both merges, so a listed key is dropped whichever map supplied it.
    for (String excludedKey : excludedKeys) {
      params.remove(excludedKey);
    }
    TaboolaWidget widget = new TaboolaWidget(context);
    widget.setMediationAdListener(this);
    widget.setMediatedVia("mopub");
    TaboolaSdk.applyWidgetParams(widget, params);
    widget.setExtraProperties(params);
    widget.fetchContent();
    Logger.debug(TAG, "loadBanner :: ad view created, waiting to load");
    adContainer = new LinearLayout(context);
    adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    adContainer.addView(widget);
  }

  @Override
  public void onAdLoaded() {
    Logger.debug(TAG, "ad successfully loaded");
    bannerListener.onBannerLoaded(adContainer);
  }

  @Override
  public void onAdFailedToLoad(String reason) {
    Logger.error(TAG, "Failed to load Taboola ad. reason: " + reason);
    // Only a string reason is available, so it is logged and UNSPECIFIED is reported.
    bannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
  }

  @Override
  public void onAdClicked() {
    bannerListener.onBannerClicked();
  }

  @Override
  public void onAdOpened() {
    bannerListener.onBannerExpanded();
  }

  @Override
  public void onAdClosed() {
    bannerListener.onBannerCollapsed();
  }

  @Override
  public void onAdLeftApplication() {
    bannerListener.onLeaveApplication();
  }
}
