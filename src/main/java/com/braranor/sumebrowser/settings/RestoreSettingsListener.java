/*
 * A single callback that the host activity implements and the settings pages call.
 */
package com.braranor.sumebrowser.settings;

/**
 * Implemented by the activity hosting the settings pages: told after the advanced page restored
 * the default settings, so the other pages show them.
 */
public interface RestoreSettingsListener {
    void onRestoreSettings();
}
