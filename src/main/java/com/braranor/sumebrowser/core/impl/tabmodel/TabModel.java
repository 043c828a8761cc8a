/*
 * Keeps one mode's tabs as an ordered list with a selected index, which is -1 while empty.
 * Selecting, adding and closing all follow one pattern: note the selector's current tab, change
 * the list or index, then let selectTab compare old and new, hide and show them, and tell
 * TabModelObservers and the selector. The current tab is read through the selector, so a change
 * only hides or shows tabs when this model is, or becomes, the selected one.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import com.braranor.sumebrowser.core.impl.tab.Tab;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tabs of one mode, normal or incognito, in order; one of them is selected.
 */
public class TabModel {

    public enum TabLaunchType {
        FROM_MENU_OR_OVERVIEW,
        FROM_RESTORE,
    }

    public enum TabSelectionType {
        FROM_USER,
        FROM_NEW,
        FROM_CLOSE,
    }

    private final TabModelSelectorImpl selector;
    private final boolean incognito;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<TabModelObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * -1 means no tab is selected; getTabAt then returns null, so the selector has no current tab.
     */
    private int index = -1;

    TabModel(TabModelSelectorImpl selector, boolean incognito) {
        this.selector = selector;
        this.incognito = incognito;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public int getCount() {
        return tabs.size();
    }

    /**
     * Null outside 0..getCount()-1.
     */
    public Tab getTabAt(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getSelectedIndex() {
        return index;
    }

    public void addObserver(TabModelObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TabModelObserver observer) {
        observers.remove(observer);
    }

    /**
     * Opens url in a new last tab and selects it. Back closes that tab once it cannot go back.
     */
    public Tab openUrl(String url, TabLaunchType type) {
        Tab tab = newTab(true);
        tab.loadUrl(url);
        addTab(tab, type);
        return tab;
    }

    Tab newTab(boolean canCloseOnBack) {
        return new Tab(selector.getActivity(), incognito, canCloseOnBack);
    }

    /**
     * Adds tab last. A tab not restored from the saved state becomes the current one.
     */
    void addTab(Tab tab, TabLaunchType type) {
        tabs.add(tab);
        for (TabModelObserver observer : observers) {
            observer.onTabAdded(tab, type);
        }
        // Restored tabs are added without selecting, so restoring many does not show and load each
        // in turn; restoreTabs selects one afterwards.
        if (type != TabLaunchType.FROM_RESTORE) {
            setIndex(tabs.size() - 1, TabSelectionType.FROM_NEW);
        } else {
            selector.notifyChanged();
        }
    }

    /**
     * Selects the tab at position, and this model.
     */
    public void setIndex(int position, TabSelectionType type) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Read before the index and model change, so selectTab can hide the tab that was in front,
        // even one from the other model.
        Tab lastTab = selector.getCurrentTab();
        index = position;
        // Selecting a tab in the hidden model brings that model forward first.
        selector.selectModel(incognito);
        selectTab(lastTab, type);
    }

    public void closeTab(Tab tab) {
        int position = tabs.indexOf(tab);
        if (position < 0) {
            return;
        }
        // Taken before removal; the closed tab is still current only if it was this model's
        // selected tab and this model is selected.
        Tab lastTab = selector.getCurrentTab();
        tabs.remove(position);
        // The tab before the closed one takes its place; closing the first selects the next.
        if (position < index || (position == index && index > 0) || index >= tabs.size()) {
            // With tabs A, B, C and index 1: closing A gives 0 (B stays), closing B gives 0 (A),
            // and closing C leaves 1 (B). Closing the only tab gives -1.
            index--;
        }
        // Only closing the tab in front selects another; the closed tab is hidden and the new
        // current one shown before destroy.
        if (tab == lastTab) {
            selectTab(lastTab, TabSelectionType.FROM_CLOSE);
        }
        for (TabModelObserver observer : observers) {
            observer.onTabClosed(tab);
        }
        // Observers hear onTabClosed before destroy, so the tab still answers for its address and
        // title in the callback.
        tab.destroy();
        // The empty incognito model gives way to the normal one.
        if (tabs.isEmpty() && incognito && selector.isIncognitoSelected()) {
            selector.setIncognitoSelected(false);
        }
        // Sent for every close, including closes in the model that is not selected.
        selector.notifyChanged();
    }

    /**
     * Leaves the model empty with no selection and no observers; tabs are destroyed without close
     * events.
     */
    void destroy() {
        for (Tab tab : tabs) {
            tab.destroy();
        }
        tabs.clear();
        observers.clear();
        index = -1;
    }

    private void selectTab(Tab lastTab, TabSelectionType type) {
        Tab tab = selector.getCurrentTab();
        // Reselecting the same tab skips hide and show but still notifies observers and the
        // selector.
        if (tab != lastTab) {
            if (lastTab != null) {
                lastTab.hide();
            }
            if (tab != null) {
                tab.show();
            }
        }
        if (tab != null) {
            for (TabModelObserver observer : observers) {
                observer.onTabSelected(tab, type, lastTab != null ? lastTab.getTabId() : -1);
            }
        }
        selector.notifyTabChanged(tab);
    }
}
