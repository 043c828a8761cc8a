/*
 * Caches the sniffer script from assets in a static field and injects it with a start call
 * appended. The script must therefore define zteSnifferModule before that call runs.
 */
package com.braranor.sumebrowser.core.impl.js.sniffer;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.utils.AssetsUtil;
import com.braranor.sumebrowser.core.apis.PageController;

public class SnifferScriptLoader {
    private static String script;
    public static void load(Context context, PageController controller) {
        if (TextUtils.isEmpty(script)) {
            script = AssetsUtil.getStringFromAssetsFile(context, "js/ume_sniffer.js");
        }
        controller.injectScript(script + "zteSnifferModule.start();", true);
    }
}
