/*
 * Accepts a context, controller and script, but the empty body means a call changes nothing.
 */
package com.braranor.sumebrowser.core.impl.js.inject;

import android.content.Context;

import com.braranor.sumebrowser.core.apis.PageController;

public class StringInjector {
    public static void inject(final Context context, final PageController controller, final String script) {
    }
}
