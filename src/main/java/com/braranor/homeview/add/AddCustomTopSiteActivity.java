/*
 * Collects a title and URL for a custom top site, validates them, and on success posts a bus event
 * with code 15 carrying both values before closing. Each field has its own tip popup and screen
 * anchor. checkUrlOrTitle shows the matching tip when a field loses focus or when submit finds it
 * invalid, and hides it when the field regains focus. onCreate must build the popups in initPop
 * before the focus listeners are created, because the listeners capture the popup and tip view
 * references when they are constructed.
 */
package com.braranor.homeview.add;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sview.R;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sview.util.GlobalResources;

import java.lang.ref.WeakReference;

/**
 * AddCustomTopSiteActivity
 */
public class AddCustomTopSiteActivity extends WithTitleActivity {
    private EditText mTitleEt;
    private EditText mUrlEt;
    private TextView mTipsTv;
    private TextView mTipsTitleTv;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindowTitle;
    private View mAnchor;
    private View mTitleAnchor;
    private Context mContext;
    /**
     * Scratch buffer for getLocationOnScreen, shared by both fields and overwritten on every
     * checkUrlOrTitle call; index 1 holds the anchor's screen y.
     */
    private int[] location = new int[2];
    /**
     * Field selectors passed to checkUrlOrTitle; any value other than TITLE is validated as a URL.
     */
    private final static int URL = 0;
    private final static int TITLE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets up the base layout whose content container this
        // layout is inflated into; the findViewById calls below only find the form views after
        // this.
        setResourcesId(R.layout.activity_add_custom_topsite);
        setTitle(R.string.add_custom_top_site);
        mNameTv.setText(R.string.add_top_site);
        mTitleEt = (EditText) findViewById(R.id.et_title);
        mUrlEt = (EditText) findViewById(R.id.et_url);
        mAnchor = findViewById(R.id.anchor);
        mTitleAnchor = findViewById(R.id.anchor_title);
        mContext = getApplicationContext();

