package com.braranor.sview.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braranor.sview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListenClipboardServiceTest {

    @Test
    public void copiedUrlShowsATipThatOpensIt() {
        Application application = RuntimeEnvironment.getApplication();
        // startCommand passes no flags and start id 1; the service has to be running before the
        // clip is set so that it sees the change.
        Robolectric.buildService(ListenClipboardService.class).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "www.example.com/page"));

        WindowManager windows = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // The window manager's shadow records the views added to it, so getViews holds the tips
        // currently on screen.
        ShadowWindowManagerImpl tips = Shadow.extract(windows);
        List<View> shown = tips.getViews();
        assertEquals(1, shown.size());
        View tip = shown.get(0);
        TextView text = tip.findViewById(R.id.pop_view_text);
        assertEquals("http://www.example.com/page", text.getText().toString());

        tip.findViewById(R.id.pop_view_content_view).performClick();
        Intent open = shadowOf(application).getNextStartedActivity();
        assertEquals("http://www.example.com/page", open.getDataString());
        assertTrue(tips.getViews().isEmpty());

        // the next copied URL shows again, and goes away by itself after three seconds
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "www.example.org"));
        assertEquals(1, tips.getViews().size());
        // idleFor runs the main-looper tasks due within three seconds, so the tip's own removal
        // must be scheduled no later than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tips.getViews().isEmpty());
    }
}
