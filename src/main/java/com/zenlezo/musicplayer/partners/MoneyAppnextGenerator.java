/*
 * Supplies interstitial ads only: showInterstitial loads an ad and shows it as soon as it is
 * loaded. Load errors go to the inherited delegate. Asking for a banner throws.
 */
package com.zenlezo.musicplayer.partners;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Appnext ads generator
 */
public class MoneyAppnextGenerator extends MoneyGenerator {

	private Interstitial interstitialAppnext;

	@Override
	public View generateBanner(Activity context, String bannerId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void showInterstitial(Activity context, String interstitialId) {

		// A new interstitial is made on each call, replacing the one held before.
		interstitialAppnext = new Interstitial(context, interstitialId);
		interstitialAppnext.loadAd();
		// The callbacks are set after loadAd is called, and showAd runs only from the loaded
		// callback.
		interstitialAppnext.setOnAdLoadedCallback(new OnAdLoaded() {
			@Override
			public void adLoaded() {
				interstitialAppnext.showAd();
			}
		});
		interstitialAppnext.setOnAdErrorCallback(new OnAdError() {
			@Override
			public void adError(String s) {
				delegate.onFailedLoadInterstitialError();
			}
		});
	}
}
