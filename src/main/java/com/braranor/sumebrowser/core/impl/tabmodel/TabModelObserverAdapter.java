/*
 * Empty TabModelObserver methods, so a subclass overrides only the add, select or close events it
 * needs and drops the rest.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import com.braranor.sumebrowser.core.impl.tab.Tab;

/**
 * A TabModelObserver that does nothing, to override in part.
 */
public class TabModelObserverAdapter implements TabModelObserver {
    @Override
    public void onTabAdded(Tab tab, TabModel.TabLaunchType type) {
    }

    @Override
    public void onTabSelected(Tab tab, TabModel.TabSelectionType type, int lastId) {
    }

    @Override
    public void onTabClosed(Tab tab) {
    }
}
