/*
 * Shows a recommendation card for one RecommendConfBean and carries out its confirm action.
 * setData must come before applyEventType, slideIn or any tap, because those read the bean.
 * applyEventType picks the layout, background and info text by event type; a confirm tap then sets
 * the favorite URL, opens a URL or sets the default search engine. The card leaves through the
 * ManagerObserver on a close tap, on a downward swipe, after an install tap, or two seconds after
 * a confirm that changes a setting. slideIn and slideOut animate translationY and keep the showing
 * flag in step.
 */
package com.braranor.sumebrowser.ui.bottombar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.ThirdUrlHandler;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.db.RecommendConfBean;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.global.R;
import com.braranor.sview.util.GlobalResources;

public class RecommendView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final TextView confirmView;
    private final TextView infoView;
    private final View closeView;
    private final View amazonView;
    private final View otherSetsView;
    private RecommendConfBean confBean;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(this.context);

        inflater.inflate(R.layout.recommend_view, this);
        infoView = (TextView) findViewById(R.id.tv_info);
        confirmView = (TextView) findViewById(R.id.tv_yes);
        closeView = findViewById(R.id.iv_delete);
        amazonView = findViewById(R.id.amazon_recommend);
        otherSetsView = findViewById(R.id.other_sets);
        TextView detailView = (TextView) findViewById(R.id.tv_detail);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView installView = (TextView) findViewById(R.id.tv_install);

        detailView.setTypeface(GlobalResources.regular);
        titleView.setTypeface(GlobalResources.regular);
        installView.setTypeface(GlobalResources.regular);

        infoView.setTypeface(GlobalResources.light);
        confirmView.setTypeface(GlobalResources.light);
        // This later call wins, so the install label ends up bold.
        installView.setTypeface(GlobalResources.bold);

        findViewById(R.id.iv_amazon_delete).setOnClickListener(this);
        installView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Registering the root makes the card clickable, so taps on its body are consumed and end
        // in the default branch.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_install:
                String url = confBean.getUrl();
                // The third-party handler is tried only for strings that are not valid URLs; if it
                // declines, or the URL is valid, the URL opens in the browser.
                if (!URLUtils.isValidUrl(url) && ThirdUrlHandler.handleThirdApplication(context, url)) {
                    // handled by a third-party application, no need to open the url
                } else {
                    BrowserUtils.openUrl(context, url, false);
                }
                slideOut();
                break;
            case R.id.iv_amazon_delete:
            case R.id.iv_delete:
                // Without an observer the close buttons neither dismiss nor log.
                if (managerObserver != null) {
                    managerObserver.onDismiss();
                    trackClick("Close");
                }
                break;
            case R.id.tv_yes:
                handleConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * Every path, including unknown event types, ends by logging a "Yes" click.
     */
    private void handleConfirm() {
        String url = confBean.getUrl();
        int eventType = confBean.getEventType();
        switch (eventType) {
            case 1:
                // && binds tighter than ||, so the favorite is saved for a non-empty valid URL or
                // when the URL equals the fixed string on the next line.
                if (!TextUtils.isEmpty(url) && URLUtils.isValidUrl(url)||
                        "ume://newtab/".equals(url)) {
                    BrowserCore.getInstance().getSettingsModel().setFavoriteUrl(url);
                }
                infoView.setText(getFormattedString(com.braranor.sdata.R.string.set_default_successful));
                // Hiding both buttons leaves only the success text until the delayed slide-out;
                // applyEventType makes them visible again on the next show.
                closeView.setVisibility(GONE);
                confirmView.setVisibility(GONE);
                scheduleDismiss();
                break;
            case 2:
                // A valid URL opens directly; otherwise the third-party handler runs and the
                // browser opens the URL only if the handler declines.
                if (URLUtils.isValidUrl(url) || !ThirdUrlHandler.handleThirdApplication(context, url)) {
                    BrowserUtils.openUrl(context, url, false);
                }
                slideOut();
                break;
            case 3:
                DataConfCenter.getInstance(context).getSearchDataManager().setDefaultSearchEngineName(confBean.getName());
                infoView.setText(getFormattedString(com.braranor.sdata.R.string.set_default_successful));
                closeView.setVisibility(GONE);
                confirmView.setVisibility(GONE);
                scheduleDismiss();
                break;
            default:
                break;
        }
        trackClick("Yes");
    }

    /**
     * The entry name may be null; the event type is sent as text, e.g. "2".
     */
    private void trackClick(String button) {
        Bundle bundle = new Bundle();
        bundle.putString("button", button);
        bundle.putString("name", confBean.getName());
        bundle.putString("eventType", String.valueOf(confBean.getEventType()));
        AnalyticsProxy.logEventWithParams(context, bundle, "recommend_view_click");
    }

    private void scheduleDismiss() {
        // Runs slideOut on the main thread 2000 ms later, whether or not the card has been
        // dismissed in the meantime.
        HandlerUtils.postOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                slideOut();
            }
        }, 2000);
    }

    public void setData(RecommendConfBean confBean) {
        this.confBean = confBean;
    }

    /**
     * Both buttons are made visible first because a previous confirm on this reused view may have
     * hidden them. The defaults are the home-page text on a dark background. Type 2 switches to
     * the download layout on a transparent background, and type 3 only changes the text.
     */
    public void applyEventType() {
        int infoId = com.braranor.sdata.R.string.set_default_home_page_info;
        int colorId = com.braranor.sview.R.color.dark_464646;
        closeView.setVisibility(VISIBLE);
        confirmView.setVisibility(VISIBLE);
        switch (confBean.getEventType()) {
            case 2:
                otherSetsView.setVisibility(GONE);
                amazonView.setVisibility(VISIBLE);
                infoId = com.braranor.sdata.R.string.download_recommend_info;
                colorId = android.R.color.transparent;
                break;
            case 1:
                otherSetsView.setVisibility(VISIBLE);
                amazonView.setVisibility(GONE);
                break;
            case 3:
                otherSetsView.setVisibility(VISIBLE);
                amazonView.setVisibility(GONE);
                infoId = com.braranor.sdata.R.string.set_default_search_engine_info;
                break;
            default:
                otherSetsView.setVisibility(VISIBLE);
                amazonView.setVisibility(GONE);
                break;
        }
        setBackgroundColor(ContextCompat.getColor(context, colorId));
        infoView.setText(getFormattedString(infoId));
    }

    /**
     * If the name is not set properly, then the replacement is an empty string
     * @param resourceId resourceID
     * @return replaced string
     */
    private String getFormattedString(int resourceId) {
        String str = getResources().getString(resourceId);
        String name = confBean.getName();
        name = name == null ? "" : name;
        // String.replace swaps every "{string}" occurrence, e.g. "Use {string}?" with name "Foo"
        // gives "Use Foo?".
        str = str.replace("{string}", name);
        return str;
    }

    /**
     * Coordinates are relative to this view and truncated to whole pixels.
     */
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = x;
                moveY = y;
                // The threshold is 20 raw pixels, not dp. E.g. a touch down at y 100 that moves to
                // y 130 with 10 px sideways gives 30 > 20 and 30 > 10, so the card slides out.
                if( (moveY - downY) > 20 && (moveY - downY) > (Math.abs(moveX - downX)) ){
                    // a mostly vertical downward swipe dismisses the view
                    slideOut();
                    // Returning false stops this move from reaching the children.
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The card travels down by its own height plus 48 dp, the bottom margin RecommendManager gives
     * it, and stays attached and visible, only translated.
     */
    public void slideOut() {
        showing = false;
        translationOffset = getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "TranslationY", new float[]{0, translationOffset + DensityUtils.dip2px(context,48)});
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    private float translationOffset;
    private boolean showing;
    /**
     * The card starts 80 dp below its resting place and eases up to 0 over 300 ms; showing is set
     * before the animation runs.
     */
    public void slideIn() {
        showing = true;
        setVisibility(VISIBLE);
        translationOffset = DensityUtils.dip2px(context, 80);

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "TranslationY", new float[]{translationOffset, 0});
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Null until set; RecommendManager sets a new one on each show.
     */
    private ManagerObserver managerObserver;
    public void setManagerObserver(ManagerObserver managerObserver) {
        this.managerObserver = managerObserver;
    }

    public interface ManagerObserver {
        void onDismiss();
    }
}
