package com.braranor.sumebrowser.core.impl.contextmenu;

import android.app.Activity;
import android.view.View;

/**
 * One long-press download.
 */
public class DownloadTask {
    private final DownloadRequest request;
    private final DownloadCallback callback;

    public DownloadTask(Activity activity, DownloadRequest request, DownloadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Starts the download at once; the host view and the size limits are for a menu this
     * browser does not show.
     */
    public void start(View host, int maxWidth, int maxHeight) {
        callback.onDownload(request);
    }
}
