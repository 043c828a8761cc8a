/*
 * Plays the engine's part by calling a tab's WebView download listener, and checks both download
 * paths. A plain file first shows a confirmation dialog naming it and is enqueued with
 * DownloadManager only when its positive button is pressed. Video and audio show a
 * play-or-download chooser instead. The shadow download manager counts requests over the whole
 * test, so the expected counts build on each other: 0 before confirming, 1 after the file, and 2
 * after the audio.
 */
package com.braranor.sumebrowser.downloadprovider.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.R;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadActionsTest {

    @Test
    public void pageDownloadAsksThenEnqueuesAndMediaOffersPlayOrDownload() {
        CoreTestSupport.startCore();
        Tab tab = CoreTestSupport.startActivity().getModel(false)
                .openUrl("http://example.com/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        // The tab registers this listener on its WebView; the shadow hands it back so the test can
        // call it as the engine would.
        DownloadListener listener = shadowOf(CoreTestSupport.webViewOf(tab)).getDownloadListener();
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        // The arguments are url, user agent, no content-disposition, mime type and a length of
        // 2048. With no content-disposition, the expected name matches the last segment of the
        // url.
        listener.onDownloadStart("http://example.com/files/report.pdf", "TestAgent", null, "application/pdf", 2048);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("report.pdf ("));
        // Nothing is enqueued until the dialog is confirmed.
        assertEquals(0, downloads.getRequestCount());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals("http://example.com/files/report.pdf", shadowOf(request).getUri().toString());
        // The file goes under the Download folder, keeping the name shown in the dialog.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/report.pdf"));

        // Video and audio: play or download
        listener.onDownloadStart("http://example.com/clip.mp4", "TestAgent", null, "video/mp4", 0);
        // A video type opens the chooser dialog rather than the confirmation; its custom view
        // holds the play and download choices.
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        choice.getCustomView().findViewById(R.id.video_play).performClick();
        // Play starts a VIEW intent with the generic video type, not the exact mp4 type.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());

        // Audio uses the same chooser layout. Download there opens the confirmation dialog, and
        // only its positive button enqueues.
        listener.onDownloadStart("http://example.com/song.mp3", "TestAgent", null, "audio/mpeg", 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.video_download).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Two requests in all, the newest being the audio url.
        assertEquals(2, downloads.getRequestCount());
        assertEquals("http://example.com/song.mp3",
                shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());
    }
}
