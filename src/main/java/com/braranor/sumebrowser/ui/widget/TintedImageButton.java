/*
 * An ImageButton offering both the code and the layout-inflation constructors; it adds no
 * behaviour, so its icon and style come only from whoever sets them.
 */
package com.braranor.sumebrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The toolbar's menu button; its icon is set by the toolbar for the normal and incognito styles.
 */
public class TintedImageButton extends ImageButton {

    public TintedImageButton(Context context) {
        super(context);
    }

    public TintedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
