/*
 * Maps a playlist row to and from the database. The cursor constructor reads id and name. insert,
 * update and delete each open a writable database through MySqlHelper, run one statement and close
 * the database by try-with-resources. update and delete match the row by id, so the id must come
 * from a cursor or from an earlier insert.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A row of the playlist table.
 */
public class PlaylistDB implements ContentEntity {

    private int id;
    private String name;

    public PlaylistDB() {
    }

    public PlaylistDB(Cursor cursor) {
        // getColumnIndexOrThrow fails at once if the cursor was queried without this column.
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the new id, or -1 when the row is not inserted, as for a name that already exists.
     */
    @Override
    public int insert(Context context) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        try (SQLiteDatabase db = open(context)) {
            // The row id that SQLite returns is a long and is cast to int. It is kept in the
            // field, so later update and delete calls use the new row.
            id = (int) db.insert("playlist", null, values);
        }
        return id;
    }

    @Override
    public int update(Context context) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        try (SQLiteDatabase db = open(context)) {
            // Returns the number of rows changed, which is 0 when no row has this id.
            return db.update("playlist", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    @Override
    public int delete(Context context) {
        try (SQLiteDatabase db = open(context)) {
            // Deletes only the playlist row. The song rows that point to it are left alone here.
            return db.delete("playlist", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    private static SQLiteDatabase open(Context context) {
        // Every call builds a new helper. The tables are created only the first time the file is
        // opened.
        return new MySqlHelper(context, MySqlHelper.DATABASE_NAME, 1).getWritableDatabase();
    }
}
