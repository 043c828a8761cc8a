/*
 * Shows a list dialog for one long press and turns the chosen row into a callback call. The
 * request's type picks both the item array and how a row's position is read, and nothing is kept
 * once the dialog is shown.
 */
package com.braranor.sumebrowser.core.impl.contextmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.core.R;

/**
 * One long press: the context menu of the link or image, whose choice goes to the callback.
 */
public class DownloadTask {
    private final Activity activity;
    private final DownloadRequest request;
    private final DownloadCallback callback;

    public DownloadTask(Activity activity, DownloadRequest request, DownloadCallback callback) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    /**
     * A link offers "open in new tab" and "download", an image "download". The menu is a dialog
     * titled with the address, so the host view and the size limits are not needed.
     */
    public void start(View host, int maxWidth, int maxHeight) {
        String url = request.getDownloadUrl();
        // An empty or null address shows no dialog, so the callback is never called for this
        // press.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(url)
                .items(request.isLink() ? R.array.contextmenu_link_items : R.array.contextmenu_image_items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Row 0 of a link menu opens a new tab; every other row, and every row of
                        // an image menu, downloads. The order of the item arrays has to match
                        // this.
                        if (request.isLink() && position == 0) {
                            callback.onOpenInNewTab(request);
                        } else {
                            callback.onDownload(request);
                        }
                    }
                })
                .show();
    }
}
