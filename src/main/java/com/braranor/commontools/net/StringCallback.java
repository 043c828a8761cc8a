/*
 * Result callback for getForString, called once per request on the main thread; onSuccess gets the
 * body of a 2xx reply.
 */
package com.braranor.commontools.net;

/**
 * Result of {@link HttpRequest#getForString}, delivered on the main thread.
 */
public interface StringCallback {
    void onSuccess(String body);

    /**
     * statusCode is the HTTP status, or -1 when no response came.
     */
    void onFailure(int statusCode, String error);
}
