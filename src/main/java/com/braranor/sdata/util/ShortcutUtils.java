/*
 * Pins a home-screen shortcut whose intent views an address in a given package. It uses
 * ShortcutManager on Android 8 and later, and the launcher install broadcast before that.
 * isShortCutExist checks only pinned shortcuts, by label, so callers can skip a second request on
 * newer systems.
 */
package com.braranor.sdata.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

/**
 * Puts shortcuts that open an address on the launcher's home screen.
 */
public class ShortcutUtils {

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Launchers before Android 8 cannot be asked; there the install request itself refuses
     * duplicates, so this returns false.
     */
    public static boolean isShortCutExist(Context context, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
                // Matches on the visible label alone, so two different addresses saved under one
                // title count as the same shortcut.
                if (title != null && title.contentEquals(info.getShortLabel())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The shortcut opens url in the app of packageName.
     */
    public static void addShortcutScreen(Context context, String packageName, String title,
                                         String url, Bitmap icon) {
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        shortcutIntent.setPackage(packageName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // The title doubles as the shortcut id, so two shortcuts with the same title share one
            // id.
            ShortcutInfo info = new ShortcutInfo.Builder(context, title)
                    .setShortLabel(title)
                    .setIcon(Icon.createWithBitmap(icon))
                    .setIntent(shortcutIntent)
                    .build();
            // requestPinShortcut only asks; the launcher may show a confirmation, and no callback
            // is registered, so the outcome is not reported back.
            shortcutManager.requestPinShortcut(info, null);
        } else {
            Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // Asks the launcher not to add a second shortcut with the same name.
            intent.putExtra("duplicate", false);
            context.sendBroadcast(intent);
        }
    }
}
