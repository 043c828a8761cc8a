/*
 * An ImageButton with only the layout constructor, so it can only be created from XML.
 */
package com.braranor.sview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the menu bars; its icon is tinted through the layout's tint attribute.
 */
public class TintedImageButton extends ImageButton {

    public TintedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
