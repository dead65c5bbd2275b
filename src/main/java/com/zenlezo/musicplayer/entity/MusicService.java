/*
 * Lists the two music services, each carrying the upper-case label that toString returns.
 */
package com.zenlezo.musicplayer.entity;

public enum MusicService {
    SERVICE_SOUNDCLOUD("SOUNDCLOUD"),
    SERVICE_QQMUSIC("QQMUSIC");

    private final String text;

    private MusicService(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
