/*
 * A two-page horizontal pager for the tab deck. Child 0, the normal stack, fills the first screen
 * width, and child 1, the private stack, fills the second. A horizontal drag scrolls the layout,
 * and release snaps to page 0 or 1 with a Scroller. deckState tracks the page and is set as soon
 * as a snap starts. OverviewDeckManager binds the children and loads the tab models. Page changes,
 * closes and configuration changes are passed to the listeners that DeckController registers.
 */
package com.braranor.sumebrowser.ui.multiwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelector;
import com.braranor.sumebrowser.global.R;
import com.lantanix.overview.views.Overview;

public class DeckViewLayout extends FrameLayout implements Overview.Callbacks {

    // 滑动开启更多标签页
    private Scroller scroller;
    private float downX;
    private float downY;
    private float currentX;
    private float lastX;
    private int screenWidth;
    /**
     * CLOSED means page 0, the normal stack; OPEN means page 1, the private stack.
     */
    private int deckState = DeckState.CLOSED;
    private OverviewDeckManager deckManager;
    private int contentWidth;
    private int measuredHeight;
    private float slopThreshold;
    private DeckListeners.CheckChangeListener checkChangeListener;
    private DeckListeners.TabCloseListener tabCloseListener;

    public static class DeckState {
        static int OPEN = 1;
        static int CLOSED = 0;
    }

    public DeckViewLayout(Context context) {
        this(context, null);
    }

    public DeckViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        deckManager = new OverviewDeckManager(this);

        slopThreshold = getResources().getDimension(R.dimen.multi_stack_slop);
        // Two screens wide, so each page spans exactly one screen.
        contentWidth = getResources().getDisplayMetrics().widthPixels * 2;

        setClickable(true);
    }

    public boolean isDeckClosed() {
        return deckState == DeckState.CLOSED;
    }

    public void setCheckChangeListener(DeckListeners.CheckChangeListener listener) {
        checkChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every visible child is sized to the screen width minus padding, whatever width this
            // view was given. measuredHeight keeps the last visible child's height.
            child.measure(MeasureSpec.makeMeasureSpec(screenWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            measuredHeight = child.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Expects exactly two children. For example, on a 1080 screen without padding, child 0
        // spans 0–1080 and child 1 spans 1080–2160.
        getChildAt(0).layout(l + getPaddingLeft(), 0, contentWidth / 2, measuredHeight);
        getChildAt(1).layout(contentWidth / 2 + getPaddingLeft(), 0, contentWidth - getPaddingRight(), measuredHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deckManager.bindViews(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down position is recorded here, because onInterceptTouchEvent sees every
        // ACTION_DOWN. onTouchEvent does not handle ACTION_DOWN itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                lastX = currentX;
                float xDistance = Math.abs(currentX - downX);
                float yDistance = Math.abs(event.getRawY() - downY);
                // The gesture is taken from the card lists only when the movement is more
                // horizontal than vertical and exceeds the slop. For example, with a slop of 24,
                // dx 30 and dy 10 intercepts, while dx 30 and dy 40 does not.
                if (xDistance > yDistance) {
                    if (Math.abs(currentX - downX) > slopThreshold) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                // Dragging left makes currentX smaller, so the scroll increases toward page 1. The
                // scroll is not clamped.
                int scrollValue = (int) (lastX - currentX);
                scrollBy(scrollValue, 0);
                lastX = currentX;
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // A finger that ends more than the slop to the right of its down point returns to
                // page 0. Any other release, including one with little movement, snaps to page 1.
                if (lastX - downX > slopThreshold) {
                    dispatchCheckChanged(0);
                    snapBack();
                } else {
                    dispatchCheckChanged(1);
                    snapOpen();
                }
                break;
        }
        if (result) {
            return result;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Called each frame while a snap runs, and keeps redrawing until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void snapBack() {
        // Scrolls back to 0 with the default duration.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
        deckState = DeckState.CLOSED;
    }

    public void snapOpen() {
        // The target is the view's width, which is 0 before layout. For example, width 1080 and
        // scrollX 300 scrolls a further 780.
        scroller.startScroll(getScrollX(), 0, getWidth() - getScrollX(), 0);
        invalidate();
        deckState = DeckState.OPEN;
    }

    public void openAll() {
        // A zero-length scroll from 0 to one screen width. It lands on page 1 at the next
        // computeScroll, whatever the current offset.
        scroller.startScroll(0, 0, screenWidth, 0, 0);
        invalidate();
        deckState = DeckState.OPEN;
    }

    /**
     * Index 0 is the normal page and index 1 the private page. Only the listener is told; the page
     * itself does not move here.
     */
    public void dispatchCheckChanged(int index) {
        if (checkChangeListener != null) {
            checkChangeListener.onModeChanged(index);
        }
    }

    @Override
    public void onCardRemoved(int position) {
    }

    /**
     * The card at position was closed, by its close button or a swipe. Only the page shown takes
     * touches, so the tab closes in that page's model.
     */
    public void onCardDismissed(int position) {
        // isDeckClosed() picks the normal model when page 0 is shown.
        deckManager.closeTabAt(position, isDeckClosed());
    }

    /**
     * Shows page 0 (normal) or 1 (private) at once. The page is one screen wide, which holds before
     * the deck is laid out too.
     */
    public void setCurrentPage(int page) {
        scroller.forceFinished(true);
        scrollTo(page * screenWidth, 0);
        // Other page values leave the offset at page times the screen width but count as OPEN.
        deckState = page == 0 ? DeckState.CLOSED : DeckState.OPEN;
    }

    public void showNormalDeck() {
        // Moves the deck only through the listener, whose radio button change snaps it.
        dispatchCheckChanged(0);
    }

    public void showIncognitoDeck() {
        dispatchCheckChanged(1);
    }

    /**
     * For the deck that opens on page 1: the mode button's snap runs before the deck has a width,
     * so the page is set again after it.
     */
    public void selectIncognitoDeck() {
        dispatchCheckChanged(1);
        setCurrentPage(1);
    }

    /**
     * Both stacks are empty: the deck leaves.
     */
    public void exit() {
        notifyTabClose();
    }

    public void notifyTabClose() {
        if (tabCloseListener != null) {
            tabCloseListener.onCloseAll();
        }
    }

    public void selectLastTab(boolean isRegular) {
        deckManager.selectLastTab(isRegular);
    }

    public void setTabs(TabModelSelector tabModelSelectorImpl, int width, int height) {
        deckManager.loadDecks(tabModelSelectorImpl, width, height);
    }

    public void setOnTabCloseListener(DeckListeners.TabCloseListener tabCloseListener) {
        this.tabCloseListener = tabCloseListener;
    }

    public void animateCloseTab(Rect rect, Bitmap thumbnail) {
        // Expects setOnTabCloseListener to have been called, as showDeck does.
        tabCloseListener.onCloseTab(rect, thumbnail);
    }

    /**
     * The superclass is not called. The listener rebuilds the whole deck for the new
     * configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        tabCloseListener.onRestoreDeck();
    }
}
