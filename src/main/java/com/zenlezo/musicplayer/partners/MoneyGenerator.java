/*
 * Common base for the ad providers. Each provider builds banners or shows interstitials, and
 * reports load failures through the shared delegate.
 */
package com.zenlezo.musicplayer.partners;

import android.app.Activity;
import android.view.View;

import com.zenlezo.musicplayer.callback.AdsOnLoadFailedCallback;

/**
 * Generic super class for all ads generator
 */
public abstract class MoneyGenerator {
	/**
	 * Must be set before an ad fails, because the subclasses call it without a null check.
	 */
	public AdsOnLoadFailedCallback delegate = null;

	public abstract View generateBanner(Activity context, String bannerId);
	public abstract void showInterstitial(Activity context, String interstitialId);
}
