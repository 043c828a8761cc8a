/*
 * Wraps an Android PopupMenu. Each show builds a new popup from the menu resource and lets the
 * presenter adjust its items. Item clicks go to the activity's onOptionsItemSelected. Observers
 * are told when the menu appears and when it is dismissed. mPopup is set only from show until
 * dismiss.
 */
package com.braranor.sumebrowser.ui.appmenu;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu made from a menu resource, shown at the button that opens it. A chosen item goes to
 * the activity's onOptionsItemSelected (BaseBrowserActivity hands it to onMenuOrKeyboardAction).
 */
public class AppMenu {
    private final Activity mActivity;
    private final MenuPresenter mPresenter;
    private final int mMenuResId;
    private final List<AppMenuObserver> mObservers = new ArrayList<>();
    private PopupMenu mPopup;

    public AppMenu(Activity activity, MenuPresenter presenter, int menuResId) {
        mActivity = activity;
        mPresenter = presenter;
        mMenuResId = menuResId;
    }

    public void addObserver(AppMenuObserver observer) {
        mObservers.add(observer);
    }

    /**
     * Shows the menu under anchor; the presenter prepares its items first.
     */
    void show(View anchor) {
        mPopup = new PopupMenu(mActivity, anchor);
        mPopup.inflate(mMenuResId);
        // The presenter runs after inflate, so the items exist for it to hide or check.
        mPresenter.prepareMenu(mPopup.getMenu());
        mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return mActivity.onOptionsItemSelected(item);
            }
        });
        mPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                // Cleared on dismiss, so a later dismiss() does nothing once the menu is gone.
                mPopup = null;
                notifyVisibility(false);
            }
        });
        mPopup.show();
        // Observers get true here and false from the dismiss listener above.
        notifyVisibility(true);
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    private void notifyVisibility(boolean showing) {
        for (AppMenuObserver observer : mObservers) {
            observer.onMenuVisibilityChanged(showing);
        }
    }
}
