/*
 * isShowing is true when the menu appears and false when it is dismissed.
 */
package com.braranor.sumebrowser.ui.appmenu;

/**
 * Told when an AppMenu shows or goes away.
 */
public interface AppMenuObserver {
    void onMenuVisibilityChanged(boolean isShowing);
}
