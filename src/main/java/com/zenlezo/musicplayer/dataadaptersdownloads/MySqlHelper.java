/*
 * Creates the SQLite schema the first time the database file is opened: a playlist table whose
 * names must be unique, and a song table whose rows hold a playlist id and a song's JSON.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the database of playlists and of the songs stored in each, as JSON.
 */
public class MySqlHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "musicplayer.db";

    private static final String CREATE_PLAYLIST = "CREATE TABLE playlist ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT NOT NULL UNIQUE)";

    /**
     * The playlist column holds a playlist row id. No foreign key is declared, so the database
     * does not check that the playlist exists.
     */
    private static final String CREATE_SONG = "CREATE TABLE song ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "playlist INTEGER NOT NULL, "
            + "json TEXT NOT NULL)";

    /**
     * The version passed here decides whether onUpgrade runs. PlaylistDB always opens the database
     * at version 1.
     */
    public MySqlHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PLAYLIST);
        db.execSQL(CREATE_SONG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
