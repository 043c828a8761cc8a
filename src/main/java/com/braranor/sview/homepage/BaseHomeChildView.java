/*
 * Provides the shared frame for home-page cards: a vertical layout holding a title and a CardView,
 * inflated once in the constructor. Subclasses call inflateView to put their own content inside
 * the card and override updateMode to add their own incognito colors. mIncognito records the last
 * mode passed to updateMode here.
 */
package com.braranor.sview.homepage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

public class BaseHomeChildView extends LinearLayout {
    protected final Context mContext;
    protected TextView mTitleTv;
    protected boolean mIncognito;
    protected CardView mCardView;

    public BaseHomeChildView(Context context) {
        this(context, null);
    }

    public BaseHomeChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomeChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(mContext).inflate(R.layout.layout_base_home_child, this);
        mTitleTv = findViewById(R.id.tv_title);
        mCardView = findViewById(R.id.card_view);
        mTitleTv.setTypeface(GlobalResources.extraLight);
    }

    /**
     * Inflates layoutId into mCardView rather than into this view, so subclass content ends up
     * inside the card.
     */
    public void inflateView(int layoutId) {
        LayoutInflater.from(mContext).inflate(layoutId, mCardView);
    }


    public void setTitle(int resId) {
        mTitleTv.setText(mContext.getResources().getText(resId));
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitleVisible(int visible) {
        mTitleTv.setVisibility(visible);
    }

    /**
     * Maps true to VISIBLE and false to GONE, so a hidden title takes no space in the layout.
     */
    public void setTitleVisible(Boolean visible) {
        setTitleVisible(visible ? VISIBLE : GONE);
    }


    /**
     * Stores the mode for subclasses to read and switches the title and card background between
     * their incognito and normal colors.
     */
    public void updateMode(boolean incognito) {
        mIncognito = incognito;
        mTitleTv.setTextColor(ContextCompat.getColor(mContext, incognito ? R.color.gray_a0a0a0 : R.color.gray_5A5C5C));
        mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, incognito ? R.color.gray_a0a0a0 : R.color.white_ffffff));
    }
}
