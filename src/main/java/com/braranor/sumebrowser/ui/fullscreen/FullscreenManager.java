/*
 * Moves the top controls and the bottom bar together by one shared offset, mTopOffset, kept
 * between 0 and -mTopControlsHeight. Drags over a web page, page loads and full-screen changes all
 * go through setTopOffset, which calls updateControls only when the value changes. updateControls
 * then translates both bars and passes the offset to the listener.
 */
package com.braranor.sumebrowser.ui.fullscreen;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.ui.bottombar.Bottombar;

/**
 * Shows and hides the top controls (the toolbar container) and the bottom bar. On a web page a
 * drag that scrolls the page on slides them away by as far as the finger moves, a drag back brings
 * them back; a page load shows them; full screen hides them. The top offset runs from 0 (shown) to
 * minus the top controls' height (hidden); the bottom bar moves in proportion, and the listener
 * (the content) follows the top offset.
 */
public class FullscreenManager {

    public interface FullscreenListener {
        void onContentOffsetChanged(int offset);
    }

    private final TabModelSelector mTabModelSelector;
    private final View mControlContainer;
    private final Bottombar mBottombar;
    private final int mTopControlsHeight;
    private final int mBottomControlsHeight;
    private FullscreenListener mListener;
    private boolean mFullscreen;
    private int mTopOffset;
    /**
     * Y of the last touch point already turned into offset; any fraction left over carries into
     * the next move.
     */
    private float mLastY;

    public FullscreenManager(Activity activity, TabModelSelector tabModelSelector, View controlContainer,
                             int topControlsHeightResId, Bottombar bottombar, int bottomControlsHeightResId) {
        mTabModelSelector = tabModelSelector;
        mControlContainer = controlContainer;
        mBottombar = bottombar;
        mTopControlsHeight = activity.getResources().getDimensionPixelSize(topControlsHeightResId);
        mBottomControlsHeight = activity.getResources().getDimensionPixelSize(bottomControlsHeightResId);
    }

    public void setListener(FullscreenListener listener) {
        mListener = listener;
    }

    public void enterFullscreen() {
        mFullscreen = true;
        setTopOffset(-mTopControlsHeight);
    }

    public void exitFullscreen() {
        mFullscreen = false;
        setTopOffset(0);
    }

    /**
     * Puts the controls and the content where the current offset says.
     */
    public void updateControls() {
        mControlContainer.setTranslationY(mTopOffset);
        // The bottom bar moves down by the same fraction of its own height: with 56-pixel top
        // controls, a 48-pixel bar and offset -28, it moves 28 * 48 / 56 = 24 pixels. A zero top
        // height would divide by zero, hence the check.
        mBottombar.setTranslationY(mTopControlsHeight == 0 ? 0
                : -mTopOffset * mBottomControlsHeight / mTopControlsHeight);
        if (mListener != null) {
            mListener.onContentOffsetChanged(mTopOffset);
        }
    }

    /**
     * Follows each drag over the content; never takes the gesture from the page.
     */
    public boolean onInterceptMotionEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Tab tab = mTabModelSelector.getCurrentTab();
                // Whole pixels move the controls; the fraction left over counts in the next move.
                int move = (int) (event.getY() - mLastY);
                // The native page keeps its controls; in full screen they stay hidden.
                if (!mFullscreen && tab != null && !tab.isNativePage()) {
                    // A downward drag (positive move) brings the controls back and an upward drag
                    // hides them; for example, offset -10 plus a move of -60 with 56-pixel
                    // controls clamps to -56.
                    setTopOffset(Math.max(-mTopControlsHeight, Math.min(0, mTopOffset + move)));
                }
                // mLastY moves on even when the controls stay put, so a drag on the native page or
                // in full screen is not replayed later. For example, a move from 100 to 102.7 sets
                // it to 102, leaving 0.7 for the next move.
                mLastY += move;
                break;
            default:
                break;
        }
        return false;
    }

    public void onPageLoadStarted() {
        showControls();
    }

    public void onPageLoadFinished() {
        showControls();
    }

    private void showControls() {
        // In full screen a page load leaves the controls hidden.
        if (!mFullscreen) {
            setTopOffset(0);
        }
    }

    private void setTopOffset(int offset) {
        // An unchanged offset skips the update; call updateControls directly to apply the same
        // offset again.
        if (offset != mTopOffset) {
            mTopOffset = offset;
            updateControls();
        }
    }
}
