/*
 * Declares access to the normal and incognito TabModels and which one is selected; getCurrentTab
 * is the selected model's selected tab, or null when that model has none.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import com.braranor.sumebrowser.core.impl.tab.Tab;

import java.util.List;

/**
 * The normal and the incognito TabModel, one of them selected.
 */
public interface TabModelSelector {
    Tab getCurrentTab();

    TabModel getCurrentModel();

    TabModel getModel(boolean incognito);

    List<TabModel> getModels();

    TabCreator getTabCreator(boolean incognito);

    boolean isIncognitoSelected();

    void addObserver(TabModelSelectorObserver observer);

    void removeObserver(TabModelSelectorObserver observer);

    void destroy();
}
