// Stand-in for the Appnext SDK: an interstitial. loadAd reports later, on the main thread, so
// callbacks set after it still hear the result: loaded for a non-empty placement id, an error for
// a null or empty one. showAd shows nothing.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId != null && placementId.length() > 0) {
                    if (onAdLoaded != null) {
                        onAdLoaded.adLoaded();
                    }
                } else if (onAdError != null) {
                    onAdError.adError("No placement id");
                }
            }
        });
    }

    public void showAd() {
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }
}
