/*
 * Callbacks that the banner layout stub calls on its listener.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

/** Stand-in for the AdsMogo banner's callbacks, as the game's activity overrides them. */
public interface AdsMogoListener {
	void onClickAd(String url);

	void onCloseMogoDialog();

	void onFailedReceiveAd();

	boolean onCloseAd();

	void onRealClickAd();

	void onReceiveAd(ViewGroup layout, String name);

	void onRequestAd(String name);

	Class<? extends AdsMogoBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum type);

	void onInitFinish();
}
