package com.zenlezo.musicplayer.callback;

/**
 * Results of the downloader tasks, delivered on the UI thread. A result may be null.
 */
public interface DownloaderCallback {

    /**
     * For example, to return a String
     * @param resultObject
     */
    void processControlPanelFinish(Object resultObject);

    void processUrlCoverFinish(Object resultObject);

    void processCoverFinish(Object resultObject);
    void processUrlSoundCloudFinish(Object resultObject);
}
