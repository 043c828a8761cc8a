/*
 * Opens the browser database with the generated schema. On a version change it logs the step,
 * drops every table and builds them again, so all stored rows are lost.
 */
package com.braranor.sdata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.commontools.logger.UmeLogger;

/**
 * Opens the "browser_website" database. The tables only hold configuration that the bundled
 * assets and the server can fill again, so an upgrade drops and recreates them.
 */
public class BrowserOpenHelper extends DaoMaster.OpenHelper {

    public BrowserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        UmeLogger.i("Upgrading browser_website from version %d to %d by dropping all tables", oldVersion, newVersion);
        // true adds IF EXISTS, so a table missing from the old database does not stop the drop.
        DaoMaster.dropAllTables(db, true);
        // The inherited onCreate creates the tables without IF NOT EXISTS. That works here because
        // every table was just dropped.
        onCreate(db);
    }
}
