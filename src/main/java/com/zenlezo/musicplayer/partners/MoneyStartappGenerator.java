/*
 * Supplies banners and interstitials through one ad SDK, which it initialises on every call with
 * the id passed in. The banner is returned at once and fills in by itself. The interstitial is
 * shown only after it has loaded. Failures of either kind go to the inherited delegate.
 */
package com.zenlezo.musicplayer.partners;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

/**
 * Startapp ads generator
 */
public class MoneyStartappGenerator extends MoneyGenerator {

	private StartAppAd startAppAd;

	@Override
	public View generateBanner(Activity context, String bannerId) {

		// The banner id is passed as the SDK's initialisation id. No other id is given to the
		// Banner.
		StartAppSDK.init(context, bannerId, true);

		Banner startAppBanner = new Banner(context);
		// Only a failed banner is acted on: receiving an ad and clicking it do nothing here.
		startAppBanner.setBannerListener(new BannerListener() {
			@Override
			public void onReceiveAd(View view) {
			}

			@Override
			public void onFailedToReceiveAd(View view) {
				delegate.onFailedLoadBannerError();
			}

			@Override
			public void onClick(View view) {

			}
		});

		return startAppBanner;
	}

	@Override
	public void showInterstitial(Activity context, String interstitialId) {
		StartAppSDK.init(context, interstitialId, true);
		startAppAd = new StartAppAd(context);
		// The ad is shown from the load callback, so showInterstitial returns before anything
		// appears.
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
				delegate.onFailedLoadInterstitialError();
			}
		});
	}
}