        initPop();
        // Each listener is bound to one field's selector, tip view, popup and anchor, so a focus
        // change only touches that field's own popup.
        mUrlEt.setOnFocusChangeListener(new FocusChangeListener(this, URL, mTipsTv, mPopupWindow, mAnchor, mUrlEt));
        mTitleEt.setOnFocusChangeListener(new FocusChangeListener(this, TITLE, mTipsTitleTv, mPopupWindowTitle, mTitleAnchor, mTitleEt));

    }

    private void initPop() {
        // Both popups use the same tips layout but each inflates its own copy, so the title and
        // URL tips can show different text at the same time; the non-null background is what lets
        // a focusable PopupWindow close on an outside touch.
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_add_top_site_tips, null);
        mTipsTv = (TextView) view.findViewById(R.id.tv_tips);
        mTipsTv.setTypeface(GlobalResources.regular);
        mPopupWindow.setContentView(view);

        mPopupWindowTitle = new PopupWindow(this);
        mPopupWindowTitle.setFocusable(true);
        mPopupWindowTitle.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindowTitle.update();
        View view1 = LayoutInflater.from(this).inflate(R.layout.pop_add_top_site_tips, null);
        mTipsTitleTv = (TextView) view1.findViewById(R.id.tv_tips);
        mTipsTitleTv.setTypeface(GlobalResources.regular);
        mPopupWindowTitle.setContentView(view1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Submit checks the title first, so when both fields are bad only the title tip appears;
        // passing hasFocus false reuses the focus-loss path of checkUrlOrTitle to show the tip.
        if (view.getId() == R.id.ll_bottom) {
            String title = mTitleEt.getText().toString();
            String url = mUrlEt.getText().toString();
            if (TextUtils.isEmpty(title)) {
                checkUrlOrTitle(mTitleEt, mTitleAnchor, TITLE, mTipsTitleTv, mPopupWindowTitle, false);
            } else if (TextUtils.isEmpty(url) || !URLUtils.isValidUrl(url) || query(url)) {
                checkUrlOrTitle(mUrlEt, mAnchor, URL, mTipsTv, mPopupWindow, false);
            } else {
                // Code 15 is the code the onAccept handlers of AddWebTopSiteActivity and
                // EditTopSiteActivity act on; the event is posted before the screen closes.
                BusEventData data = new BusEventData();
                data.setTitle(title);
                data.setUrl(url);
                data.setCode(15);
                AppBus.getInstance().post(data);
                finish();
            }

        }
    }

    /**
     * True when the URL is non-empty and the websites config manager reports it, after
     * URLUtils.deleteUrlHeader, as already present; callers treat true as a duplicate.
     */
    private boolean query(String url){
       return !TextUtils.isEmpty(url) && SDataBaseCenter.getInstance().getWebsitesConfigManger().query(URLUtils.deleteUrlHeader(url));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Popups are dismissed before the activity closes so none stays shown over a finishing
        // window; afterwards the keyboard is hidden through the title field's window token.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindowTitle != null && mPopupWindowTitle.isShowing()) {
            mPopupWindowTitle.dismiss();
        }
        super.finish();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitleEt.getWindowToken(), 0);

        // 去掉Activity关闭时的切换动画
        overridePendingTransition(0, 0);
    }

    /**
     * Forwards focus changes of one field to checkUrlOrTitle on the owning activity, and skips the
     * call once the activity reference is cleared.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {
        private WeakReference<AddCustomTopSiteActivity> activityRef;
        private TextView tipsView;
        private PopupWindow popupWindow;
        private EditText editText;
        private View anchorView;
        private int position;

        public FocusChangeListener(AddCustomTopSiteActivity activity, int pos, TextView tips, PopupWindow pop, View anchor, EditText et) {
            this.activityRef = new WeakReference<AddCustomTopSiteActivity>(activity);
            this.tipsView = new WeakReference<TextView>(tips).get();
            this.popupWindow = new WeakReference<PopupWindow>(pop).get();
            this.anchorView = new WeakReference<View>(anchor).get();
            this.editText = new WeakReference<EditText>(et).get();
            this.position = pos;
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().checkUrlOrTitle(editText, anchorView, position, tipsView, popupWindow, b);
            }
        }
    }

    /**
     * On focus loss (hasFocus false) an invalid value sets the tip text and shows the popup; on
     * focus gain the popup is dismissed, and valid content on focus loss leaves everything as it
     * was. The popup uses RIGHT|TOP gravity, 10dp in from the right edge, with its top at the
     * anchor's screen y plus its height, so an anchor at y=300 with height 40 places it at y=340,
     * just below the anchor.
     */
    public void checkUrlOrTitle(EditText input, View anchor, int position, TextView tipsView, PopupWindow popupWindow, boolean hasFocus) {
        String content = input.getText().toString();
        anchor.getLocationOnScreen(location);
        if (position == TITLE) {
            if (!hasFocus) {
                if (TextUtils.isEmpty(content)) {
                    tipsView.setText(R.string.title_is_request);
                    popupWindow.showAtLocation(input, Gravity.RIGHT | Gravity.TOP, DensityUtils.dip2px(mContext, 10), location[1] + anchor.getHeight());
                }
            } else {
                popupWindow.dismiss();
            }
        } else {
            if (!hasFocus) {
                if (TextUtils.isEmpty(content)) {
                    tipsView.setText(R.string.url_is_request);
                    popupWindow.showAtLocation(input, Gravity.RIGHT | Gravity.TOP, DensityUtils.dip2px(mContext, 10), location[1] + anchor.getHeight());
                } else if (!URLUtils.isValidUrl(content)) {
                    tipsView.setText(R.string.you_must_provide_url);
                    // Only the invalid-format case turns the text red; regaining focus restores
                    // the normal colour in the branch below.
                    input.setTextColor(getResources().getColor(R.color.red_ff0000));
                    popupWindow.showAtLocation(input, Gravity.RIGHT | Gravity.TOP, DensityUtils.dip2px(mContext, 10), location[1] + anchor.getHeight());

                } else if (query(content)) {
                    tipsView.setText(R.string.url_duplicate);
                    popupWindow.showAtLocation(input, Gravity.RIGHT | Gravity.TOP, DensityUtils.dip2px(mContext, 10), location[1] + anchor.getHeight());
                }
            } else {
                popupWindow.dismiss();
                input.setTextColor(getResources().getColor(R.color.black_212121));
            }
        }

    }
}
