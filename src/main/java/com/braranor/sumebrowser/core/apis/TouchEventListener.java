/*
 * Sees each touch on the page view before the engine does, and can keep the event from it.
 */
package com.braranor.sumebrowser.core.apis;

import android.view.MotionEvent;

public interface TouchEventListener {
    /**
     * Returns true when the event was consumed.
     */
    boolean onTouchEvent(MotionEvent ev);
}
