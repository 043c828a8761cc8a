/*
 * Callback interface for listeners of a TabModelSelector, told when its tabs change, when a
 * different model is selected and when the current tab changes.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import com.braranor.sumebrowser.core.impl.tab.Tab;

/**
 * Events of a TabModelSelector.
 */
public interface TabModelSelectorObserver {
    /**
     * Tabs were added, closed or selected, or the model changed.
     */
    void onChanged();

    void onTabModelSelected(TabModel newModel, TabModel oldModel);

    /**
     * The current tab is now tab.
     */
    void onTabChanged(Tab tab);
}
