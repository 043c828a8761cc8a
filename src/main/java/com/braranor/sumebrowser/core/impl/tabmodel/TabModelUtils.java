/*
 * Static helpers that turn an index into TabModel calls; the private constructor keeps the class
 * from being instantiated.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

public final class TabModelUtils {
    private TabModelUtils() {
    }

    public static void closeTabByIndex(TabModel model, int index) {
        model.closeTab(model.getTabAt(index));
    }

    /**
     * Selects the tab at index, and its model.
     */
    public static void setIndex(TabModel model, int index) {
        // The selection is always reported as made by the user (FROM_USER).
        model.setIndex(index, TabModel.TabSelectionType.FROM_USER);
    }
}
