/*
 * Hosts the current tab's content view inside a FrameLayout and keeps it in step with the tab
 * model and the fullscreen manager. After initialize registers a selector observer, each selector
 * change, and each content change of the current tab, runs updateContent. updateContent fetches
 * the current tab, moves the single tab observer onto it, swaps its view in, and tells the
 * fullscreen manager to enter or exit fullscreen to match the tab. The manager, set through
 * setFullscreenManager, sees touch events first and reports offsets that shift the content view
 * vertically. If no manager is set yet, content still swaps but the fullscreen sync is skipped.
 */
package com.braranor.sumebrowser.ui.compositor;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tab.TabObserver;
import com.braranor.sumebrowser.core.impl.tab.TabObserverAdapter;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorObserverAdapter;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.ui.fullscreen.FullscreenManager;

public class CompositorViewHolder extends FrameLayout implements FullscreenManager.FullscreenListener {

    private Context context;
    /**
     * Pixel sizes resolved from dimension resource ids in initialize; topControlsHeight is the
     * base of the content view's Y translation.
     */
    private int topControlsHeight;
    private int bottomControlsHeight;
    private FullscreenManager fullscreenManager;
    /**
     * One shared observer instance, moved from tab to tab in setTab so that only the current tab
     * triggers updateContent.
     */
    private TabObserver tabObserver;
    private TabModelSelector tabModelSelector;
    private Tab currentTab;
    /**
     * Decides whether a newly assigned content view is attached after a swap.
     */
    private boolean contentVisible = true;
    /**
     * The tab view currently assigned to this holder, or null when the current tab has no view.
     */
    private View contentView;

    public CompositorViewHolder(Context context) {
        this(context, null);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        tabObserver = new TabObserverAdapter() {
            @Override
            public void onContentChanged(Tab tab) {
                updateContent();
            }
        };
    }

    /**
     * The two ids are dimension resources, converted here to whole pixels.
     */
    public void initialize(TabModelSelector tabModelSelector, int topControlHeightId, int
            bottomControlHeightId) {
        topControlsHeight = context.getResources().getDimensionPixelSize(topControlHeightId);
        bottomControlsHeight = context.getResources().getDimensionPixelSize
                (bottomControlHeightId);
        this.tabModelSelector = tabModelSelector;
        tabModelSelector.addObserver(new TabModelSelectorObserverAdapter() {
            @Override
            public void onTabChanged(Tab tab) {

            }

            @Override
            public void onChanged() {
                updateContent();
            }
        });
        // Syncs with whichever tab is already current instead of waiting for the first selector
        // change.
        updateContent();
    }

    /**
     * Clears the listener of the full-screen manager.
     */
    public void clearFullscreenListener() {
        fullscreenManager.setListener(null);
    }

    // ==============================================================================================
    // Fullscreen Management
    // ==============================================================================================

    /**
     * Tells the compositor view holder to use this instance of full-screen manager for future method
     * calls.
     */
    public void setFullscreenManager(FullscreenManager manager) {
        fullscreenManager = manager;
        // Registering this holder routes the manager's offset changes to onContentOffsetChanged.
        fullscreenManager.setListener(this);
    }

    private void updateContent() {
        // May return null, in which case setTab leaves everything as it was and the fullscreen
        // block is skipped.
        Tab tab = tabModelSelector.getCurrentTab();
        setTab(tab);
        if (tab != null && fullscreenManager != null) {
            if (tab.isFullscreen()) {
                fullscreenManager.enterFullscreen();
            } else {
                fullscreenManager.exitFullscreen();
            }
            // Runs after the enter or exit call so the controls reflect the new mode.
            fullscreenManager.updateControls();
        }
    }

    /**
     * A null tab is ignored, so the previous tab, its observer and its view stay in place.
     */
    private void setTab(Tab tab) {
        if (tab != null) {

            // 如果是新的tab，则给新的tab添加一个观察者
            if (currentTab != tab) {

                if (currentTab != null) {
                    // remove the old observer
                    currentTab.removeObserver(tabObserver);
                }

                tab.addObserver(tabObserver);

            }

            currentTab = tab;

            View view = tab.getView();
            // A null view also takes this branch, which detaches the old view and leaves
            // contentView null, so nothing is shown.
            if (view == null || contentView != view) {
                // The old view must be detached before contentView is reassigned, since
                // setContentAttached acts only on contentView.
                setContentAttached(false);
                contentView = view;
                // 重新添加此tab对应的view
                setContentAttached(contentVisible);
            }
        }
    }


    private void setContentAttached(boolean isAttached) {

        if (contentView == null) return;

        if (isAttached) {
            // 如果contentView不属于compositorViewHolder，添加到compositorviewHolder中
            if (contentView.getParent() != this) {
                // Clean up any existing parent.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                // The view fills the holder; its margins start at zero.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                        .MATCH_PARENT);
                addView(contentView, layoutParams);
            }
        } else {

            if (contentView.getParent() == this) {
                // Making the holder focusable lets it hold focus while the focused content view is
                // removed.
                setFocusable(true);
                setFocusableInTouchMode(true);
                if (hasFocus()) {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method is active for this holder,
                    // e.g. an address field inside the content had focus.
                    if (imm.isActive(this)) {
                        // 如果contentView有焦点，隐藏一下键盘
                        imm.hideSoftInputFromWindow(getWindowToken(), 0, null);
                    }
                }
                removeView(contentView);
            }
        }
    }

    // ==============================================================================================
    // ViewGroup / View Overrides
    // ==============================================================================================


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the manager consumes the event, children no longer receive it.
        if (fullscreenManager != null && fullscreenManager.onInterceptMotionEvent(ev)) return true;
        return super.onInterceptTouchEvent(ev);
    }

    // ==============================================================================================
    // Fullscreen Management
    // ==============================================================================================

    @Override
    public void onContentOffsetChanged(int offset) {
        if (contentView != null) {
            // For example, with controls 56 px high and an offset of -20, the view sits 36 px
            // below the holder's top.
            ViewCompat.setTranslationY(contentView, topControlsHeight + offset);
        }
    }

    /**
     * Get the current Y translation offset of the content view.
     */
    public int getCurrentContentOffset() {
        // The float translation is truncated, so 35.7 becomes 35.
        return contentView != null ? (int) ViewCompat.getTranslationY(contentView) : 0;
    }

    /**
     * Get the current bottom margin offset.
     *
     * @return The current offset or 0 if the content view is unavailable.
     */
    public int getBottomContentOffset() {
        // Reads the FrameLayout bottom margin of the content view.
        return contentView != null
                ? ((LayoutParams) contentView.getLayoutParams()).bottomMargin : 0;
    }
}
