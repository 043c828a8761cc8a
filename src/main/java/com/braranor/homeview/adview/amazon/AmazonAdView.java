/*
 * Presents a fixed promotional card from a bundled layout instead of requesting a network ad. The
 * height is a constant 79 dp converted to pixels, and success is reported at once without any
 * request. Tapping the card or its install button opens the same store page through BrowserUtils.
 */
package com.braranor.homeview.adview.amazon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.homeview.R;
import com.braranor.homeview.adview.AdEventListener;
import com.braranor.homeview.adview.AdFactory;
import com.braranor.homeview.adview.AdProvider;
import com.braranor.sview.util.GlobalResources;

public class AmazonAdView implements View.OnClickListener, AdProvider {

    private Context context;
    private AdEventListener listener;
    private ViewGroup container;
    private TextView installButton;
    private LinearLayout containerLayout;
    private int height;

    public AmazonAdView(Context context, AdEventListener listener) {
        this.context = context;
        this.listener = listener;

        computeHeight();
        inflateLayout();
    }

    private void computeHeight() {
        // dip2px turns 79 dp into device pixels; on a screen of density 2.0 that is about 158 px.
        height = DensityUtils.dip2px(context, 79.0F);
    }

    private void inflateLayout() {
        LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_amazon_assistant, null);
        installButton = (TextView) container.findViewById(R.id.tv_install);
        installButton.setTypeface(GlobalResources.regular);
        containerLayout = (LinearLayout) container.findViewById(R.id.ll_container);
        installButton.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
        this.container = container;
        // The success callback is posted to the main thread instead of called directly, so when
        // this is built on the main thread it arrives after AdFactory.createAd has returned and
        // the caller has stored this provider.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Holds no SDK resources, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }

    @Override
    public String getSourceName() {
        return AdFactory.AdSourceName.AMAZON;
    }

    @Override
    public String getAdType() {
        return "native";
    }

    @Override
    public void onClick(View v) {
        // Both clickable views lead to the same store page, and no click event is sent to the
        // listener.
        if (v == containerLayout) {
            openStorePage();
        } else if (v == installButton) {
            openStorePage();
        }
    }

    private void openStorePage() {
        BrowserUtils.openUrl(context, URLUtils.addUrlHeader("https://play.google.com/store/apps/details?id=com.amazon.aa"), false);
    }
}
