/*
 * Wraps a SQLiteOpenHelper over shortcuts.db and runs read-only queries on its shortcuts table.
 * The helper builds the database on its first open by executing each non-blank line of the
 * shortcuts.sql asset; while the version stays 1 the asset is not read again. Callers must call
 * open before any query method, because the queries use the database field that open sets, and
 * they should close the Cursors they get back before calling close.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the shortcuts database, which is made on first use from the SQL statements in the asset
 * shortcuts.sql, one statement a line.
 */
public class MessagesAdapter {
    /**
     * All three queries append their own WHERE and ORDER BY to this one column list, so every
     * Cursor has the same seven columns in the same order.
     */
    private static final String QUERY = "SELECT id, maintype, type, word, subword, description, imagelink FROM shortcuts";

    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public MessagesAdapter(Context context) {
        // The application context is kept so the helper does not hold on to a short-lived
        // Activity.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /** Makes sure the database exists, building it from the asset when it does not. */
    public void createDatabase() {
        // getReadableDatabase runs onCreate when the file is missing; the returned handle is
        // dropped here, so open must still be called before querying.
        helper.getReadableDatabase();
    }

    public MessagesAdapter open() {
        database = helper.getReadableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /** The shortcuts of one type, in id order. */
    public Cursor Massagelist(String type) {
        // The type is bound as a parameter rather than joined into the SQL, so quotes in it need
        // no escaping.
        return database.rawQuery(QUERY + " WHERE type = ? ORDER BY id", new String[]{type});
    }

    /** The shortcuts of one maintype, in id order. */
    public Cursor MainMassagelist(String maintype) {
        return database.rawQuery(QUERY + " WHERE maintype = ? ORDER BY id", new String[]{maintype});
    }

    /** Every shortcut, in id order. */
    public Cursor RandomStatus() {
        return database.rawQuery(QUERY + " ORDER BY id", null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DatabaseHelper(Context context) {
            // Version 1 with no factory; onCreate runs only when shortcuts.db does not yet exist.
            super(context, "shortcuts.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("shortcuts.sql"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped because execSQL takes exactly one statement, and an
                    // empty one would not run; each statement must fit on a single line.
                    if (!line.trim().isEmpty()) {
                        db.execSQL(line);
                    }
                }
            } catch (IOException e) {
                // onCreate cannot throw IOException, so it is rethrown unchecked; the exception
                // leaves onCreate and the open that triggered it fails.
                throw new IllegalStateException("Cannot read shortcuts.sql", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
