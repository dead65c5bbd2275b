package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.database.Cursor;

/**
 * A row of the song table: a song of a playlist, kept as the JSON of its SongEntity.
 */
public class SongDAO {

    private String songEntityJson;

    public SongDAO(Cursor cursor) {
        songEntityJson = cursor.getString(cursor.getColumnIndexOrThrow("json"));
    }

    public String getSongEntityJson() {
        return songEntityJson;
    }
}
