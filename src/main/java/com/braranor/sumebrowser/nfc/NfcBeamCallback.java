/*
 * Builds the NFC Beam message from the supplier's URL and tracks error feedback. On a Beam event,
 * createNdefMessage asks the supplier for the URL on the main thread and waits up to two seconds.
 * A valid http or https URL becomes a single URI record; otherwise an error resource id is passed
 * to scheduleBeamFeedback. Before API 16 that feedback is held in pendingCallback until
 * onNdefPushComplete posts it. From API 16 on, it runs on the main thread straight away.
 */
package com.braranor.sumebrowser.nfc;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter.CreateNdefMessageCallback;
import android.nfc.NfcAdapter.OnNdefPushCompleteCallback;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sumebrowser.global.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Callback for an NFC Beam event.
 * <p/>
 * This callback consists of two parts:
 * 1. Generate the outgoing payload.
 * 2. Schedule feedback on failure.
 */

class NfcBeamCallback implements CreateNdefMessageCallback, OnNdefPushCompleteCallback {
    /**
     * Evaluated once when the class loads, and decides whether feedback is deferred to push
     * completion.
     */
    private static final boolean isPreApi16 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;

    private final Activity activity;
    private final BeamUrlSupplier urlSupplier;
    /**
     * Written by createNdefMessage and read by onNdefPushComplete, which may run on different
     * threads, with no synchronisation.
     */
    private Runnable pendingCallback;

    NfcBeamCallback(Activity activity, BeamUrlSupplier urlSupplier) {
        this.activity = activity;
        this.urlSupplier = urlSupplier;
    }

    /**
     * Implements {@link CreateNdefMessageCallback}. This is called whenever this device is in range with another device with NFC.
     * This may be invoked on any thread.
     */
    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        // Get the URL on the main thread
        BeamPayload beamPayload = new BeamPayload(R.string.nfc_beam_error_bad_url);
        // The bad-URL payload stays in place when the wait times out, fails or is interrupted, so
        // those cases report as a bad URL.
        try {
            // Blocks this thread for at most 2000 ms waiting for the main-thread result.
            beamPayload = HandlerUtils.runOnMainThread(new Callable<BeamPayload>() {
                @Override
                public BeamPayload call() {
                    String url = urlSupplier.getUrl();
                    if (url == null) {
                        return new BeamPayload(R.string.nfc_beam_error_overlay_active);
                    }
                    if (!isHttpUrl(url)) {
                        return new BeamPayload(R.string.nfc_beam_error_bad_url);
                    }
                    return new BeamPayload(url);
                }
            }).get(2000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException | ExecutionException | InterruptedException ignored) {
        }

        // Encode the message or schedule it to notify the user.
        NdefMessage message = null;
        if (beamPayload.errorResId != null) {
            scheduleBeamFeedback(beamPayload.errorResId);
        } else {
            // A successful payload drops any feedback left over from an earlier failed attempt.
            pendingCallback = null;

            ArrayList<NdefRecord> records = new ArrayList<>();
            // The message always holds exactly one URI record.
            records.add(NdefRecord.createUri(beamPayload.url));

            message = new NdefMessage(records.toArray(new NdefRecord[records.size()]));
        }
        return message;
    }

    /**
     * The errorStringId argument is not used by the runnable built here.
     */
    private void scheduleBeamFeedback(int errorStringId) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                // no feedback is shown
            }
        };
        // Before API 16 the runnable is stored and only runs if a push later completes; a later
        // failure overwrites it.
        if (isPreApi16) {
            // run later from onNdefPushComplete
            pendingCallback = callback;
        } else {
            HandlerUtils.runOnMainThread(callback);
        }
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {
        // Run the pending feedback on the main thread after a short delay.
        if (pendingCallback != null) {
            // Posted 400 ms later on the main looper, then cleared so it runs at most once.
            new Handler(Looper.getMainLooper()).postDelayed(pendingCallback, 400);
            pendingCallback = null;
        }
    }

    /**
     * Simple class for packaging a Beam message.
     */
    private static class BeamPayload {
        /**
         * Exactly one of errorResId and url is non-null; createNdefMessage tests errorResId to
         * tell the two kinds apart.
         */
        BeamPayload(Integer errorId) {
            assert errorId != null;
            this.errorResId = errorId;
            this.url = null;
        }

        BeamPayload(String url) {
            assert url != null;
            this.url = url;
            this.errorResId = null;
        }

        public final Integer errorResId;
        public final String url;
    }

    /**
     * Tests if the given string represents a valid HTTP URL that is suitable for sending through
     * NFC Beam.
     */
    private static boolean isHttpUrl(String url) {
        // Empty or null strings and strings java.net.URL cannot parse return false.
        if (!TextUtils.isEmpty(url)) {
            try {
                String protocol = new URL(url).getProtocol();

                // matches needs the whole protocol to be http or https, so "ftp" or "httpx" fail.
                if (protocol.matches("http|https")) return true;

            } catch (MalformedURLException ignored) {
            }
        }
        return false;
    }
}
