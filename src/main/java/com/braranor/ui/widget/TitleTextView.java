/*
 * Same pattern with GlobalResources.bold: the field is read once at construction, so a view
 * created before the font loads keeps whatever value the field held then.
 */
package com.braranor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.braranor.sview.util.GlobalResources;

public class TitleTextView extends TextView {

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(GlobalResources.bold);
    }

}
