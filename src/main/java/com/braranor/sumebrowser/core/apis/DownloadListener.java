/*
 * Told when a response should be downloaded instead of displayed, with its headers' details.
 */
package com.braranor.sumebrowser.core.apis;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
