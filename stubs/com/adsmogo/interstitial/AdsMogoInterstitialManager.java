package com.adsmogo.interstitial;

import android.app.Activity;

/**
 * Stand-in for the AdsMogo interstitial manager, which no registry serves and which is not rebuilt
 * here: it keeps one default interstitial, which records each show and tells its listener.
 */
public class AdsMogoInterstitialManager {
	private static AdsMogoInterstitialManager instance;
	private static String appKey;
	private static Activity activity;
	private DefaultInterstitial defaultInterstitial;

	public static void setDefaultInitAppKey(String key) {
		appKey = key;
	}

	public static void setInitActivity(Activity act) {
		activity = act;
	}

	public static AdsMogoInterstitialManager shareInstance() {
		if (instance == null)
			instance = new AdsMogoInterstitialManager();
		return instance;
	}

	public void initDefaultInterstitial() {
		defaultInterstitial = new DefaultInterstitial();
	}

	public DefaultInterstitial defaultInterstitial() {
		return defaultInterstitial;
	}

	public void defaultInterstitialShow(boolean isWait) {
		defaultInterstitial.shows++;
		if (defaultInterstitial.listener != null)
			defaultInterstitial.listener.onShowInterstitialScreen(appKey);
	}

	public static class DefaultInterstitial {
		/** How many times it was shown. */
		public int shows;
		private AdsMogoInterstitialListener listener;

		public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
			this.listener = listener;
		}
	}
}
