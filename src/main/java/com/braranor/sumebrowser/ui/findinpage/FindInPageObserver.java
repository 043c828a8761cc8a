package com.braranor.sumebrowser.ui.findinpage;

/**
 * A class that wants to be notified of changes to the Find Toolbar can implement this class.
 *
 * <p>This class has an empty implementation so that consumers can choose which notifications to
 * override.
 */
public class FindInPageObserver {
    /**
     * Called when the Find Toolbar becomes visible.
     */
    public void onToolbarShown() {}

    /**
     * Called when the Find Toolbar is hidden.
     */
    public void onToolbarHidden() {}
}
