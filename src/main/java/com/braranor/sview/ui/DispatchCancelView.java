/*
 * A FrameLayout that checks its delegate on every touch-down. If the engine list is open, it calls
 * hideAnim and takes the whole gesture away from its children.
 */
package com.braranor.sview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container of the search overlay. While the engine list is open, a touch anywhere closes it
 * instead of reaching the views below.
 */
public class DispatchCancelView extends FrameLayout {
    private DispatchViewDelegate mDelegate;

    public interface DispatchViewDelegate {
        void hideAnim();

        boolean isSearchEngineViewShow();
    }

    public DispatchCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatchViewDelegate(DispatchViewDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; once it is intercepted, the rest of the gesture comes
        // straight to onTouchEvent. Without a delegate, touches reach the children as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mDelegate != null
                && mDelegate.isSearchEngineViewShow()) {
            mDelegate.hideAnim();
            return true;
        }
        // When the list is closed, the children get the touch as usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the rest of a gesture that closed the engine list.
        return true;
    }
}
