package com.braranor.sumebrowser.core.apis;

import android.content.Context;

/**
 * An engine makes one PageController per page.
 */
public interface WebEngine {
    /**
     * A page made for an incognito tab saves no history.
     */
    PageController createPageController(Context context, boolean incognito);
}
