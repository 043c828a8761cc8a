/*
 * Builds a home-page card that shows a scaled background image, styled text and an install button
 * that opens a stored URL. The constructor inflates the card content into the base class's card
 * view. initView then finds the child views, sets fonts and decodes the background bitmap, so
 * adjustBackgroundSize can fit its container to the screen width. setData supplies the URL the
 * button opens. onConfigurationChanged re-sizes the background and moves the top text block, and
 * updateMode recolors the text for incognito.
 */
package com.braranor.sview.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

public class AmazonAssistantView extends BaseHomeChildView implements View.OnClickListener {
    private TextView topDetailText;
    private TextView amazonAssistantTv;
    private TextView detailTv;
    private TextView installTv;
    private ImageView smallIcon;
    private String url;
    private String title;
    private Context context;
    private Bitmap bgBitmap;
    private RelativeLayout amazonBgLayout;

    private LinearLayout topDetailLayout;

    public AmazonAssistantView(Context context) {
        this(context, null);
    }

    public AmazonAssistantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmazonAssistantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflateView(R.layout.layout_amazon_assistant);
        // context must be set before initView, which reads it to decode the bitmap and to convert
        // dp values.
        this.context = context;
        initView();
    }

    private void initView() {
        topDetailText = findViewById(R.id.tv_top_detail_1);
        amazonAssistantTv = findViewById(R.id.tv_amazon_assistant);
        detailTv = findViewById(R.id.tv_detail);
        installTv = findViewById(R.id.tv_install);
        smallIcon = findViewById(R.id.iv_small);

        amazonAssistantTv.setTypeface(GlobalResources.regular);
        topDetailText.setTypeface(GlobalResources.semiBold);
        detailTv.setTypeface(GlobalResources.light);
        installTv.setTypeface(GlobalResources.regular);
        topDetailLayout = findViewById(R.id.tv_top_detail);
        amazonBgLayout = findViewById(R.id.amazon_bg);
        installTv.setOnClickListener(this);
        mTitleTv.setText(getResources().getText(R.string.amazon_assistant));

        // The decoded bitmap is kept in bgBitmap, so each later resize can reuse its width and
        // height without decoding again.
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.amazon_bg);
        adjustBackgroundSize();
    }

    /**
     * Fits the background container to the screen width minus 20 dp on each side and keeps the
     * image's aspect ratio. For a 400x200 bitmap on a 1080 px screen at density 3, the width is
     * 1080 - 120 = 960 and the height is 960 * 0.5 = 480. Nothing happens if decoding returned
     * null.
     */
    private void adjustBackgroundSize() {
        if (bgBitmap != null) {
            float ratio = bgBitmap.getHeight() * 1.0f / bgBitmap.getWidth();
            int margin = DensityUtils.dip2px(context, 20);
            int imageWidth = DensityUtils.screenWidth(context) - margin * 2;
            int imageHeight = (int) (imageWidth * ratio);
            MarginLayoutParams layoutParams = (MarginLayoutParams) amazonBgLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
            }
            amazonBgLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_install) {
            // Opens whatever URL setData last stored, after URLUtils adds its header, then logs
            // the click with an empty parameter bundle.
            BrowserUtils.openUrl(context, URLUtils.addUrlHeader(url), false);
            AnalyticsProxy.logEventWithParams(context, new Bundle(), "amazon_assistant_view_click");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustBackgroundSize();
        // The cast assumes the top detail block sits in a RelativeLayout. Landscape shifts it 200
        // dp from the left and portrait 120 dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topDetailLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.leftMargin = DensityUtils.dip2px(context, 200);
        } else {
            params.leftMargin = DensityUtils.dip2px(context, 120);
        }
        topDetailLayout.setLayoutParams(params);
    }

    public void setData(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public void updateMode(boolean incognito) {
        // super.updateMode must run first because it stores mIncognito, which the install button
        // background reads below.
        super.updateMode(incognito);
        topDetailText.setTextColor(ContextCompat.getColor(context, incognito ? R.color.blue_0f2d41 : R.color.black_252b32));
        amazonAssistantTv.setTextColor(ContextCompat.getColor(context, incognito ? R.color.blue_044273 : R.color.blue_045ea5));
        detailTv.setTextColor(ContextCompat.getColor(context, incognito ? R.color.blue_0c65a3 : R.color.blue_0f8ce2));
        installTv.setBackgroundResource(mIncognito ? R.drawable.shape_box_blue_045ea5 : R.drawable.shape_rectangle_gray_box);
        smallIcon.setAlpha(incognito?0.6f:1f);
    }
}
