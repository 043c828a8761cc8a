/*
 * Shows one configured image as a native ad. It reads the ad config, sizes itself to 150dp when an
 * image URL is present and to 0 otherwise, and inflates the layout. It then loads the image and
 * reports loaded or failed on the main thread, depending on whether that URL is empty. Tapping the
 * image opens the config's ad URL if one is set.
 */
package com.braranor.homeview.adview.ume;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.braranor.commontools.imageloader.ImageLoader;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.homeview.AppResources;
import com.braranor.homeview.adview.AdEventListener;
import com.braranor.homeview.adview.AdProvider;
import com.braranor.sdata.ConfigHelper;
import com.braranor.sdata.model.AdConModel;

public class UmeNativeAd implements View.OnClickListener, AdProvider {

    private String defaultImageUrl = "http://scimg.jb51.net/allimg/140808/11-140PQ50242311.jpg";
    private String defaultLinkUrl = "http://www.baidu.com/";

    private int height;
    private View view;
    private ImageView imageView;

    private AdEventListener listener;
    private Context context;
    private int slotIndex;
    private final AdConModel.AdsConBean adConfig;

    public UmeNativeAd(Context context, int slot, AdEventListener listener) {
        this.context = context;
        this.slotIndex = slot;
        this.listener = listener;
        // Both computeHeight and initView read adConfig, so it must be assigned before they are
        // called.
        this.adConfig = ConfigHelper.getAdsCon(context, 2);
        computeHeight();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.layout_ume_ad, null);
        imageView = (ImageView) view.findViewById(AppResources.IdRes.iv_ume_ad);

        // news_pic_bg is the placeholder while loading; with no image URL, nothing is loaded and
        // the ad stays empty.
        if (!TextUtils.isEmpty(adConfig.getAdImage())) {
            ImageLoader.loadImage(context, adConfig.getAdImage(), AppResources.DrawableRes.news_pic_bg, imageView);
        }

        imageView.setOnClickListener(this);

        this.view = view;
        // The result goes through the main-thread handler and uses the same empty-image test as
        // computeHeight, so a 0 height always goes with a failure report.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(adConfig.getAdImage())) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdLoadFailed(-1, "image resource is empty!");
                }
            }
        });
    }

    private void computeHeight() {
        if (!TextUtils.isEmpty(adConfig.getAdImage())) {
            this.height = DensityUtils.dip2px(context, 150f);
        } else {
            // 0dp converts to 0px, which collapses the slot when there is no image.
            this.height = DensityUtils.dip2px(context, 0f);
        }
    }

    @Override
    public String getSourceName() {
        return "ume";
    }

    @Override
    public String getAdType() {
        return "native";
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Only the ad image registers this class as its click listener; the id check confirms the
        // source.
        if (v.getId() == AppResources.IdRes.iv_ume_ad) {
            String adUrl = adConfig.getAdUrl();
            //adUrl不为空时即执行点击响应
            if (!TextUtils.isEmpty(adUrl)) {
                // The URL passes through addUrlHeader before it is opened; an empty URL makes the
                // tap do nothing.
                BrowserUtils.openUrl(context, URLUtils.addUrlHeader(adUrl), false);
            }
        }
    }
}
