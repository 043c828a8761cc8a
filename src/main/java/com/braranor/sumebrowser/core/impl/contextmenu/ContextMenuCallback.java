/*
 * The tab is null and webView is not kept, so only onDownload, which uses the activity and
 * settings, has what it needs.
 */
package com.braranor.sumebrowser.core.impl.contextmenu;

import android.app.Activity;

import com.braranor.sumebrowser.core.impl.KWebView;

/**
 * The DownloadCallback of a KWebView, which belongs to no tab: a KWebView shows only the image
 * menu, so only downloads come here.
 */
public class ContextMenuCallback extends DownloadCallback {
    public ContextMenuCallback(Activity activity, KWebView webView) {
        super(null, activity);
    }
}
