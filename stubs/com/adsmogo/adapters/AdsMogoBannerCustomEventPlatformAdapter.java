package com.adsmogo.adapters;

import android.app.Activity;
import android.view.View;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

/**
 * Stand-in for the AdsMogo SDK's base of a custom banner adapter: it hands the adapter the host
 * activity and takes its ad view or its failure back to the layout.
 */
public abstract class AdsMogoBannerCustomEventPlatformAdapter {
	private final AdsMogoConfigInterface config;

	public AdsMogoBannerCustomEventPlatformAdapter(AdsMogoConfigInterface config, Ration ration) {
		this.config = config;
	}

	public abstract void startRequestBannerAd();

	public abstract void onFinishClearCache();

	protected Activity getAdsMogoActivity() {
		return config.getActivityReference();
	}

	protected void addAdView(View view) {
		config.showAdView(view);
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		config.failRequest();
	}
}
