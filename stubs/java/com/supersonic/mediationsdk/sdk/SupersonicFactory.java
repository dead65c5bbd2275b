// Stand-in for the Supersonic mediation SDK: hands out the agent. Each event is reported later, on
// the main thread: the init succeeds for a non-empty app key and fails for a null or empty one; a
// load after a good init is ready, otherwise it fails; showing shows nothing.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class SupersonicFactory {

    public static Supersonic getInstance() {
        return new Agent();
    }

    private static class Agent implements Supersonic {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private InterstitialListener listener;
        private boolean initialised;

        @Override
        public void setInterstitialListener(InterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void initInterstitial(Activity activity, String appKey, String userId) {
            initialised = appKey != null && appKey.length() > 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (initialised) {
                        listener.onInterstitialInitSuccess();
                    } else {
                        listener.onInterstitialInitFailed(new SupersonicError("No app key"));
                    }
                }
            });
        }

        @Override
        public void loadInterstitial() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (initialised) {
                        listener.onInterstitialReady();
                    } else {
                        listener.onInterstitialLoadFailed(new SupersonicError("Not initialised"));
                    }
                }
            });
        }

        @Override
        public void showInterstitial(String placementName) {
        }
    }
}
