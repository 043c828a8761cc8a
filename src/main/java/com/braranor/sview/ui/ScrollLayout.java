/*
 * A paged tile grid driven by an SAdapter. refreshView rebuilds every child from the adapter and
 * recomputes the page count. onMeasure sizes the cells, and onLayout places child i on page i /
 * perPage, with pages side by side, so the page shown is just scrollX. A touch becomes either a
 * swipe, which scrolls with the finger and snaps on release through the Scroller in computeScroll,
 * or an edit-mode drag, which starts from a tile's long-click and ends in dropTile.
 */
package com.braranor.sview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.braranor.sview.R;

/**
 * Grid of site tiles split into pages of colCount x rowCount, paged by a horizontal swipe.
 * A long press opens the edit screen; in edit mode a long press drags a tile to another cell and
 * a tile's delete icon removes it. Tiles before fixedCount can neither move nor be removed.
 */
public class ScrollLayout extends ViewGroup {
    private static final int SNAP_DURATION = 300;

    public interface SAdapter {
        int getCount();

        View getView(int position);

        void exchange(int pos1, int pos2);

        void delete(int position);

        void setEdit(boolean edit);

        void setFixedCount(int count);
    }

    public interface OnPageChangedListener {
        void onPage2Other(int oldScreen, int newScreen);
    }

    public interface OnSkipToAddListener {
        void onSkipToAdd();
    }

    public interface OnAddOrDeletePage {
        void onAddOrDeletePage(int page, boolean add);
    }

