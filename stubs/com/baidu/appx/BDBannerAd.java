package com.baidu.appx;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for Baidu AppX's banner view, which no registry serves and which is not rebuilt here:
 * a plain view that keeps its listener and shows no ad.
 */
public class BDBannerAd extends View {
	private BannerAdListener listener;

	public BDBannerAd(Activity activity, String appKey, String adId) {
		super(activity);
	}

	public void setAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public interface BannerAdListener {
		void onAdvertisementViewDidShow();

		void onAdvertisementViewDidClick();

		void onAdvertisementDataDidLoadFailure();

		void onAdvertisementViewWillStartNewIntent();

		void onAdvertisementDataDidLoadSuccess();
	}
}
