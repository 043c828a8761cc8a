/*
 * Base presenter with an empty prepareMenu; subclasses override it to change items before each
 * show.
 */
package com.braranor.sumebrowser.ui.appmenu;

import android.view.Menu;

/**
 * Decides which items of an AppMenu show, each time before it shows. This one shows them all, as
 * the menu resource has them.
 */
public class MenuPresenter {

    public void prepareMenu(Menu menu) {
    }
}
