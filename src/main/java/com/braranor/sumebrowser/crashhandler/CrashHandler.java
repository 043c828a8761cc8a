/*
 * Installs a process-wide handler for uncaught exceptions and chains it to the previous one. init
 * stores the context, remembers the old default handler and puts the single instance in its place.
 * On each crash the handler logs the thread name, app version and device, then passes the
 * exception to that earlier handler. init must run first, or the context and the chained handler
 * stay unset.
 */
package com.braranor.sumebrowser.crashhandler;

import android.content.Context;
import android.os.Build;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.PkgUtils;

/**
 * Catches the exceptions no thread handles: logs them with the app version and the device, then
 * hands them on to the handler set before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private Context mContext;
    /**
     * The default handler found at init; if it was null, a crash is only logged.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Creates the single instance on first use; the method is synchronized, so two threads cannot
     * each create one.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // A second init must not make this handler its own successor.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        UmeLogger.e("CrashHandler", "crash in thread " + thread.getName() + ", version "
                + PkgUtils.getVersionName(mContext) + ", device " + Build.MODEL + " " + Build.VERSION.RELEASE, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
