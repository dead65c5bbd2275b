// Stand-in for the Appnext SDK (ad services are not rebuilt): called when an ad is loaded.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
