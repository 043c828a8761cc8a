/*
 * Test helpers that reach the settings page through the browser's pop menu and then work its rows
 * and dialogs. openSettings taps the menu, taps item 8, and builds the SettingsActivity from the
 * intent the browser started, since Robolectric starts nothing by itself. open, choose and text
 * then act on that activity. Every helper idles the main looper after a click, so posted work is
 * finished before the caller reads views or stored values.
 */
package com.braranor.sumebrowser.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the settings as the user does (the browser's pop menu) and works their rows and dialogs.
 */
final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    static SettingsActivity openSettings(BrowserActivity browser) {
        browser.findViewById(R.id.nav_menu).performClick();
        BrowserTestSupport.idle();
        RecyclerView items = (RecyclerView) browser.findViewById(R.id.menu_items);
        // Position 8 of the menu list is the settings entry. The holder is null if that item is
        // not laid out, so the menu must be open and idled first.
        items.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        // setup runs the activity through create, start and resume with the captured intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        BrowserTestSupport.idle();
        return settings;
    }

    /** Taps a row and returns the dialog it opened. */
    static MaterialDialog open(SettingsActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        BrowserTestSupport.idle();
        // Assumes the row opens a MaterialDialog; the newest dialog shown is taken to be the one
        // this row opened.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(MaterialDialog dialog, int position) {
        // The position must be laid out in the dialog's list, or findViewHolderForAdapterPosition
        // returns null.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        BrowserTestSupport.idle();
    }

    /**
     * The text view is looked up inside the row, since several rows reuse the same child ids.
     */
    static String text(SettingsActivity activity, int rowId, int textId) {
        View row = activity.findViewById(rowId);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}
