/*
 * Wraps an InMobi native ad as an AdProvider. The constructor maps the slot to a placement id and
 * loads the ad. On success it inflates a card and fills in the icon, title, description,
 * call-to-action, primary media and rating. It then wires clicks, stores the card and notifies the
 * listener. The placement id also selects the layout: the height in getHeight, the media width,
 * and whether the text rows are hidden. getView is null until a load succeeds.
 */
package com.braranor.homeview.adview.inmobi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.squareup.picasso.Picasso;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.homeview.AppResources;
import com.braranor.homeview.adview.AdEventListener;
import com.braranor.homeview.adview.AdProvider;

public class InMobiNativeAd implements InMobiNative.NativeAdListener, AdProvider {

    /**
     * Stays -1 for slots other than 1, 2 and 3, in which case no ad is created and getHeight
     * returns 0.
     */
    private long placementId = -1L;

    private View view;
    private InMobiNative nativeAd;
    private AdEventListener listener;
    private Context context;

    public InMobiNativeAd(Context context, AdEventListener listener, int adSlot) {

        this.context = context;
        this.listener = listener;

        if (adSlot == 2) {
            placementId = 1522635204819L;
        } else if (adSlot == 1) {
            placementId = 1523506007626L;
        } else if (adSlot == 3) {
            placementId = 1525404537039L;
        }

        loadNative();
    }


    @Override
    public String getSourceName() {
        return "inmobi";
    }

    @Override
    public String getAdType() {
        return "native";
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Height per placement: the slot-1 placement wraps its content, the slot-2 placement is 120dp,
     * the slot-3 placement is 300dp, and anything else (including -1) is 0.
     */
    @Override
    public int getHeight() {
        if (placementId == 1523506007626L) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (placementId == 1522635204819L) {
            return DensityUtils.dip2px(context, 120f);
        } else if (placementId == 1525404537039L) {
            return DensityUtils.dip2px(context, 300f);
        } else return 0;
    }

    @Override
    public void destroy() {
        // nativeAd exists only when a placement id was set, so destroy is a no-op otherwise.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    //fetch ad
    private void loadNative() {

        if (placementId != -1L) {
            nativeAd = new InMobiNative(context, placementId, this);
            nativeAd.load();
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        UmeLogger.i("InmobiNativeAd load success %s", inMobiNative.toString());

        // Inflated without a parent; the host attaches it through getView.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.ad_inmobi_native_layout, null);

        View normalInfoLayout = view.findViewById(AppResources.IdRes.ad_normal_info_layout);
        View descriptionLayout = view.findViewById(AppResources.IdRes.ad_description_layout);
        ImageView adIcon = view.findViewById(AppResources.IdRes.adIcon);
        TextView adTitle = view.findViewById(AppResources.IdRes.adTitle);
        TextView adDescription = view.findViewById(AppResources.IdRes.adDescription);
        Button adAction = view.findViewById(AppResources.IdRes.adAction);
        FrameLayout adContent = view.findViewById(AppResources.IdRes.adContent);
        RatingBar adRating = view.findViewById(AppResources.IdRes.adRating);

        //set data
        Picasso.with(context.getApplicationContext())
                .load(inMobiNative.getAdIconUrl())
                .into(adIcon);
        adTitle.setText(inMobiNative.getAdTitle());
        adDescription.setText(inMobiNative.getAdDescription());

        adAction.setText(inMobiNative.getAdCtaText());

        // Media width is the full screen width, minus 32dp for the 120dp and 300dp placements;
        // e.g. a 1080px screen at density 3 gives 1080 - 96 = 984px.
        int contentWidth = DensityUtils.screenWidth(context);
        if (placementId == 1525404537039L || placementId == 1522635204819L) {
            contentWidth = contentWidth - DensityUtils.dip2px(context, 32f);
        }
        // The SDK builds the primary media view for that width, and it is placed inside adContent.
        View contentView = inMobiNative.getPrimaryViewOfWidth(context, adContent, (ViewGroup) view, contentWidth);
        adContent.addView(contentView);

        // A rating of 0 is treated as "no rating": the bar is hidden instead of showing zero
        // stars.
        float rating = inMobiNative.getAdRating();
        if (rating != 0) {
            adRating.setRating(rating);
        }
        adRating.setVisibility(rating != 0 ? View.VISIBLE : View.GONE);

        // One handler serves both the whole card and the call-to-action button. It opens the
        // landing page in the browser and then reports the click to the SDK.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openUrl(context, nativeAd.getAdLandingPageUrl(), false);
                nativeAd.reportAdClickAndOpenLandingPage();
            }
        };
        view.setOnClickListener(onClickListener);
        adAction.setOnClickListener(onClickListener);

        // The slot-1 placement shows only the media, so the info and description rows are hidden,
        // in line with its WRAP_CONTENT height.
        if (placementId == 1523506007626L) {
            normalInfoLayout.setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.GONE);
        }

        // The card is stored only once it is fully built, and the listener is told afterwards, so
        // getView is non-null by the time onAdLoaded runs.
        this.view = view;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // As in the banner, the code passed on is the status enum's ordinal.
        UmeLogger.i("InmobiNativeAd onAdLoadFailed errcode=%d,  errmsg=%s", inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
        if (listener != null) {
            listener.onAdLoadFailed(inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
        }
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {

    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
        // Only load results and clicks reach the listener; the other SDK callbacks are ignored.
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onMediaPlaybackComplete(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdStatusChanged(InMobiNative inMobiNative) {

    }

    @Override
    public void onUserSkippedMedia(InMobiNative inMobiNative) {

    }
}
