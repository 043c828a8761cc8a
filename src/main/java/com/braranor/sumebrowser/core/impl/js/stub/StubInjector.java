/*
 * Takes a context, controller and reset flag, but the empty body makes any call have no effect.
 */
package com.braranor.sumebrowser.core.impl.js.stub;

import android.content.Context;

import com.braranor.sumebrowser.core.apis.PageController;

public class StubInjector {
    public static void inject(final Context context, final PageController controller, final boolean reset) {
    }
}
