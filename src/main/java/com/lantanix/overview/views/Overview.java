/*
 * A ScrollView whose only child is a FrameLayout holding the cards, each pushed down one peek
 * amount more than the card before it. The adapter adds cards through addCard and takes them out
 * through onCardRemoved, which keeps mCards in the same order as its holders, so a card's index in
 * mCards is its adapter position. A drag on a card that turns sideways starts a swipe that moves
 * and fades the card. On release the card is either removed through the adapter or springs back.
 */
package com.lantanix.overview.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.lantanix.overview.AppResources;
import com.lantanix.overview.b.OverviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards, one per item of its adapter, scrolled up and down. Each card covers the one
 * before it but for its top (the peek amount), the last card lies on top. A card swiped sideways
 * past the dismiss distance is removed through the adapter; a removed card slides on and fades, and
 * the callbacks are told its position.
 */
public class Overview extends ScrollView {

    /**
     * Told about the cards of the stack.
     */
    public interface Callbacks {
        /**
         * The card at position was removed: swiped away, or removed through the adapter.
         */
        void onCardRemoved(int position);
    }

    private final FrameLayout mStack;
    /**
     * Holds the cards still in the stack, in adapter order; a card sliding out after removal is
     * still a child of mStack but is no longer in this list.
     */
    private final List<View> mCards = new ArrayList<>();
    private final int mPeekAmount;
    private final int mRemoveTranslation;
    private final int mDismissDistance;
    private final int mRemoveDuration;
    private final int mTouchSlop;
    private Callbacks mCallbacks;
    private OverviewAdapter<?, ?> mAdapter;
    private View mSwipedCard;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;

    public Overview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        int padding = res.getDimensionPixelSize(AppResources.DimenRes.recents_stack_top_padding);
        mPeekAmount = res.getDimensionPixelSize(AppResources.DimenRes.top_stack_peek_amount);
        mRemoveTranslation = res.getDimensionPixelSize(AppResources.DimenRes.recents_task_view_remove_anim_translation_x);
        mDismissDistance = res.getDimensionPixelSize(AppResources.DimenRes.swipe_helper_falsing_threshold);
        mRemoveDuration = res.getInteger(AppResources.IntegerRes.recents_animate_task_view_remove_duration);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mStack = new FrameLayout(context);
        // Gives equal padding above the first card and below the last. ScrollView takes a single
        // child, and this wrap-content frame grows with the cards, so scrolling starts once they
        // pass the view's height.
        mStack.setPadding(0, padding, 0, padding);
        addView(mStack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Shows the cards of adapter in place of any shown before.
     */
    public void setTaskStack(OverviewAdapter<?, ?> adapter) {
        // Every old card goes, including any still animating out, before the new adapter adds its
        // own.
        mStack.removeAllViews();
        mCards.clear();
        mAdapter = adapter;
        adapter.attach(this, mStack);
    }

    /**
     * Called by the adapter: lays card on top of the stack.
     */
    public void addCard(View card) {
        mCards.add(card);
        mStack.addView(card);
        placeCards();
    }

    /**
     * Called by the adapter once it removed the card at position.
     */
    public void onCardRemoved(final View card, int position) {
        // Dropped from mCards at once, so the cards after it close the gap now while this one
        // animates out as a child of mStack.
        mCards.remove(card);
        placeCards();
        // The card keeps going the way it was swiped, and one with no sideways offset goes right:
        // a card at -300 with a 100 pixel remove translation ends at -400.
        float direction = card.getTranslationX() < 0 ? -1 : 1;
        card.animate().translationX(card.getTranslationX() + direction * mRemoveTranslation).alpha(0)
                .setDuration(mRemoveDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStack.removeView(card);
            }
        });
        // The callbacks hear of the removal at once, not when the animation ends.
        if (mCallbacks != null) {
            mCallbacks.onCardRemoved(position);
        }
    }

    private void placeCards() {
        for (int i = 0; i < mCards.size(); i++) {
            View card = mCards.get(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
            // Card i sits i peeks down: with a 40 pixel peek, the fourth card (index 3) gets a 120
            // pixel top margin.
            params.topMargin = i * mPeekAmount;
            card.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mSwipedCard = findCard(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways drag on a card swipes it; the deck around must not turn its page then.
                float dx = Math.abs(ev.getX() - mDownX);
                // A swipe needs a card under the down point and a sideways move that is beyond
                // touch slop and larger than the vertical one; otherwise the ScrollView handles
                // the drag.
                if (mSwipedCard != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the rest of the gesture to onTouchEvent, and the
                    // touched child gets ACTION_CANCEL.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mSwipedCard.setTranslationX(dx);
                // Fades with distance relative to the view's width: on a 1000 pixel wide view, a
                // 250 pixel drag gives alpha 0.75 and a full-width drag gives 0.
                mSwipedCard.setAlpha(1 - Math.min(1f, Math.abs(dx) / getWidth()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                // indexOf gives -1 if the card left mCards during the drag, for example through
                // the adapter; such a card springs back instead.
                int position = mCards.indexOf(mSwipedCard);
                // Only a release past the dismiss distance removes the card; a cancel springs back
                // however far the card moved.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > mDismissDistance && position >= 0) {
                    mAdapter.remove(position);
                } else {
                    // The animator keeps its listener between animations, so clearing it stops an
                    // earlier removal listener from taking this card out of the frame.
                    mSwipedCard.animate().translationX(0).alpha(1).setDuration(mRemoveDuration).setListener(null);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The topmost card under a point of this view, or null.
     */
    private View findCard(float x, float y) {
        // Moves the point into the frame's coordinates by adding the scroll offset and subtracting
        // the frame's position.
        float stackX = x + getScrollX() - mStack.getLeft();
        float stackY = y + getScrollY() - mStack.getTop();
        // Searches from the last card, which is drawn on top where cards overlap; cards animating
        // out are not in mCards and cannot be grabbed.
        for (int i = mCards.size() - 1; i >= 0; i--) {
            View card = mCards.get(i);
            if (stackX >= card.getLeft() && stackX < card.getRight()
                    && stackY >= card.getTop() && stackY < card.getBottom()) {
                return card;
            }
        }
        return null;
    }
}