    private SAdapter mAdapter;
    private OnPageChangedListener mOnPageChangedListener;
    private OnSkipToAddListener mOnSkipToAddListener;
    private OnAddOrDeletePage mOnAddOrDeletePage;
    /**
     * Both counts start at 1 and must stay positive, because their product divides the tile count
     * in refreshView and the child index in onLayout.
     */
    private int mColCount = 1;
    private int mRowCount = 1;
    /**
     * Adapter positions below this count are fixed: a long-press drag refuses them, delete ignores
     * them, and dropTile will not swap into them.
     */
    private int mFixedCount;
    private boolean mEdit;
    private int mCurrentPage;
    /**
     * The page count from the last refreshView; it is zero until then, which makes select() do
     * nothing.
     */
    private int mPages;
    private int mCellWidth;
    private int mCellHeight;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * mLastX moves on every event, so a swipe scrolls by the step since the last event rather than
     * since touch-down.
     */
    private float mDownX;
    private float mLastX;
    /**
     * Set once this gesture has crossed the touch slop horizontally; cleared on every down and by
     * endGesture.
     */
    private boolean mPaging;
    /**
     * The tile being dragged in edit mode, or null.
     */
    private View mDragView;
    private int mDragPosition;
    private float mDownY;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setSaAdapter(SAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    public void setOnSkipToAddListener(OnSkipToAddListener listener) {
        mOnSkipToAddListener = listener;
    }

    public void setOnAddPage(OnAddOrDeletePage listener) {
        mOnAddOrDeletePage = listener;
    }

    public void setFixedCount(int fixedCount) {
        mFixedCount = fixedCount;
    }

    public void setColCount(int colCount) {
        mColCount = colCount;
    }

    public void setRowCount(int rowCount) {
        mRowCount = rowCount;
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    /**
     * Hands the edit state to the adapter, which draws delete icons from fixedCount on.
     */
    public void showEdit() {
        // This needs an adapter. It does not rebuild the tiles, so delete click listeners follow
        // mEdit only after the next refreshView.
        if (mAdapter != null) {
            mAdapter.setFixedCount(mFixedCount);
            mAdapter.setEdit(mEdit);
        }
    }

    public int getPages() {
        return mPages;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Rebuilds every tile from the adapter and keeps the current page within the new page count.
     */
    public void refreshView() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTile(mAdapter.getView(i), i);
        }
        int oldPages = mPages;
        int perPage = mColCount * mRowCount;
        // Ceiling division. For example, 9 tiles at 4 x 2 per page give (9 + 7) / 8 = 2 pages, and
        // no tiles give 0 pages.
        mPages = (count + perPage - 1) / perPage;
        // An oldPages of 0 is the first fill and is not reported. Going from 2 to 3 pages reports
        // page 2 added, and going from 3 to 2 reports page 2 removed.
        if (mOnAddOrDeletePage != null && oldPages != 0 && mPages != oldPages) {
            // the page index given is the one that was added or removed
            mOnAddOrDeletePage.onAddOrDeletePage(Math.min(mPages, oldPages), mPages > oldPages);
        }
        // Deleting the only tile on the last page pulls the current page back, down to 0 when no
        // pages remain.
        if (mCurrentPage >= mPages) {
            mCurrentPage = Math.max(mPages - 1, 0);
        }
        // Before the first layout getWidth() is 0, so this scrolls to 0, and onLayout later
        // applies the real page offset.
        scrollTo(mCurrentPage * getWidth(), 0);
        requestLayout();
    }

    private void addTile(final View tile, final int position) {
        addView(tile);
        // The position is captured when the tile is built; it stays right because exchange and
        // delete both rebuild through refreshView.
        tile.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside edit mode, a long press only calls onSkipToAdd and consumes the press,
                // so no click follows.
                if (!mEdit) {
                    if (mOnSkipToAddListener != null) {
                        mOnSkipToAddListener.onSkipToAdd();
                    }
                    return true;
                }
                // Returning false leaves a fixed tile's long press unconsumed, so the tile's
                // normal click can still fire on release.
                if (position < mFixedCount) {
                    return false;
                }
                // The drag begins at the next event: onInterceptTouchEvent sees mDragView and
                // takes the gesture away from the tile.
                mDragView = tile;
                mDragPosition = position;
                return true;
            }
        });
        View deleteView = tile.findViewById(R.id.iv_delete);
        // Delete listeners are attached only if edit mode is on when the tile is built; whether
        // the icon is visible is left to the adapter.
        if (mEdit && deleteView != null) {
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= mFixedCount) {
                        mAdapter.delete(position);
                        refreshView();
                    }
                }
            });
        }
    }

    /**
     * Moves to page at once; before the first layout the move is applied by onLayout.
     */
    public void select(int page) {
        if (mPages == 0) {
            return;
        }
        // The target page is clamped, so select(5) with 3 pages goes to page 2. A running snap is
        // stopped first so it cannot scroll away afterwards.
        int target = Math.max(0, Math.min(page, mPages - 1));
        mScroller.forceFinished(true);
        scrollTo(target * getWidth(), 0);
        setCurrentPage(target);
    }

    private void setCurrentPage(int page) {
        int oldPage = mCurrentPage;
        mCurrentPage = page;
        // The listener hears only real changes, not a repeat of the same page.
        if (oldPage != page && mOnPageChangedListener != null) {
            mOnPageChangedListener.onPage2Other(oldPage, page);
        }
    }

    private void snapToPage(int page) {
        int target = Math.max(0, Math.min(page, mPages - 1));
        // dx is measured from the present scroll. For example, a release at scrollX 700 on
        // 1080-wide pages that snaps to page 1 animates +380 px over 300 ms.
        int dx = target * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
        invalidate();
        // The page index and the listener change at once, before the animation ends.
        setCurrentPage(target);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is done, which ends the redraw loop
        // that postInvalidate keeps running.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division leaves a few pixels unused on the right of each page; for example, 1080
        // / 7 = 154 leaves 2 px.
        mCellWidth = width / mColCount;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec;
        // With an exact height, each row gets an equal share; otherwise children size to their
        // content and the tallest child sets the row height.
        if (heightMode == MeasureSpec.EXACTLY) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) / mRowCount, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        mCellHeight = cellHeight;
        setMeasuredDimension(width, resolveSize(cellHeight * mRowCount, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int perPage = mColCount * mRowCount;
        int pageWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = i / perPage;
            int index = i % perPage;
            // For example, with 4 x 2 per page on 1080 px, child 11 is on page 1 at index 3, so
            // left = 1080 + 3 * 270 = 1890 and top = 0.
            int left = page * pageWidth + (index % mColCount) * mCellWidth;
            int top = (index / mColCount) * mCellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // This runs only when no snap is running, so a relayout mid-animation does not jump; it
        // also applies a select made before the view had a width.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentPage * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // a long press released without a move leaves no drag behind
                mDragView = null;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mPaging = false;
                // Down is tracked here as well, because a child that consumes it would keep it
                // from onTouchEvent.
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    return true;
                }
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mPaging = true;
                    mLastX = ev.getX();
                    // Once paging starts, ancestors such as a vertical list are asked not to take
                    // the gesture away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the gesture coming here when no child took it, for
                // example on an empty cell.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    // The tile follows the finger as an offset from the touch-down point; its
                    // layout position stays put until dropTile.
                    mDragView.setTranslationX(event.getX() - mDownX);
                    mDragView.setTranslationY(event.getY() - mDownY);
                } else if (mPaging || Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mPaging = true;
                    int dx = (int) (mLastX - event.getX());
                    int maxScroll = Math.max(mPages - 1, 0) * getWidth();
                    // The scroll is clamped to between 0 and (pages - 1) * width, so there is no
                    // overscroll past the first or last page.
                    scrollTo(Math.max(0, Math.min(getScrollX() + dx, maxScroll)), 0);
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragView != null) {
                    dropTile(event.getX(), event.getY());
                } else if (mPaging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    // The nearest page wins: a scrollX of 600 on 1080-wide pages gives (600 + 540)
                    // / 1080 = 1. Math.max stops a zero width from dividing by zero.
                    int page = (getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1);
                    // A fling must beat ten times the system minimum. A positive velocity, a swipe
                    // to the right, goes back one page from the current one and overrides the
                    // rounding.
                    if (velocity > mMinFlingVelocity * 10 && mCurrentPage > 0) {
                        page = mCurrentPage - 1;
                    } else if (velocity < -mMinFlingVelocity * 10 && mCurrentPage < mPages - 1) {
                        page = mCurrentPage + 1;
                    }
                    snapToPage(page);
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag swaps nothing and only rebuilds; a cancelled swipe settles back
                // on the current page.
                if (mDragView != null) {
                    mDragView = null;
                    refreshView();
                } else {
                    snapToPage(mCurrentPage);
                }
                endGesture();
                return true;
            default:
                return true;
        }
    }

    /**
     * Puts the dragged tile in the cell under (x, y) of the current page.
     */
    private void dropTile(float x, float y) {
        int perPage = mColCount * mRowCount;
        // x and y are in view coordinates, so they refer to the visible page. They are clamped to
        // the grid, so a drop past the right edge lands in the last column.
        int col = Math.max(0, Math.min((int) x / Math.max(mCellWidth, 1), mColCount - 1));
        int row = Math.max(0, Math.min((int) y / Math.max(mCellHeight, 1), mRowCount - 1));
        // For example, with 4 x 2 per page, page 1, row 1 and column 2 give 8 + 4 + 2 = 14.
        int target = mCurrentPage * perPage + row * mColCount + col;
        int from = mDragPosition;
        mDragView = null;
        // A drop on its own cell, on a fixed cell or past the last tile leaves the order
        // unchanged; the rebuild runs either way.
        if (target != from && target >= mFixedCount && target < mAdapter.getCount()) {
            mAdapter.exchange(from, target);
        }
        refreshView();
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            // Created lazily; endGesture recycles it, so each gesture starts with a fresh tracker.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void endGesture() {
        mPaging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
