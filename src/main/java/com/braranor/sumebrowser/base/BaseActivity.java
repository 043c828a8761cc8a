/*
 * Base Activity that inflates the layout named by a subclass during onCreate and keeps the
 * application context for later use. It also carries status-bar helpers for translucency, tinting
 * and fullscreen mode, and clears input-method references once the activity is destroyed.
 */
package com.braranor.sumebrowser.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.braranor.commontools.systembartint.SystemBarTintManager;
import com.braranor.commontools.utils.InputMethodUtil;
import com.braranor.sumebrowser.global.R;

/**
 * An abstract root Activity for common business.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the application context rather than the Activity, so it can outlive this instance; it
     * is set only after the layout is inflated.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId runs from inside onCreate, before any subclass onCreate body that follows
        // the super call, so it must not depend on fields that body sets.
        super.setContentView(getLayoutResId());
        mContext = this.getApplicationContext();
    }

    /**
     * Subclasses may override this to choose a different status bar color resource.
     */
    public int getStatusBarColorRes() {
        return R.color.colorPrimary;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the input-method references to this activity are cleared
        // once the activity is torn down.
        InputMethodUtil.fixInputMethodManagerLeak(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Does nothing below KitKat; above it, the status bar is made translucent first so the tint
     * view can be drawn behind it.
     */
    private void initStatusBar(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorRes);
        }
    }

    /**
     * Translucency and tint status bar.
     */
    private void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Setting ORs the flag in and clearing ANDs with its complement, so other window flags
            // are preserved.
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            // Attribute changes take effect only once written back to the window.
            win.setAttributes(winParams);
        }
    }

    /**
     * 设置当前Window的全屏模式
     */
    private void hideStatusBar(boolean enable) {
        // FLAG_LAYOUT_NO_LIMITS is added on enable, while the disable branch clears only
        // FLAG_FULLSCREEN.
        if (enable) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
        }
    }

    public abstract int getLayoutResId();
}
