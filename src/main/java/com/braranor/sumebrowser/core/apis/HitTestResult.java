/*
 * Immutable, engine-neutral copy of what a touch hit, built by page controllers from the engine's
 * own result.
 */
package com.braranor.sumebrowser.core.apis;

/**
 * What a long press hit. The types are those of android.webkit.WebView.HitTestResult: 0 unknown,
 * 1 anchor, 2 phone, 5 image, 7 link, 8 image link, 9 edit text.
 */
public class HitTestResult {
    private final int type;
    /**
     * The engine's detail for the hit, such as a link or image url, copied unchanged.
     */
    private final String extra;

    public HitTestResult(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
