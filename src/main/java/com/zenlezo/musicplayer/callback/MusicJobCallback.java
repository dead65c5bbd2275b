/*
 * Notifies when the media player is prepared for a song URL, or when the seek bar is removed.
 */
package com.zenlezo.musicplayer.callback;

public interface MusicJobCallback {
    void preparedMediaPlayer(String urlActualSong);
    void removedSeekBar();
}
