/*
 * Opens an AppMenu from a button's touch handler.
 */
package com.braranor.sumebrowser.ui.appmenu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of a menu button: pressing it opens its AppMenu.
 */
public class AppMenuHelper {
    private final AppMenu mAppMenu;

    public AppMenuHelper(AppMenu appMenu) {
        mAppMenu = appMenu;
    }

    /**
     * Takes every touch of the button; the menu opens on the press.
     */
    public boolean onTouch(View view, MotionEvent event) {
        // The menu opens as soon as the finger lands; because true is returned, the button gets no
        // click from the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mAppMenu.show(view);
        }
        return true;
    }
}
