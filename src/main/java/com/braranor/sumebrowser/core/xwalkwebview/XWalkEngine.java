package com.braranor.sumebrowser.core.xwalkwebview;

import com.braranor.sumebrowser.core.androidwebview.AndroidWebEngine;

/**
 * Engine type 1. Crosswalk is not shipped and no start selects this type, so its pages are those
 * of the system WebView.
 */
public class XWalkEngine extends AndroidWebEngine {
}
