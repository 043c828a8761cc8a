/*
 * A FrameLayout that lets a listener decide, move by move, whether to take touches away from its
 * children. On DOWN it records the start point and a copy of the event and asks the listener. On
 * each MOVE it asks again with the offset from the start point, and it intercepts once the
 * listener agrees. Once it has intercepted, onTouchEvent sends the listener a synthetic touch-down
 * at the current point, then scroll offsets, then onTouchUp on UP or CANCEL. With no listener it
 * behaves as a plain FrameLayout.
 */
package com.braranor.homeview.customlayout;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ScrollInterceptFrameLayout extends FrameLayout {

    /**
     * Latest answer from onScrollIntercept; it decides whether onTouchEvent forwards down and up
     * to the listener.
     */
    private boolean intercepting;

    /**
     * True once the listener has received a touch-down for the current intercepted run; while
     * false, the next intercepted MOVE sends a synthetic down and resets the origin.
     */
    private boolean scrolling;

    /**
     * Origin for the distances passed to the listener; it moves to the current point whenever a
     * scroll run starts.
     */
    private PointF downPoint;

    private boolean pendingDown;
    /**
     * Copy of the gesture's DOWN, used as the template for synthetic downs.
     */
    private MotionEvent downEvent;
    private boolean gestureEnded;

    public ScrollInterceptFrameLayout(Context context) {
        super(context);
    }

    public ScrollInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollInterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollInterceptionListener {
        void onTouchDown(MotionEvent event);

        void onTouchUp(MotionEvent event);

        /**
         * moved is false only for the DOWN query, which passes 0 distances; every later query
         * passes the offset from downPoint.
         */
        boolean onScrollIntercept(MotionEvent event, boolean moved, float distanceX, float distanceY);

        void onScroll(MotionEvent event, float distanceX, float distanceY);
    }

    private ScrollInterceptionListener listener;

    public void setScrollInterceptionListener(ScrollInterceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        if (listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downPoint = new PointF(event.getX(), event.getY());
                    // A copy is kept because the framework reuses dispatched MotionEvent
                    // instances.
                    this.downEvent = MotionEvent.obtainNoHistory(event);
                    this.pendingDown = true;
                    intercepting = listener.onScrollIntercept(event, false, 0f, 0f);
                    // If the listener claims the gesture at DOWN, onTouchEvent sends the real
                    // down, so scrolling starts true to stop the first MOVE from sending a second
                    // one.
                    scrolling = intercepting;
                    gestureEnded = false;
                    intercept = intercepting;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Guards against a MOVE with no recorded DOWN; the offset then starts at 0.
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
                    // When intercepting, the listener gets the real down and true claims the
                    // gesture; otherwise the down falls through to super.
                    if (intercepting) {
                        listener.onTouchDown(event);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Both UP and CANCEL end the run: the listener gets onTouchUp only if its last
                // answer was to intercept, and true is returned either way.
                case MotionEvent.ACTION_UP:
                    scrolling = false;

                    if (intercepting) {
                        listener.onTouchUp(event);
                    }

                    if (!gestureEnded) {
                        gestureEnded = true;

                        if (pendingDown) {
                            pendingDown = false;
                            MotionEvent down = MotionEvent.obtainNoHistory(this.downEvent);
                            down.setLocation(event.getX(), event.getY());
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (downPoint == null) {
                        downPoint = new PointF(event.getX(), event.getY());
                    }

                    float tempX = event.getX() - downPoint.x;
                    float tempY = event.getY() - downPoint.y;

                    // The listener may take or release the gesture on every move.
                    intercepting = listener.onScrollIntercept(event, true, tempX, tempY);
                    if (intercepting) {
                        float distanceX = tempX;
                        float distanceY;

                        // Worked example: with the origin at (100,200), the first intercepted move
                        // at (100,260) sends a synthetic down there, then onScroll(0,0), and moves
                        // the origin to (100,260); a next move to (100,290) gives onScroll(0,30).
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

                        if (!gestureEnded) {
                            gestureEnded = true;
                        }

                        listener.onScroll(event, distanceX, distanceY);
                        // Re-armed after every scrolled move.
                        pendingDown = true;
                        return true;
                    } else {
                        if (pendingDown) {
                            pendingDown = false;
                            MotionEvent down = MotionEvent.obtainNoHistory(this.downEvent);
                            down.setLocation(event.getX(), event.getY());
                        }

                        // When the listener lets go, scrolling is cleared so that a later
                        // take-over sends a fresh touch-down.
                        scrolling = false;
                        gestureEnded = false;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
