/*
 * Hands file downloads to Android's DownloadManager. showDownloadDialog works out a file name and
 * asks the user. Only on confirmation does enqueue build a request that saves the file into
 * downloadDir. openDownloadsPage opens the system list of downloads.
 */
package com.braranor.sumebrowser.downloadprovider.system;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.webkit.URLUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sumebrowser.core.R;

import java.io.File;

/**
 * Downloads go to the system DownloadManager, which shows their progress and lists them on its
 * downloads page.
 */
public class DownloadActions {

    public static void openDownloadsPage(Context context) {
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // The context may not be an Activity, and starting an activity from any other context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UmeLogger.e("no downloads page");
        }
    }

    /**
     * Asks whether to download the file; on yes, saves url into downloadDir under the name the
     * server or the address gives.
     */
    public static void showDownloadDialog(final Activity activity, final String downloadDir, final String url,
                                          final String userAgent, String contentDisposition, final String mimeType,
                                          long contentLength) {
        // The name is worked out once and then used in three places: the dialog text, the saved
        // file's name and the notification title.
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // A positive length adds the formatted size in brackets; a length of zero or below, as for
        // an unknown size, shows the name alone.
        String content = contentLength > 0
                ? fileName + " (" + Formatter.formatFileSize(activity, contentLength) + ")" : fileName;
        new MaterialDialog.Builder(activity)
                .title(R.string.download_dialog_title)
                .content(content)
                .positiveText(R.string.download_dialog_start)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        enqueue(activity, downloadDir, url, userAgent, mimeType, fileName);
                    }
                })
                .show();
    }

    private static void enqueue(Context context, String downloadDir, String url, String userAgent,
                                String mimeType, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The request carries the browser's user agent, so the server sees the same client string
        // as the page that offered the file.
        request.addRequestHeader("User-Agent", userAgent);
        request.setMimeType(mimeType);
        request.setTitle(fileName);
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved as downloadDir/fileName, the same name the dialog showed.
        request.setDestinationUri(Uri.fromFile(new File(downloadDir, fileName)));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
