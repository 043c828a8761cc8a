/*
 * Checks that the crash handler, once installed, becomes the process-wide default
 * uncaught-exception handler, logs a crash and then passes the same throwable on to whichever
 * handler was the default before it. A recording handler is installed first so that hand-off can
 * be seen. The handler is initialised twice, and the count of exactly one hand-off shows that a
 * repeated init still chains only once. The runner's own handler is put back at the end so later
 * tests are unaffected.
 */
package com.braranor.sumebrowser.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.braranor.commontools.logger.UmeLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsLoggedThenHandedToTheHandlerBefore() {
        // Kept so the finally block can restore it whatever the assertions do.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // Final because the anonymous handler below captures it; each throwable passed on lands
        // here.
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            // The logger is set up before the handler so that the handler's log output can be read
            // from ShadowLog below.
            UmeLogger.init();
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            // A second init must not chain the handler to itself; the single entry asserted in
            // handedOn below relies on this.
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

            IllegalStateException crash = new IllegalStateException("boom");
            // Called directly on the current thread rather than by throwing, so the test thread
            // survives the crash.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, handedOn.size());
            assertSame(crash, handedOn.get(0));
            // The newest log entry must carry the very throwable that was handed on.
            ShadowLog.LogItem last = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
            assertSame(crash, last.throwable);
        } finally {
            // Restored even when an assertion fails, so no later test runs with the crash handler
            // installed.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
