/*
 * Gives every TabModelSelectorObserver callback an empty body, so a listener can extend it and
 * override only the events it needs.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import com.braranor.sumebrowser.core.impl.tab.Tab;

/**
 * A TabModelSelectorObserver that does nothing, to override in part.
 */
public class TabModelSelectorObserverAdapter implements TabModelSelectorObserver {
    @Override
    public void onChanged() {
    }

    @Override
    public void onTabModelSelected(TabModel newModel, TabModel oldModel) {
    }

    @Override
    public void onTabChanged(Tab tab) {
    }
}
