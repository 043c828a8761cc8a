/*
 * Holds an on/off flag, the umeCount limit and a list of ShortcutBean entries; toggle starts
 * false, umeCount 0 and the list null.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.ShortcutBean;

import java.util.List;

/**
 * Launcher shortcuts; umeCount caps the ones that open this app.
 */
public class ShortcutModel {
    private boolean toggle;
    private int umeCount;
    /**
     * The list is stored as given, not copied, so later changes to the caller's list show here.
     */
    private List<ShortcutBean> shortcutList;

    public List<ShortcutBean> getShortcutList() {
        return shortcutList;
    }

    public boolean isToggle() {
        return toggle;
    }

    public int getUmeCount() {
        return umeCount;
    }

    public void setShortcutList(List<ShortcutBean> shortcutList) {
        this.shortcutList = shortcutList;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public void setUmeCount(int umeCount) {
        this.umeCount = umeCount;
    }
}
