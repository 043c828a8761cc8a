/*
 * Adapts the platform ClipboardManager to ClipboardManagerCompat, passing copied text to the
 * compat listeners through notifyPrimaryClipChanged only when URLUtils.isValidUrl accepts it, and
 * then in the form returned by URLUtils.addUrlHeader. One platform listener is shared by all
 * compat listeners: it is attached when the list grows to one and detached when it drops to zero,
 * both checked while holding the list's lock. A repeat of the previous text is passed on only if
 * at least two minutes have gone by since the last text clip change.
 */
package com.braranor.sview.clipboard;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.utils.URLUtils;

@TargetApi(11)
public final class ClipboardManagerImpl11 extends ClipboardManagerCompat {
    private ClipboardManager clipboardManager;

    private long lastCheckTime = 0;
    private String lastText = "";

    public ClipboardManagerImpl11(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener what) {
        super.addPrimaryClipChangedListener(what);

        synchronized (mPrimaryClipChangedListeners) {
            if (mPrimaryClipChangedListeners.size() == 1) {
                // A size of one right after adding means this is the first listener, so the
                // platform listener is attached once rather than once per compat listener.
                clipboardManager.addPrimaryClipChangedListener(primaryClipListener);
            }
        }
    }

    ClipboardManager.OnPrimaryClipChangedListener primaryClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData data = clipboardManager.getPrimaryClip();
            if (data != null) {
                // Only the first item of the clip is looked at.
                ClipData.Item item = data.getItemAt(0);
                if (item != null) {
                    CharSequence charSequence = item.getText();
                    if (charSequence != null) {
                        String content = charSequence.toString();
                        long currentTime = System.currentTimeMillis();
                        // Empty text is not reported, but it still updates the time and the
                        // remembered text below.
                        if (lastText != null && !TextUtils.isEmpty(content)) {
                            if (lastText.equals(content)) {
                                // the same text is only reported again after two minutes
                                if ((currentTime - lastCheckTime) >= 120000L) {
                                    if (URLUtils.isValidUrl(content)) {
                                        content = URLUtils.addUrlHeader(content);
                                        notifyPrimaryClipChanged(content);
                                    }
                                }
                            } else {
                                if (URLUtils.isValidUrl(content)) {
                                    content = URLUtils.addUrlHeader(content);
                                    notifyPrimaryClipChanged(content);
                                }
                            }
                        }
                        // The time is updated on every text clip, not only on reported ones.
                        // Copying the same URL at 0 s, 90 s and 180 s reports only the first copy,
                        // because each gap is 90 s, which is under 120 s.
                        lastCheckTime = currentTime;
                        // The copied text as it came, so a repeat of it compares equal.
                        lastText = charSequence.toString();
                    }
                }
            }

        }
    };


    @Override
    public CharSequence getText() {
        return clipboardManager.getText();
    }

    @Override
    public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener what) {
        super.removePrimaryClipChangedListener(what);
        synchronized (mPrimaryClipChangedListeners) {
            // Once the last compat listener is gone, the platform listener is detached, and the
            // next add attaches it again.
            if (mPrimaryClipChangedListeners.size() == 0) {
                clipboardManager.removePrimaryClipChangedListener(primaryClipListener);
            }
        }
    }

}
