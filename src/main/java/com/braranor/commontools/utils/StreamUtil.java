/*
 * A single close helper for try/finally blocks, so that a null stream or a failed close never
 * throws out of a finally.
 */
package com.braranor.commontools.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

    /**
     * Closes the stream, sink or source; null is ignored and a failure to close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
