/*
 * Routes a web download by MIME type. Types starting with "video" or "audio" open a choice dialog
 * that either plays the URL in another app or opens the download dialog. Every other type goes
 * straight to the download dialog.
 */
package com.braranor.sumebrowser.core.impl.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.R;
import com.braranor.sumebrowser.downloadprovider.system.DownloadActions;

public class VideoDownloadHelper {
    public static void download(Activity activity, final String downloadPath, final String url, final String userAgent,
                                final String contentDisposition,
                                final String mimeType, final long contentLength) {
        // For example, "video/mp4" and "audio/mpeg" get the choice dialog, while
        // "application/pdf", an empty type or null skip it.
        if (isMediaUrl(mimeType)) {
            showChoiceDialog(activity, downloadPath, url, userAgent, contentDisposition, mimeType, contentLength);
        } else {
            // This path reads the download folder from settings again, not the downloadPath argument.
            DownloadActions.showDownloadDialog(activity, BrowserCore.getInstance().getSettingsModel().getDownloadPath(),
                    url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    private static boolean isMediaUrl(String mimeType) {
        // isEmpty covers both null and "", so startsWith is never called on null. The check is a
        // plain prefix test on the whole string.
        return !TextUtils.isEmpty(mimeType)
                && (mimeType.startsWith("video")
                || mimeType.startsWith("audio"));
    }

    private static void showChoiceDialog(final Activity activity, final String downloadPath, final String url,
                                         final String userAgent, final String contentDisposition,
                                         final String mimeType, final long contentLength) {
        final MaterialDialog dlg = new MaterialDialog
                .Builder(activity)
                .title(R.string.web_download_titile)
                .titleGravity(GravityEnum.CENTER)
                .customView(R.layout.dlg_download_choice, false)
                .negativeText(R.string.cancel)
                .build();
        // The play and download views come from dlg_download_choice, so both ids must exist in
        // that layout, or findViewById returns null and setting the listener fails.
        View view = dlg.getCustomView();
        final TextView playButton = (TextView) view.findViewById(R.id.video_play);
        final TextView downloadButton = (TextView) view.findViewById(R.id.video_download);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both views and tells them apart by identity. A click from
                // any other view does nothing.
                if (v == playButton) {
                    playMedia(activity, url, mimeType);
                    // The choice dialog closes even when no app could play the media, because
                    // playMedia only logs that failure.
                    dlg.dismiss();
                } else if (v == downloadButton) {
                    DownloadActions.showDownloadDialog(activity, downloadPath,
                            url, userAgent, contentDisposition, mimeType, contentLength);
                    dlg.dismiss();
                }
            }
        };
        playButton.setOnClickListener(listener);
        downloadButton.setOnClickListener(listener);
        dlg.show();
    }

    private static void playMedia(Context context, String url, String mimeType) {
        String type = "video/*";
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("audio")) {
            type = "audio/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
}
