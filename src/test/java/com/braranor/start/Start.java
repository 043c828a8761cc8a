package com.braranor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.StandInServer;

/**
 * The program's start, with Robolectric doing the host's part: the stand-in server starts, the
 * application is created from the manifest, the launcher activity starts with its launcher intent
 * (or a VIEW intent for -Dstart.url), the permissions it asks for are granted, each activity it
 * starts is followed, and the screen is shown:
 * the visible views are printed and a PNG is saved (-Dstart.png, default target/screen.png).
 * Run by README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the real address is read back from the server.
        StandInServer server = StandInServer.start(0);
        // The server's address is published as a system property under the key sume.server.
        System.setProperty("sume.server", server.getUrl());
        try {
            Application application = RuntimeEnvironment.getApplication();
            // With no start.url given, the empty default selects the launcher intent.
            String url = System.getProperty("start.url", "");
            Intent intent;
            if (url.isEmpty()) {
                intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            } else {
                // Naming the package limits resolution to this app's own activities.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(application.getPackageName());
            }
            Activity activity = null;
            while (intent != null) {
                // Implicit intents are resolved through the package manager and made explicit;
                // explicit ones are used as they are.
                if (intent.getComponent() == null) {
                    ResolveInfo info = application.getPackageManager().resolveActivity(intent, 0);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
                System.out.println("start: " + intent);
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives the activity through create, start and resume and makes it visible.
                activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null) {
                    // The host's permission screen (the last activity started) answers: the user grants all.
                    shadowOf(activity).getNextStartedActivity();
                    shadowOf(application).grantPermissions(request.requestedPermissions);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[request.requestedPermissions.length]);
                    settle();
                }
                // Starts made by the activity are checked first; only when there are none are
                // starts made through the application context followed.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(application).getNextStartedActivity();
                }
            }
            // The decor view is measured and laid out at a fixed 480 by 800 pixels, so the
            // printout and the bitmap share one size; drawing without a layout would give an empty
            // image.
            View screen = activity.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            System.out.println("screen of " + activity.getClass().getName() + ":");
            print(screen, "");
            // A dialog has its own window, outside the activity's decor view, so it is printed
            // separately; the saved image shows only the activity's screen.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog over it:");
                print(dialog.getWindow().getDecorView(), "");
            }
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String png = System.getProperty("start.png", "target/screen.png");
            // try-with-resources closes the file even if compressing fails; PNG is lossless, so
            // the quality argument of 100 has no effect.
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png);
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper and the app's background work run for a while, as time passes on a device. */
    private static void settle() throws InterruptedException {
        // Twenty rounds advance the main looper by 5 seconds of simulated time in all, while about
        // one second of real sleep gives background threads time to post their results.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /**
     * Prints the view tree depth first, two spaces deeper per level, with each view's class, id
     * name and any text.
     */
    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Views with no entry in the resources make the lookup throw, so the numeric id is
            // printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Text is printed only when it is not empty, so empty text views show just their class and
        // id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
