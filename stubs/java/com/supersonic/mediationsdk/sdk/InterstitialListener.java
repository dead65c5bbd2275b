// Stand-in for the Supersonic mediation SDK: the events of an interstitial.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface InterstitialListener {
    void onInterstitialInitSuccess();

    void onInterstitialInitFailed(SupersonicError supersonicError);

    void onInterstitialReady();

    void onInterstitialLoadFailed(SupersonicError supersonicError);

    void onInterstitialOpen();

    void onInterstitialClose();

    void onInterstitialShowSuccess();

    void onInterstitialShowFailed(SupersonicError supersonicError);

    void onInterstitialClick();
}
