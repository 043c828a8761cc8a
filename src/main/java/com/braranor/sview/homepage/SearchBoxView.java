/*
 * Shows a tappable search bar that reports taps to a single registered listener. The constructor
 * inflates the layout through inflateView, which also sets a white background, the hint font and
 * the container's click handler. onClick forwards container taps to the listener. The horizontal
 * margin and the incognito colors can be changed afterwards.
 */
package com.braranor.sview.homepage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

public class SearchBoxView extends LinearLayout implements View.OnClickListener {
    public interface OnClickSearchListener {
        void onClickSearch();
    }

    /**
     * Null until setOnClickSearchListener is called, and taps before then are ignored; a new call
     * replaces the previous listener.
     */
    private OnClickSearchListener searchListener;

    private LinearLayout container;
    private TextView searchText;
    private ImageView searchIcon;

    private Context context;

    public SearchBoxView(Context context) {
        this(context, null);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView(R.layout.layout_search_box);
    }

    public void inflateView(int layoutId) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff));
        LayoutInflater.from(context).inflate(layoutId, this);
        container = findViewById(R.id.searchbox_container);
        searchText = findViewById(R.id.tv_search);
        searchIcon = findViewById(R.id.iv_search_icon);
        searchText.setTypeface(GlobalResources.extraLight);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searchbox_container) {
            if (searchListener != null) {
                searchListener.onClickSearch();
            }
        }
    }

    public void setHorizontalMargin(int margin) {
        // LayoutParams here is LinearLayout.LayoutParams, so the cast requires the container's
        // parent to be a LinearLayout. The same margin goes on both sides, with no top or bottom
        // margin.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.setMargins(margin, 0, margin, 0);
        container.setLayoutParams(lp);
    }

    /**
     * Uses 15 dp on each side when isPDA is true and none otherwise; at density 2 that is 30 px.
     */
    public void setHorizontalMargin(boolean isPDA) {
        int margin = 0;
        if (isPDA) {
            margin = DensityUtils.dip2px(context, 15);
        }
        setHorizontalMargin(margin);
    }

    public void setOnClickSearchListener(OnClickSearchListener listener) {
        searchListener = listener;
    }

    /**
     * Changes the bar's own background, the container's drawable and the hint color together, so
     * all three always match the mode.
     */
    public void updateMode(boolean incognito) {
        setBackgroundColor(ContextCompat.getColor(context, incognito ? R.color.black_333333 : R.color.white_ffffff));
        container.setBackground(ContextCompat.getDrawable(context, incognito ? R.drawable.searchbox_bg_private : R.drawable.searchbox_bg));
        searchText.setTextColor(ContextCompat.getColor(context, incognito ? R.color.gray_a0a0a0 : R.color.gray_d8dbdd));
    }
}
