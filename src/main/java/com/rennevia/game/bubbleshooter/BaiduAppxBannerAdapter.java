/*
 * Plugs a Baidu AppX banner into AdsMogo's custom event platform. startRequestBannerAd builds a
 * BDBannerAd in the AdsMogo activity, attaches a listener and hands the view to AdsMogo with
 * addAdView. onFinishClearCache drops the reference.
 */
package com.rennevia.game.bubbleshooter;

import android.app.Activity;
import android.util.Log;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.baidu.appx.BDBannerAd;

public class BaiduAppxBannerAdapter extends AdsMogoBannerCustomEventPlatformAdapter {
	private BDBannerAd adView;
	private static String TAG = "AppX_BannerAd";

	public BaiduAppxBannerAdapter(AdsMogoConfigInterface arg0, Ration arg1) {
		super(arg0, arg1);
	}

	@Override
	public void startRequestBannerAd() {
		Activity activity = getAdsMogoActivity();
		// With no activity no banner can be built, so the request is reported as failed at once.
		if (activity == null) {
			notifyAdsmogoAdRequestAdFail();
		}else{
			// The listener logs each event and reports a failed load back to AdsMogo.
			adView = new BDBannerAd(activity, "YOUR_BAIDU_APP_KEY", "YOUR_BAIDU_AD_ID");
			adView.setAdListener(new BDBannerAd.BannerAdListener() {
				@Override
				public void onAdvertisementViewDidShow() {		// 广告展现时
					Log.e(TAG, "on show");
				}
				@Override
				public void onAdvertisementViewDidClick() {		// 广告点击时
					Log.e(TAG, "on click");
				}
				@Override
				public void onAdvertisementDataDidLoadFailure() {		// 广告数据加载失败
					Log.e(TAG, "load failure");
					notifyAdsmogoAdRequestAdFail();
				}
				@Override
				public void onAdvertisementViewWillStartNewIntent() {	// 广告离开程序时
					Log.e(TAG, "leave app");
				}
				@Override
				public void onAdvertisementDataDidLoadSuccess() {		// 广告数据加载成功
					Log.e(TAG, "load success");
				}
			});

			// The view is added right after its listener is set, before any load result arrives.
			addAdView(adView);
		}
	}

	@Override
	public void onFinishClearCache() {
		// Only the reference is dropped; no method is called on the banner itself.
		if (adView != null) {
			adView = null;
		}
	}

}
