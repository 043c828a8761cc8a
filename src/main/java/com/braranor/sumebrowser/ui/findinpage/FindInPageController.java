/*
 * Shows a find-in-page toolbar, inflating it from a view stub in the activity the first time it is
 * needed. On that first show the toolbar gets the tab model selector, the action mode callback for
 * its text field, and one relay observer. The relay passes each shown or hidden event to every
 * observer in the controller's list. Later calls reuse the same toolbar.
 */
package com.braranor.sumebrowser.ui.findinpage;

import android.app.Activity;
import android.view.ActionMode;
import android.view.ViewStub;

import com.braranor.commontools.base.ObserverList;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.global.R;

/**
 * Creates the {@link FindToolbar} and forwards its notifications to the registered observers.
 */
public class FindInPageController {
    private final Activity activity;
    private final TabModelSelector tabModelSelector;
    private final ActionMode.Callback actionModeCallback;
    /**
     * Observers receiving the relayed toolbar events; the relay iterates this list at notification
     * time, so its contents then are what count.
     */
    private final ObserverList<FindInPageObserver> observers;
    /**
     * Null until the first show inflates the stub.
     */
    private FindToolbar toolbar;

    public FindInPageController(Activity activity, TabModelSelector tabModelSelector,
                                ActionMode.Callback actionModeCallback) {
        this.activity = activity;
        this.tabModelSelector =tabModelSelector;
        this.actionModeCallback = actionModeCallback;
        observers = new ObserverList<FindInPageObserver>();
    }

    /**
     * Inflates the Find Toolbar on first use and shows it.
     */
    public void show() {
        // A ViewStub can be inflated only once, so the inflated toolbar is cached and this block
        // runs a single time.
        if (toolbar == null) {
            ViewStub stub = (ViewStub) activity.findViewById(R.id.find_toolbar_stub);
            toolbar = (FindToolbar) stub.inflate();
            toolbar.setTabModelSelector(tabModelSelector);
            toolbar.setActionModeCallbackForTextEdit(actionModeCallback);
            // One relay observer is set on the toolbar, and it forwards to the current list
            // entries.
            toolbar.setObserver(new FindInPageObserver() {
                @Override
                public void onToolbarShown() {
                    for (FindInPageObserver observer : observers) {
                        observer.onToolbarShown();
                    }
                }

                @Override
                public void onToolbarHidden() {
                    for (FindInPageObserver observer : observers) {
                        observer.onToolbarHidden();
                    }
                }
            });
        }

        // Runs on every call, whether the toolbar was just created or reused.
        toolbar.show();
    }

}
