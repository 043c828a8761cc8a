/*
 * Shows a drawable spinning without end in the middle of a layout. The image, the time per turn
 * and the direction come from XML attributes. The constructor builds the rotation once and starts
 * it at once, so the view is already spinning when it is inflated. show and hide then switch
 * visibility and restart or stop that same animation instance. The running flag guards both, so
 * repeated calls in a row do nothing.
 */
package com.braranor.homeview.newsview.loadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braranor.homeview.AppResources;

public class CircleLoadingView extends RelativeLayout {

    /**
     * True while the spinner is visible and animating. It starts true because the constructor
     * already starts the animation, so show() does nothing until hide() has run once.
     */
    private boolean         running;

    private ImageView       imageView;

    private Animation       rotateAnimation;

    public CircleLoadingView(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.CircleLoadingView);
        Drawable src = ta.getDrawable(AppResources.Styleable.CircleLoadingView_src);
        // A missing duration defaults to 1000 ms per full turn, and a missing direction defaults
        // to clockwise.
        int duration = ta.getInteger(AppResources.Styleable.CircleLoadingView_loading_duration,
                1000);
        boolean clockwise = ta.getBoolean(
                AppResources.Styleable.CircleLoadingView_clock_direction, true);
        // The typed array is recycled only after all three attributes are read, because it must
        // not be used once recycled.
        ta.recycle();

        this.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The CENTER gravity and the CENTER_IN_PARENT rule both keep the image centred, whatever
        // size this view is given.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        rotateAnimation = createRotateAnimation(clockwise, duration);

        imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(src);
        imageView.startAnimation(rotateAnimation);
        this.addView(imageView);

        running = true;

    }

    public void show(){
        if (!running){
            this.setVisibility(VISIBLE);
            running = true;
            // Resetting rewinds the shared animation to 0 degrees before it restarts, since hide()
            // cancelled it part way through a turn.
            rotateAnimation.reset();
            imageView.startAnimation(rotateAnimation);
        }
    }

    public void hide(){
        if (running){
            this.setVisibility(GONE);
            running = false;
            // Cancelling and clearing stop the rotation while the view is gone, and the same
            // instance is reused by show().
            rotateAnimation.cancel();
            imageView.clearAnimation();
        }
    }

    private Animation createRotateAnimation(boolean clockwise, int duration){
        // Example: clockwise with a duration of 1000 turns from 0 to 360 degrees each second, and
        // counter-clockwise turns from 0 to -360. The pivot at 0.5, 0.5 relative to the view
        // itself spins the image about its own centre.
        int toDegree = clockwise ? 360 : -360;
        RotateAnimation rotateAnimation = new RotateAnimation(0, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // RESTART with an INFINITE count and a linear interpolator makes each turn flow into the
        // next at a steady speed, with no easing at the ends.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        return rotateAnimation;
    }
}
