/*
 * Opens home-page tabs in one TabModel; goHome runs before addTab, so the tab already has its page
 * when it is added and shown.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import com.braranor.sumebrowser.core.impl.tab.Tab;

/**
 * Opens new tabs in one model.
 */
public class TabCreator {
    private final TabModel model;

    TabCreator(TabModel model) {
        this.model = model;
    }

    /**
     * Opens the home page in a new last tab and selects it.
     */
    public Tab createNewTab() {
        Tab tab = model.newTab(false);
        tab.goHome();
        model.addTab(tab, TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        return tab;
    }
}
