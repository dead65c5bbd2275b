/*
 * Shows interstitials through a mediation agent that is set up on the first request and reused for
 * later ones. Initialising leads to onInterstitialInitSuccess, which loads an ad;
 * onInterstitialReady then shows it. A failed initialisation clears the agent, so the next request
 * starts over. Load and init failures reach the delegate, and the open, close, show and click
 * events are ignored. Banners are not supported.
 */
package com.zenlezo.musicplayer.partners;

import android.app.Activity;
import android.view.View;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Supersonic ads generator
 */
public class MoneySuperSonicGenerator extends MoneyGenerator implements InterstitialListener {

	/**
	 * Static, so the agent is initialised once for all instances, or again after a failed
	 * initialisation. Its listener stays the instance that initialised it, which then receives all
	 * later events.
	 */
	private static Supersonic mMediationAgent;

	@Override
	public View generateBanner(Activity context, String bannerId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void showInterstitial(Activity context, String interstitialId) {

		// The same fixed user id is sent with every initialisation.
		String mUserId = "125x687";

		// The first call only initialises; the ad itself is loaded from onInterstitialInitSuccess.
		// Later calls load directly.
		if (mMediationAgent == null) {
			mMediationAgent = SupersonicFactory.getInstance();
			mMediationAgent.setInterstitialListener(this);
			mMediationAgent.initInterstitial(context, interstitialId, mUserId);
		} else {
			mMediationAgent.loadInterstitial();
		}
	}

	@Override
	public void onInterstitialInitSuccess() {
		mMediationAgent.loadInterstitial();
	}

	@Override
	public void onInterstitialInitFailed(SupersonicError supersonicError) {
		// Clearing the agent makes the next showInterstitial initialise it again.
		mMediationAgent = null;
		delegate.onFailedLoadInterstitialError();
	}

	@Override
	public void onInterstitialReady() {
		// Shows the ad under a fixed placement name as soon as it is ready.
		mMediationAgent.showInterstitial("DefaultInterstitial");
	}

	@Override
	public void onInterstitialLoadFailed(SupersonicError supersonicError) {
		delegate.onFailedLoadInterstitialError();
	}

	@Override
	public void onInterstitialOpen() {

	}

	@Override
	public void onInterstitialClose() {

	}

	@Override
	public void onInterstitialShowSuccess() {

	}

	@Override
	public void onInterstitialShowFailed(SupersonicError supersonicError) {

	}

	@Override
	public void onInterstitialClick() {

	}
}
