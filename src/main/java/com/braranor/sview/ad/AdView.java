/*
 * Hosts one ad inside a rounded card. The constructor picks an SDK wrapper by type and source and
 * builds its content view, which stays detached until the wrapper reports a load. On that first
 * load the content is added, each non-null ADAnalysisListener hears onAdShowed, and a global
 * layout listener starts tracking visibility. Clicks from the wrapper reach the listeners as
 * onAdClicked. destroyView releases the wrapper and the layout listener, and after it further
 * destroy calls do nothing.
 */
package com.braranor.sview.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sdata.ad.ADSource;
import com.braranor.sdata.ad.Type;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class AdView extends CardView implements AdEventListener {
    private Context context;
    private Type adType;
    private ADSource adSource;
    private View contentView;
    private AbstractView adImpl;
    private boolean isHome = false;
    private ArrayList<ADAnalysisListener> listeners = new ArrayList<>();
    /**
     * Starts true, so the first layout pass where the view is hidden fires onPause and a later
     * visible pass fires onResume; each state change fires once, not on every layout.
     */
    private boolean resumed = true;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Guards removal so that destroying before any load, when no layout listener was ever added,
     * touches no observer.
     */
    private boolean layoutListenerAdded = false;

    public AdView(Context context, Type adType, ADSource source, boolean isHome) {
        super(context, null);
        this.adType = adType;
        this.context = getContext();
        this.isHome = isHome;
        this.adSource = source;
        setupAd();
    }

    private void notifyAdShowed() {
        for (ADAnalysisListener listener : listeners) {
            if (listener != null) {
                listener.onAdShowed(adType, adSource, this);
            }
        }
    }

    /**
     * Any type other than BANNER gets a flexible or native wrapper, and any source other than
     * Facebook gets a Google wrapper. Passing this as the listener sends the wrapper's load, click
     * and failure callbacks back to the methods below.
     */
    private void setupAd() {
        setRadius(DensityUtils.dip2px(context, 7));
        if (adType == Type.BANNER) {
            if (adSource == ADSource.Facebook) {
                adImpl = AdFactory.createFacebookBannerAd();
            } else {
                adImpl = new GoogleBannerAd();
            }
        } else {
            if (adSource == ADSource.Facebook) {
                adImpl = AdFactory.createFacebookFlexibleAd();
            } else {
                adImpl = new GoogleNativeAd();
            }
        }
        contentView = adImpl.createView(context, this);
    }

    private void removeLayoutListener() {
        ADLog.i("AdView removeListener");
        if (layoutListenerAdded) {
            layoutListenerAdded = false;
            this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void notifyAdClicked() {
        for (ADAnalysisListener listener : listeners) {
            if (listener != null) {
                listener.onAdClicked(adType, adSource);
            }
        }
    }

    private void addLayoutListener() {
        ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // isShown is false when this view or any ancestor is not VISIBLE, so hiding a
                // parent flips the state to paused.
                if (isShown()) {
                    if (!resumed) {
                        resumed = true;
                        onResume();
                        ADLog.i("AdView  onResume()");
                    }
                } else {
                    if (resumed) {
                        resumed = false;
                        onPause();
                        ADLog.i("AdView  onPause()");
                    }
                }
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        layoutListenerAdded = true;
    }


    public void addAdListener(ADAnalysisListener listener) {
        listeners.add(listener);
    }

    public void destroyView() {
        if (adImpl != null) {
            adImpl.destroyView();
            removeLayoutListener();
            // Clearing adImpl makes repeat calls do nothing.
            adImpl = null;
        }
    }

    @Override
    public void onAdLoaded() {
        ADLog.i("onAdLoaded ||Home --->" + isHome + "||type " + adType.getType() + "||source is " + adSource);
        // If the ad is already in the view hierarchy, don't notify loaded
        if (contentView.getParent() == null) {
            // addView would throw if the content already had a parent, which the check above rules
            // out.
            addView(contentView);
            notifyAdShowed();
            addLayoutListener();
        }
    }

    @Override
    public void onAdOpened() {
        // Clicks reach the analysis listeners through onAdClicked.
        notifyAdClicked();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ADLog.i(" failed code is " + errorCode + "|| Home-->" + isHome + "||type " + adType.getType() + "||source is " + adSource);
    }

    @Override
    public void onAdLeftApplication() {

    }

    public void onResume() {

    }

    public void onPause() {

    }
}
