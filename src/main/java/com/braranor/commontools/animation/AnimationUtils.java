/*
 * Builds the row animations of the list screens: a staggered entry for a ListView's layout, plus
 * fade and slide-out animations whose end triggers a DeletedListener through the shared
 * EndListener. This way the caller removes data only once the motion is over. All of them last the
 * same 300 ms.
 */
package com.braranor.commontools.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Animations for list rows appearing and being removed.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    /**
     * Rows fade in while sliding up from half their height, one after another.
     */
    public static LayoutAnimationController getAnimIn() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Y moves from half the row's own height to zero, so each row rises into place.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(DURATION);
        // The delay is a fraction of the duration, so each row starts 0.2 × 300 = 60 ms after the
        // one before.
        return new LayoutAnimationController(set, 0.2f);
    }

    /**
     * The listener runs when the fade ends. fillAfter stays off, so the view is fully shown again
     * afterwards and the reloaded content is visible.
     */
    public static Animation getAlphaAnimation(float from, float to, final DeletedListener listener) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new EndListener(listener));
        return animation;
    }

    /**
     * Slides the row out to the right, then calls the listener. The row returns to its place when
     * the animation ends, since the adapter reuses the view.
     */
    public static void deleteCell(View row, DeletedListener listener) {
        // X moves from 0 to one full width of the row itself, which carries the row entirely past
        // its right edge.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        // The listener is set before startAnimation so that the end callback cannot be missed.
        animation.setAnimationListener(new EndListener(listener));
        row.startAnimation(animation);
    }

    private static class EndListener implements Animation.AnimationListener {
        private final DeletedListener listener;

        EndListener(DeletedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs on the UI thread once the animation finishes.
            listener.delete();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
