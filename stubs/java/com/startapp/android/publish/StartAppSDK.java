// Stand-in for the StartApp SDK: keeps the application id that its ads load with.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String applicationId, boolean returnAds) {
        appId = applicationId;
    }

    public static boolean hasAppId() {
        return appId != null && appId.length() > 0;
    }
}
