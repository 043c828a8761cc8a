/*
 * Shows a prompt card with yes and no buttons about the default browser setting. The constructor
 * calls the overridden inflateView, which inflates the content into the card and then runs
 * initView to set the card color, fonts and click listeners. Yes launches a separate screen by
 * implicit intent. No sets the support and toggle flags of the card named Default to false in the
 * shared cards configuration and hides this view. updateMode applies this view's own full color
 * scheme for both modes.
 */
package com.braranor.sview.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.sdata.configmanager.CardsConfigManager;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

public class DefBrowserView extends BaseHomeChildView implements View.OnClickListener {
    private LinearLayout noButton;
    private LinearLayout yesButton;
    private CardsConfigManager cardsConfigManager;
    private TextView browserTitleTv;
    private TextView okTv;
    private TextView noTv;
    private AlertDialog dialog;

    public DefBrowserView(Context context) {
        this(context, null);
    }

    public DefBrowserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(R.layout.layout_default_browser);
    }

    private void initView() {
        cardsConfigManager = SDataBaseCenter.getInstance().getCardsConfigManager();
        mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext ,R.color.set_browser_aaa464));
        browserTitleTv = findViewById(R.id.set_browser_title);
        browserTitleTv.setTypeface(GlobalResources.light);
        noButton = findViewById(R.id.button_no);
        yesButton = findViewById(R.id.button_yes);
        okTv = findViewById(R.id.def_ok);
        noTv = findViewById(R.id.def_no);
        okTv.setTypeface(GlobalResources.regular);
        noTv.setTypeface(GlobalResources.regular);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    private void openCarousel() {
        Intent intent = new Intent();
        intent.setAction("com.sume.browser.carouselactivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        mContext.startActivity(intent);
    }

    /**
     * Both flags of the Default card are set to false through the shared configuration manager,
     * then GONE hides this view so it takes no space.
     */
    private void disableDefaultBrowser() {
        SDataBaseCenter.getInstance().getCardsConfigManager().updateCardSupportByName("Default", false);
        SDataBaseCenter.getInstance().getCardsConfigManager().updateCardToggleByName("Default", false);
        setVisibility(GONE);
    }

    /**
     * Resolves a color through ContextCompat with mContext; updateMode uses it in incognito.
     */
    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    /**
     * Overridden so initView runs right after the content is inflated, because its button and text
     * lookups need that content in place.
     */
    @Override
    public void inflateView(int layoutId) {
        super.inflateView(layoutId);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == yesButton) {
            openCarousel();
        } else if (v == noButton) {
            disableDefaultBrowser();
        }
    }

    /**
     * Dismisses the dialog on a configuration change if one is showing; with no dialog it does
     * nothing.
     */
    public void onConfigurationChanged() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void updateMode(boolean incognito) {
        // Does not call super.updateMode, so mIncognito is not updated here. The title colors
        // match the base class, but the normal-mode card color is this view's set_browser color
        // instead of white.
        mTitleTv.setTextColor(ContextCompat.getColor(mContext, incognito ? R.color.gray_a0a0a0 : R.color.gray_5A5C5C));
        if (incognito) {
            mCardView.setCardBackgroundColor(getColor(R.color.gray_a0a0a0));
            browserTitleTv.setTextColor(getColor(R.color.black_1f1f1f));
            yesButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.default_browser_bg_private));
            noButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.default_browser_bg_private));

            okTv.setTextColor(ContextCompat.getColor(mContext, R.color.green_777346));
            noTv.setTextColor(ContextCompat.getColor(mContext, R.color.green_777346));
        } else {
            mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.set_browser_aaa464));
            browserTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.white_ffffff));
            yesButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.default_browser_bg));
            noButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.default_browser_bg));

            okTv.setTextColor(ContextCompat.getColor(mContext, R.color.set_browser_b4b354));
            noTv.setTextColor(ContextCompat.getColor(mContext, R.color.set_browser_b4b354));
        }
    }
}
