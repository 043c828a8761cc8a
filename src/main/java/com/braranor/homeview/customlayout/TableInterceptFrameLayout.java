/*
 * Uses the same interception scheme as ScrollInterceptFrameLayout, but after taking over it keeps
 * feeding its children by hand through dispatchToChildren. The listener is also asked on UP,
 * CANCEL and pointer events during the intercept pass. When a scroll run starts, the children
 * receive one CANCEL. When the listener lets go, they receive the stored DOWN, moved to the
 * current point, followed by the current event, so they pick up from there. The fields are shared
 * between both touch passes and are reset on each DOWN.
 */
package com.braranor.homeview.customlayout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TableInterceptFrameLayout extends FrameLayout {

    /**
     * Latest listener answer; it gates onTouchDown and onTouchUp in onTouchEvent.
     */
    private boolean intercepting;

    /**
     * True once the listener has had its touch-down for the current run.
     */
    private boolean scrolling;

    /**
     * Origin for distances, moved to the current point when a scroll run starts.
     */
    private PointF downPoint;

    /**
     * True while the children are owed a replayed DOWN before any further event.
     */
    private boolean pendingDown;
    /**
     * Copy of the gesture's DOWN, kept because dispatched events are reused.
     */
    private MotionEvent downEvent;
    /**
     * True once the children have been cancelled or given their final event for the current run,
     * which stops that from repeating.
     */
    private boolean gestureEnded;

    public TableInterceptFrameLayout(Context context) {
        super(context);
    }

    public TableInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableInterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TableInterceptionListener {
        void onTouchDown(MotionEvent event);

        void onTouchUp(MotionEvent event);

        boolean onScrollIntercept(MotionEvent event, boolean moved, float distanceX, float distanceY);

        void onScroll(MotionEvent event, float distanceX, float distanceY);
    }

    private TableInterceptionListener listener;

    public void setScrollInterceptionListener(TableInterceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        if (listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downPoint = new PointF(event.getX(), event.getY());
                    this.downEvent = MotionEvent.obtainNoHistory(event);
                    this.pendingDown = true;
                    intercepting = listener.onScrollIntercept(event, false, 0f, 0f);
                    scrolling = intercepting;
                    gestureEnded = false;
                    intercept = intercepting;
                    break;
                }
                // Unlike the scroll variant, the listener is also asked for UP, CANCEL and pointer
                // changes, with moved set to true and the offset from the down point.
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (downPoint == null) {
                        downPoint = new PointF(event.getX(), event.getY());
                    }
                    float tempX = event.getX() - downPoint.x;
                    float tempY = event.getY() - downPoint.y;

                    intercepting = listener.onScrollIntercept(event, true, tempX, tempY);
                    intercept = intercepting;
                    break;
                }
            }

        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (intercepting) {
                        listener.onTouchDown(event);
                        // After the listener gets the down, the same event is also handed to the
                        // children, so they see the gesture start even though this layout owns it.
                        dispatchToChildren(event);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    scrolling = false;

                    if (intercepting) {
                        listener.onTouchUp(event);
                    }

                    // The children get the closing UP or CANCEL once per run, preceded by a
                    // replayed down at the current point if one is owed.
                    if (!gestureEnded) {
                        gestureEnded = true;

                        if (pendingDown) {
                            pendingDown = false;
                            MotionEvent down = MotionEvent.obtainNoHistory(this.downEvent);
                            down.setLocation(event.getX(), event.getY());
                            dispatchToChildren(event, down);
                        } else {
                            dispatchToChildren(event);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (downPoint == null) {
                        downPoint = new PointF(event.getX(), event.getY());
                    }

                    float tempX = event.getX() - downPoint.x;
                    float tempY = event.getY() - downPoint.y;

                    intercepting = listener.onScrollIntercept(event, true, tempX, tempY);
                    if (intercepting) {
                        float distanceX = tempX;
                        float distanceY;

                        if (!scrolling) {
                            scrolling = true;
                            MotionEvent down = MotionEvent.obtainNoHistory(this.downEvent);
                            down.setLocation(event.getX(), event.getY());
                            listener.onTouchDown(down);

                            distanceX = 0;
                            distanceY = 0;
                            downPoint = new PointF(event.getX(), event.getY());
                        } else {
                            distanceY = tempY;
                        }

                        // The first intercepted move of a run cancels the children's touch
                        // handling; gestureEnded blocks repeats until the listener lets go.
                        if (!gestureEnded) {
                            gestureEnded = true;

                            dispatchToChildren(withAction(event, MotionEvent.ACTION_CANCEL));
                        }

                        listener.onScroll(event, distanceX, distanceY);
                        // The children will need a fresh down if the listener later hands the
                        // gesture back.
                        pendingDown = true;
                        return true;
                    } else {
                        // The listener gave the gesture back, so the children get the owed down,
                        // moved to the current point, followed by this move.
                        if (pendingDown) {
                            pendingDown = false;
                            MotionEvent down = MotionEvent.obtainNoHistory(this.downEvent);
                            down.setLocation(event.getX(), event.getY());
                            dispatchToChildren(event, down);
                        } else {
                            dispatchToChildren(event);
                        }

                        scrolling = false;
                        // Cleared so that the next take-over cancels the children again.
                        gestureEnded = false;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns a history-free copy with its action replaced, leaving the original event unchanged.
     */
    private MotionEvent withAction(MotionEvent event, int action) {
        MotionEvent copy = MotionEvent.obtainNoHistory(event);
        copy.setAction(action);
        return copy;
    }

    /**
     * Walks the children from last to first and tests each against its hit rect, in this layout's
     * coordinates. It shifts copies into the child's coordinates by -left and -top, sends any
     * prepended events and then the event, and stops at the first child that handles any of them.
     * E.g. a child at left 40, top 100 touched at (50,120) receives (10,20).
     */
    private void dispatchToChildren(MotionEvent event, MotionEvent... prependEvents) {
        if (event == null) {
            return;
        }

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            Rect rect = new Rect();
            child.getHitRect(rect);

            MotionEvent copy = MotionEvent.obtainNoHistory(event);
            // The hit test uses the unshifted position truncated to ints.
            if (rect.contains((int) copy.getX(), (int) copy.getY())) {
                float offsetX = -child.getLeft();
                float offsetY = -child.getTop();

                boolean handled = false;
                if (prependEvents != null) {
                    for (MotionEvent tmp : prependEvents) {
                        if (tmp == null) {
                            continue;
                        }

                        MotionEvent dup = MotionEvent.obtainNoHistory(tmp);
                        dup.offsetLocation(offsetX, offsetY);
                        // handled accumulates with OR, so a child that handles only the replayed
                        // down still ends the search.
                        handled |= child.dispatchTouchEvent(dup);
                    }
                }
                copy.offsetLocation(offsetX, offsetY);
                handled |= child.dispatchTouchEvent(copy);
                if (handled) {
                    break;
                }
            }
        }
    }
}
