/*
 * A horizontal RadioGroup that creates its own buttons, one per title, and styles them as a
 * bordered segmented control. Each button gets a state-list background that is filled with the
 * stroke colour when checked and transparent otherwise. Only the outermost corners are rounded.
 * Chinese-language devices get built-in titles, traditional or simplified by country; other
 * languages read a string-array attribute. Button ids equal their child index, which
 * DeckController relies on when it maps a check id to a child.
 */
package com.braranor.sumebrowser.ui.multiwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.sumebrowser.R;
import com.braranor.sumebrowser.UmeApplication;

import java.util.Locale;

/**
 * 原生 UI 实现隐私标签页模式切换
 */

public class DeckRadioGroup extends RadioGroup {

    private int strokeColor; // 边框颜色
    private int strokeWidth; // 边框宽度
    private int cornerRadius; // 圆角半径

    private ColorStateList textColors; // 文本颜色
    private float textSize; // 文本大小
    /**
     * Stays null when neither source applies; no buttons are then created.
     */
    private String[] titles;

    public DeckRadioGroup(Context context) {
        this(context, null);
    }

    public DeckRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The fallbacks are raw pixel values: a 2 px stroke, a 5 px radius and 14 px text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabGroup);
        strokeColor = typedArray.getColor(R.styleable.TabGroup_tabGroup2StrokeColor, Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.TabGroup_tabGroup1StrokeWidth, 2);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.TabGroup_tabGroup3CornerRadius, 5);
        textColors = typedArray.getColorStateList(R.styleable.TabGroup_tabGroup4TextColors);
        textSize = typedArray.getDimensionPixelSize(R.styleable.TabGroup_tabGroup5TextSize, 14);

        // 0 when the attribute is absent, which the title choice below tests.
        int titlesId = typedArray.getResourceId(R.styleable.TabGroup_tabGroup0Titles, 0);

        // Only the language is checked, so every zh locale gets the built-in titles and the titles
        // resource is not read. Without a titles resource other locales get no buttons.
        if (isChineseLocale()) {
            // The country comes from PhoneInfo, not from the locale, so a zh locale elsewhere gets
            // simplified titles.
            if (isTaiwanOrHongKong()) {
                titles = new String[]{"正常模式", "隱私模式"};
            } else {
                titles = new String[]{"正常模式", "隐私模式"};
            }
        } else if (titlesId != 0) {
            titles = context.getResources().getStringArray(titlesId);
        }

        // The buttons must exist before backgrounds are set, since each button's corner shape
        // depends on the child count.
        addModeButtons(context, attrs);
        updateButtonBackgrounds();

        typedArray.recycle();
    }

    private void addModeButtons(Context context, AttributeSet attrs) {

        if (titles != null) {
            int i = 0;
            for (String title : titles) {
                // The group's own attributes are passed on, so each button is also styled from
                // them.
                RadioButton radioButton = new RadioButton(context, attrs);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setButtonDrawable(android.R.color.transparent);

                radioButton.setText(title);

                // Ids run 0, 1, … in child order.
                radioButton.setId(i);
                // Without the text colours attribute the buttons keep their default colours.
                if (textColors != null) {
                    radioButton.setTextColor(this.textColors);
                }
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Weight 1 with full size shares the width equally among the buttons.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
                addView(radioButton, params);

                i++;
            }
        }
    }

    /**
     * Children declared in XML are added after the constructor runs. Redoing the backgrounds here
     * covers them and reshapes the corners for the new count.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateButtonBackgrounds();
    }

    private void updateButtonBackgrounds() {
        // The corner shape follows the child index among all children, not among RadioButtons
        // only.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                child.setBackground(createSelectorBackground(i, strokeColor));
            }
        }
    }

    private Drawable createSelectorBackground(int index, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching state, and the empty set matches everything.
        // The checked entry must therefore come first.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                createCornerBackground(index, color));
        stateListDrawable.addState(new int[]{}, // Empty includes unspecified states
                createCornerBackground(index, Color.TRANSPARENT));
        return stateListDrawable;
    }

    /**
     * Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left. The first child
     * rounds its left side, the last its right side, and any middle child gets square corners. A
     * single child takes the first branch, so only its left side is rounded.
     */
    private Drawable createCornerBackground(int index, int backgroundColor) {
        float[] radii;
        if (index == 0) {
            radii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        } else if (index == getChildCount() - 1) {
            radii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        } else {
            radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(backgroundColor);
        // The stroke is drawn in both states, so unchecked buttons keep their outline.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    private boolean isChineseLocale() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the country through the application context, not this view's context.
     */
    private boolean isTaiwanOrHongKong() {
        String country = PhoneInfo.getInstance(UmeApplication.getAppContext()).getCountry(UmeApplication.getAppContext());
        if ("TW".equals(country)) {
            return true;
        } else if ("HK".equals(country)) {
            return true;
        } else {
            return false;
        }
    }

}
