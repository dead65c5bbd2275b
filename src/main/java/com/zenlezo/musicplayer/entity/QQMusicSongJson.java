package com.zenlezo.musicplayer.entity;

/**
 * A song of a QQ Music search result, with the service's own field names so Gson fills them.
 */
public class QQMusicSongJson {
    private String songname;
    private long id;
    private String singername;
    private String m4a;

    public String getSongname() {
        return songname;
    }

    public long getId() {
        return id;
    }

    public String getSingername() {
        return singername;
    }

    public String getM4a() {
        return m4a;
    }
}
