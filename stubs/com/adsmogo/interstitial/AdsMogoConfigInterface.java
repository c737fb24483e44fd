package com.adsmogo.interstitial;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdsMogo SDK's view of its host, as a custom adapter uses it: the activity, and
 * where the adapter's ad view and failures go.
 */
public interface AdsMogoConfigInterface {
	Activity getActivityReference();

	void showAdView(View view);

	void failRequest();
}
