/*
 * A UserDataCleaner whose clear methods all have empty bodies, so a call through it leaves
 * history, cache, permissions, passwords, form data and HTTP auth data as they are.
 */
package com.braranor.sumebrowser.core.xwalkwebview;

import com.braranor.sumebrowser.core.apis.UserDataCleaner;

/**
 * Engine type 1 (Crosswalk, not shipped; no start selects it). It is made without a context, so it
 * reaches no stored data and clears nothing.
 */
public class XWalkViewFactory implements UserDataCleaner {
    @Override
    public void clearHistory() {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void clearGeolocationPermissions() {
    }

    @Override
    public void clearPasswords() {
    }

    @Override
    public void clearFormData() {
    }

    @Override
    public void clearHttpAuthData() {
    }
}
