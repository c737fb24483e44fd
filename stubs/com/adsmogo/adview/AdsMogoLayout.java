package com.adsmogo.adview;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

/**
 * Stand-in for the AdsMogo mediation banner, which no registry serves and which is not rebuilt
 * here: once shown it asks its listener for the custom platform 1 adapter and starts it, and the
 * adapter's view goes into this layout. No ad network is reached.
 */
public class AdsMogoLayout extends RelativeLayout implements AdsMogoConfigInterface {
	private final Activity activity;
	private AdsMogoListener listener;
	/** What the last setADEnable asked for. */
	public boolean adEnabled = true;

	public AdsMogoLayout(Activity activity, String appKey) {
		super(activity);
		this.activity = activity;
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		this.listener = listener;
	}

	public void setADEnable(boolean enable) {
		adEnabled = enable;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Class<? extends AdsMogoBannerCustomEventPlatformAdapter> type = listener == null ? null
				: listener.getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1);
		if (type == null)
			return;
		listener.onRequestAd(type.getSimpleName());
		try {
			type.getConstructor(AdsMogoConfigInterface.class, Ration.class).newInstance(this, new Ration()).startRequestBannerAd();
		} catch (ReflectiveOperationException e) {
			listener.onFailedReceiveAd();
		}
	}

	@Override
	public Activity getActivityReference() {
		return activity;
	}

	@Override
	public void showAdView(View view) {
		addView(view);
		listener.onReceiveAd(this, view.getClass().getSimpleName());
	}

	@Override
	public void failRequest() {
		listener.onFailedReceiveAd();
	}
}
