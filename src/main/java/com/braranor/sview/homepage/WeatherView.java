/*
 * Inflates the weather header layout and passes touches on its three-dot menu button to a listener
 * set from outside. When no listener is set, touches go to the button's default handling.
 */
package com.braranor.sview.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.braranor.sview.R;
import com.braranor.sview.ui.TintedImageButton;

public class WeatherView extends LinearLayout {
    private final TintedImageButton menuButton;

    private OnMenuTouchListener menuTouchListener;

    /**
     * The listener's return value is returned from the button's own touch listener, so returning
     * true consumes the touch.
     */
    public interface OnMenuTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_weather, this);

        menuButton = findViewById(R.id.menu_button);
        menuButton.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (menuTouchListener != null) {
                    return menuTouchListener.onTouch(view, event);
                }
                // Returning false lets the button handle the touch itself.
                return false;
            }
        });
    }

    public void setOnMenuTouchListener(OnMenuTouchListener listener) {
        menuTouchListener = listener;
    }

    public void updateMode(boolean incognito) {
        // Switches the menu icon to the light variant in incognito mode.
        menuButton.setImageResource(incognito ? R.mipmap.icon_menu_three_dots_light : R.mipmap.icon_homepage_menu_three_dots);
    }
}
