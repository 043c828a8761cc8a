/*
 * An AndroidWebView subclass that adds only a no-argument constructor, which passes null to the
 * superclass constructor.
 */
package com.braranor.sumebrowser.core.xwalkwebview;

import com.braranor.sumebrowser.core.androidwebview.AndroidWebView;

/**
 * Engine type 1 (Crosswalk, not shipped; no start selects it). Its pages are system WebViews, so
 * it clears their cookies.
 */
public class XWalkWebView extends AndroidWebView {
    public XWalkWebView() {
        super(null);
    }
}
