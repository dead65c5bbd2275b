/*
 * Reports when an interstitial or a banner ad fails to load.
 */
package com.zenlezo.musicplayer.callback;

public interface AdsOnLoadFailedCallback {
    void onFailedLoadInterstitialError();
    void onFailedLoadBannerError();
}
