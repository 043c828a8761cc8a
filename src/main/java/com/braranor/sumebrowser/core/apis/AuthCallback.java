/*
 * Engine-neutral form of an HTTP authentication challenge; exactly one of proceed or cancel
 * answers it.
 */
package com.braranor.sumebrowser.core.apis;

/**
 * A pending HTTP authentication request.
 */
public interface AuthCallback {
    String getHost();

    String getRealm();

    void proceed(String username, String password);

    void cancel();
}
