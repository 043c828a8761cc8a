/*
 * Reads the autofill script from assets on the first call and keeps it in a static field, then
 * injects it into the given page on every call.
 */
package com.braranor.sumebrowser.core.impl.js.autofill;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.sumebrowser.core.apis.PageController;

public class AutofillScriptLoader {
    private static String script;
    public static void load(Context context, PageController controller) {
        // The asset is read again whenever the cached text is null or empty.
        if (TextUtils.isEmpty(script)) {
            script = AssetsUtil.getStringFromAssetsFile(context, "js/autofillpassword.dat");
        }
        controller.injectScript(script, true);
    }
}
