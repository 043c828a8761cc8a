/*
 * Declares the contract shared by the card and news ad configs. It also holds the AUTO_REFRESH
 * cache key and a per-thread SimpleDateFormat, since that class is not thread-safe, which both
 * configs use for the show and close timestamps they store.
 */
package com.braranor.sdata.ad;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public interface ADConfigInterface {
    String AUTO_REFRESH = "auto_refresh";

    boolean adShow(Context context);

    Type getADType(Context context);

    int getADSource(Context context);

    void onCloseEvent(Context context);

    void onShowEvent(Context context);

    ThreadLocal<SimpleDateFormat> mDateLocal = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss", Locale.getDefault());
        }
    };
}
