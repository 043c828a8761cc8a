/*
 * Shows the content string in a floating window at the top of the screen. Tapping the content view
 * dismisses the window and opens the content with BrowserUtils.openUrl. A touch outside that view
 * also dismisses it, as does a message posted three seconds after the window is added. show()
 * inflates a new layout on each call and first removes any window still attached. The Handler
 * turns the delayed message into dismiss() unless a click came first. dismiss() removes the
 * window, calls the optional ViewDismissHandler and clears the touch and click listeners.
 */
package com.braranor.sview.clipboard;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.sview.R;

/**
 * <p/>
 * 悬浮窗控制类
 */
public class TipViewController implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    //窗口管理器
    private WindowManager windowManager;
    private FrameLayout tipLayout;
    private String content;
    /**
     * Set by onClick and reset by show(), this stops the timed dismiss from acting after a tap.
     */
    private boolean clicked = false;
    private TextView textView;
    /**
     * Its value 0 matches the only case the handler acts on.
     */
    private static int dismissMessage = 0;
    private boolean shown = false;
    private ViewDismissHandler dismissHandler;
    private View contentView;

    public TipViewController(Context context, String content) {
        this.context = context;
        this.content = content;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 更新悬浮窗显示
     */
    public void updateContent(String newText) {
        content = newText;
        // textView exists only after show() has run at least once.
        textView.setText(content);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller, so
     * that thread needs a Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (clicked) {//点击之后不处理
                return;
            }
            switch (msg.what) {
                case 0:
                    dismiss();
                    break;
            }
        }
    };

    public void show() {
        clicked = false;
        try {
            // Removing the earlier window keeps repeated show() calls from stacking overlays, and
            // clearing shown lets the addView below run again.
            if (shown && windowManager != null && tipLayout != null
                    && tipLayout.getParent() != null) {
                windowManager.removeView(tipLayout);
                shown = false;
            }
        } catch (Exception e) {
            UmeLogger.i("error = %s", e.getMessage());
        }

        View view = View.inflate(context, R.layout.pop_view, null);
        FrameLayout contentLayout = (FrameLayout) view;
        textView = contentLayout.findViewById(R.id.pop_view_text);
        textView.setText(content);

        tipLayout = contentLayout;
        contentView = contentLayout.findViewById(R.id.pop_view_content_view);
        contentView.setOnClickListener(this);
        tipLayout.setOnTouchListener(this);
        int windowType;
        // From API 19 (KitKat) on, the window is a toast-type window; on earlier versions it is a
        // phone-type window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // The window spans the full width and wraps the content's height. Flags 0 leaves it
        // focusable and touchable.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                windowType,
                0,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP;
        // With top gravity, y moves the window 10 pixels down from the top edge.
        layoutParams.y = 10;
        layoutParams.windowAnimations = R.style.pop_anim;

        if (!shown) {
            windowManager.addView(tipLayout, layoutParams);
            shown = true;
            // The window is dismissed 3000 ms after it is added.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = dismissMessage;
                    handler.sendMessage(message);
                }
            }, 3 * 1000);
        }
    }

    private void dismiss() {
        // The parent check makes a second call skip removeView, but the dismiss handler is still
        // called on every call.
        if (windowManager != null && tipLayout != null && tipLayout.getParent() != null) {
            windowManager.removeView(tipLayout);
            shown = false;
        }
        if (dismissHandler != null) {
            dismissHandler.onViewDismiss();
        }
        // This needs contentView and tipLayout, so dismiss() may run only after show().
        contentView.setOnClickListener(null);
        tipLayout.setOnTouchListener(null);
    }

    @Override
    public void onClick(View v) {
        clicked = true;
        dismiss();
        // The window closes before the content is opened.
        BrowserUtils.openUrl(context, content, false);
    }

    /**
     * 点击非悬浮窗区域关闭悬浮窗
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = new Rect();
        contentView.getGlobalVisibleRect(rect);
        // A touch point outside the content view's visible rectangle closes the window. Returning
        // false leaves the event unconsumed.
        if (!rect.contains(x, y)) {
            dismiss();
        }
        return false;
    }

    /**
     * dismiss() calls this after the window has been removed.
     */
    public interface ViewDismissHandler {
        void onViewDismiss();
    }

    public void setViewDismissHandler(ViewDismissHandler dismissHandler) {
        this.dismissHandler = dismissHandler;
    }

    public String getContent() {
        return content;
    }

    /**
     * Unlike updateContent, this does not change the shown text. It only affects the next show()
     * or click.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
