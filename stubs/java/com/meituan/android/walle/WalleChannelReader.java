// Stands in for Walle's channel reader (com.meituan.android.walle:library), which reads the
// channel written into the APK's signing block. No channel is written into an APK here, so it
// returns null.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        // Null even for an APK that holds a channel, which Walle's reader would return.
        return null;
    }
}
