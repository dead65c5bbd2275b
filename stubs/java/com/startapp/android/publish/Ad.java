// Stand-in for the StartApp SDK (ad services are not rebuilt): an ad.
package com.startapp.android.publish;

public class Ad {
}
