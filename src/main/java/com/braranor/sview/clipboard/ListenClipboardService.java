/*
 * A long-lived service that subscribes to a ClipboardManagerImpl11 watcher when it is created and
 * drops the subscription in onDestroy. Each reported copy goes to showContent, which shows it
 * through a single reused TipViewController. The service starts either plainly or from a wakeful
 * receiver. In the wakeful case an extra marks that the receiver's wake lock must be released once
 * onStartCommand runs.
 */
package com.braranor.sview.clipboard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * <p/>
 * Clipboard watcher service: shows a tip over the screen for each copied URL; a tap on the tip
 * opens it.
 */
public class ListenClipboardService extends Service {
    /**
     * Set on the intent when the service is started while BootCompletedReceiver holds a wake lock.
     */
    private static final String KEY_FOR_WAKE_LOCK = "key_for_weak_lock";

    private ClipboardManagerCompat mClipboardWatcher;
    private TipViewController mTipViewController;

    private ClipboardManagerCompat.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener =
            new ClipboardManagerCompat.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged(String content) {
                    showContent(content);
                }
            };

    public static void start(Context context) {
        Intent serviceIntent = new Intent(context, ListenClipboardService.class);
        context.startService(serviceIntent);
    }

    /**
     * The receiver's wake lock is released in onStartCommand.
     */
    public static void startForWakeLock(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, ListenClipboardService.class);
        serviceIntent.putExtra(KEY_FOR_WAKE_LOCK, true);
        // startWakefulService takes a wake lock that stays held until completeWakefulIntent is
        // called with this same intent, which is why the marker extra is needed.
        WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mClipboardWatcher = new ClipboardManagerImpl11(this);
        mClipboardWatcher.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service, so the null check covers
        // that case. Without this release, a wakeful start would keep the device awake.
        if (intent != null && intent.getBooleanExtra(KEY_FOR_WAKE_LOCK, false)) {
            BootCompletedReceiver.completeWakefulIntent(intent);
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mClipboardWatcher.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One tip is kept for the service's life; show() replaces a tip still on screen.
     */
    private void showContent(String content) {
        if (mTipViewController == null) {
            // The tip is built with the application context, so it is not bound to this service's
            // own context.
            mTipViewController = new TipViewController(getApplication(), content);
        } else {
            mTipViewController.setContent(content);
        }
        mTipViewController.show();
    }
}
