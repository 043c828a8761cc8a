/*
 * A base for clipboard watchers, built around one listener list that every access locks. Adding
 * and removing a listener lock the list. Notifying copies the list under the lock, then calls each
 * listener outside it with the text a subclass reports. Reading the current clip is left to
 * subclasses through getText.
 */
package com.braranor.sview.clipboard;

import java.util.ArrayList;

/**
 * Keeps the listeners told about copied URLs. Subclasses watch the system clipboard and call
 * notifyPrimaryClipChanged with the text to report.
 */
public abstract class ClipboardManagerCompat {

    /**
     * Subclasses lock on this list while they register or drop their system callback.
     */
    protected final ArrayList<OnPrimaryClipChangedListener> mPrimaryClipChangedListeners = new ArrayList<>();

    public interface OnPrimaryClipChangedListener {
        void onPrimaryClipChanged(String content);
    }

    public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener what) {
        synchronized (mPrimaryClipChangedListeners) {
            // Duplicates are kept: a listener added twice is called twice, and one remove drops
            // only one entry.
            mPrimaryClipChangedListeners.add(what);
        }
    }

    public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener what) {
        synchronized (mPrimaryClipChangedListeners) {
            mPrimaryClipChangedListeners.remove(what);
        }
    }

    /**
     * Listeners are called on a copy of the list, so one may remove itself while being told.
     */
    protected final void notifyPrimaryClipChanged(String content) {
        ArrayList<OnPrimaryClipChangedListener> listeners;
        synchronized (mPrimaryClipChangedListeners) {
            // A listener added or removed during a notification only affects the next one, and no
            // listener ever runs while the lock is held.
            listeners = new ArrayList<>(mPrimaryClipChangedListeners);
        }
        for (OnPrimaryClipChangedListener listener : listeners) {
            listener.onPrimaryClipChanged(content);
        }
    }

    public abstract CharSequence getText();
}
