/*
 * Attaches one NfcBeamCallback to an Activity as both its NDEF message source and its
 * push-complete listener. Registration happens only when the device has an NFC adapter and the NFC
 * permission is granted, and it is attempted once.
 */
package com.braranor.sumebrowser.nfc;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Process;

import com.braranor.commontools.logger.UmeLogger;

/**
 * Static registrar for attaching an NFC "Beam" callback to the Activity.
 */
public final class NfcBeamRegistrar {

    /**
     * Registers a callback to use for incoming NFC connections.
     *
     * @param activity    Activity to register the callback on.
     * @param urlSupplier The supplier of the URL of the web page to use.
     */
    public static void registerBeam(Activity activity, BeamUrlSupplier urlSupplier) {
        // A null adapter means NFC is unavailable, and registration is skipped silently.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);

        // First, determine if beaming is possible or not.
        // If the adapter is null, the device does not support NFC.
        if (adapter == null) {
            return;
        }

        // Second, determine if we have the NFC permission.
        int res = activity.checkPermission(Manifest.permission.NFC, Process.myPid(), Process.myUid());
        if (res == PackageManager.PERMISSION_DENIED) {
            return;
        }

        // Third, register the callback.
        try {
            // The same instance serves both callbacks, which lets pendingCallback carry feedback
            // from message creation to push completion.
            NfcBeamCallback callback = new NfcBeamCallback(activity, urlSupplier);
            adapter.setNdefPushMessageCallback(callback, activity);
            adapter.setOnNdefPushCompleteCallback(callback, activity);
        } catch (IllegalStateException e) {
            UmeLogger.e("NFC registration failure. Can't retry, giving up.");
        }
    }
}
