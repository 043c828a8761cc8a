/*
 * Engine-neutral browser-chrome callbacks, fed by AndroidPageController from the platform
 * WebChromeClient.
 */
package com.braranor.sumebrowser.core.apis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Title, icon and progress events of a PageController.
 */
public interface WebChromeClient {
    void onTitleChanged(String title);

    void onReceivedIcon(Bitmap icon);

    /**
     * newProgress is a percentage from 0 to 100.
     */
    void onProgressChanged(int newProgress);

    /**
     * The page asks for files: intent picks them, callback gets them (or null).
     */
    boolean onShowFileChooser(ValueCallback<Uri[]> callback, Intent intent);
}
