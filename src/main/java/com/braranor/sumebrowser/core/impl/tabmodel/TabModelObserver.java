/*
 * Receives a TabModel's add, select and close events; onTabClosed comes before the tab is
 * destroyed.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import com.braranor.sumebrowser.core.impl.tab.Tab;

/**
 * Events of one TabModel.
 */
public interface TabModelObserver {
    void onTabAdded(Tab tab, TabModel.TabLaunchType type);

    /**
     * lastId is the id of the tab current before, -1 for none.
     */
    void onTabSelected(Tab tab, TabModel.TabSelectionType type, int lastId);

    void onTabClosed(Tab tab);
}
