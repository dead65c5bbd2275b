/*
 * Receives the result of checking a SoundCloud URL, passed as an object.
 */
package com.zenlezo.musicplayer.callback;

public interface CheckSoundCloudCallback {
    void processSoundCloudOk(Object resultObject);
    void processSoundCloudNotCorrect(Object resultObject);
}
