/*
 * Callbacks from DeckViewLayout to DeckController for page changes, card animations, closing all
 * tabs, and rebuilding the deck.
 */
package com.braranor.sumebrowser.ui.multiwindow;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 开启多标签页相关的回调接口
 */

public interface DeckListeners {

    interface CheckChangeListener {

        void onModeChanged(int checkId);

    }

    interface TabCloseListener {

        void onCloseAll();

        void onCloseTab(Rect fromRect, Bitmap bitmap);

        void onRestoreDeck();

    }

}
