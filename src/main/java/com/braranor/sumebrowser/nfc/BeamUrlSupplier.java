/*
 * Supplies the URL to share over NFC Beam, or null when nothing can be shared.
 */
package com.braranor.sumebrowser.nfc;

/**
 * An interface used for supplying an NFC-eligible URL.
 */
public interface BeamUrlSupplier {
    /**
     * NfcBeamCallback treats a null return as the overlay-active error and a non-http(s) URL as
     * the bad-URL error.
     */
    String getUrl();
}
