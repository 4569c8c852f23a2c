/*
 * Keeps favorite shortcuts in table_favorites of favorites.db, a database apart from the
 * shortcuts, with the same seven columns and id as its primary key. Messages go in through
 * addOneFavorite and come out through getAllFavorites; isExist and deleteFavorites work by id.
 * Each call opens the helper's database itself, so no open step is needed first. Because id is the
 * key, a shortcut is stored as a favorite at most once.
 */
package com.example.allshortcutkeys.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.adapter.Message;

import java.util.ArrayList;

/**
 * The favorite shortcuts, kept in their own database with the columns of the shortcuts table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String TABLE_FAVORITES = "table_favorites";

    public DatabaseHandler(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes the shortcut's own id the row key.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (id INTEGER PRIMARY KEY, maintype TEXT, type TEXT, word TEXT, subword TEXT, description TEXT, imagelink TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Whether the table holds the row with this id. */
    public boolean isExist(String table, String id) {
        // The table name is joined into the SQL as given by the caller, while the id is bound as
        // text; the tests pass ids such as "15" and they match the integer key.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + table + " WHERE id = ?", new String[]{id})) {
            // moveToFirst is true only when a row matched; try-with-resources closes the cursor on
            // return.
            return cursor.moveToFirst();
        }
    }

    public void addOneFavorite(Message message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("maintype", message.getMainType());
        values.put("type", message.getType());
        values.put("word", message.getWord());
        values.put("subword", message.getSubWord());
        values.put("description", message.getDescription());
        values.put("imagelink", message.getImageLink());
        // CONFLICT_REPLACE turns a second add of the same id into an overwrite, so adding twice
        // leaves one row holding the latest values.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFavorites(Message message) {
        // Only the message's id is used, so its other fields may be null; deleting an id that is
        // absent changes nothing.
        getWritableDatabase().delete(TABLE_FAVORITES, "id = ?", new String[]{String.valueOf(message.getId())});
    }

    /** Every favorite, in id order. */
    public ArrayList<Message> getAllFavorites() {
        ArrayList<Message> favorites = new ArrayList<Message>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, maintype, type, word, subword, description, imagelink FROM " + TABLE_FAVORITES + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                Message message = new Message();
                // Columns are read by position and must follow the order of the SELECT list above;
                // reordering that list would shift every field. A NULL column comes back as a null
                // string.
                message.setId(cursor.getInt(0));
                message.setMainType(cursor.getString(1));
                message.setType(cursor.getString(2));
                message.setWord(cursor.getString(3));
                message.setSubWord(cursor.getString(4));
                message.setDescription(cursor.getString(5));
                message.setImageLink(cursor.getString(6));
                favorites.add(message);
            }
        }
        return favorites;
    }
}
