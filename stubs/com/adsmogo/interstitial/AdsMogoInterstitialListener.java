package com.adsmogo.interstitial;

/** Stand-in for the AdsMogo interstitial's callbacks; the stand-in manager calls the show one. */
public interface AdsMogoInterstitialListener {
	void onShowInterstitialScreen(String name);
}
