/*
 * Passes the received context and intent on to ListenClipboardService.startForWakeLock, using the
 * support library's wakeful receiver base class.
 */
package com.braranor.sview.clipboard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * <p/>
 * 接收开机启动广播的监听器
 */

public class BootCompletedReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ListenClipboardService.startForWakeLock(context,intent);
    }
}
