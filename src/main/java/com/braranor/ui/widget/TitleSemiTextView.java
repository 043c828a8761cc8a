/*
 * TextView that sets GlobalResources.semiBold as its typeface once, in the two-argument
 * constructor used when inflating from XML; a font loaded after construction is not picked up.
 */
package com.braranor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.braranor.sview.util.GlobalResources;

public class TitleSemiTextView extends TextView {

    public TitleSemiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(GlobalResources.semiBold);
    }

}
