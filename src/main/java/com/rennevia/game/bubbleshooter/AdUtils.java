/*
 * Sets up AdsMogo advertising for the game activity. init creates a banner layout, adds it over
 * the activity's content with the activity as its listener, and then configures the shared
 * interstitial manager, after which showSpotAd asks that manager to show its default interstitial.
 * The banner is kept in a static field and returned by getAdView, so init has to run first for
 * that to return a view.
 */
package com.rennevia.game.bubbleshooter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

public class AdUtils {
	private static AdsMogoLayout adView;
	/**
	 * AdsMOGO的sdk key
	 */
	public static final String ADMOGO_SDK_KEY = "YOUR_ADSMOGO_APP_KEY";

	public static void init(Activity pActivity, boolean isBottom) {
		adView = new AdsMogoLayout(pActivity, ADMOGO_SDK_KEY);
		// The cast requires the activity to be a BubbleShooterAndroid; any other Activity throws
		// ClassCastException.
		adView.setAdsMogoListener((BubbleShooterAndroid)pActivity);
		// The banner spans the full width and is as tall as its content.
		RelativeLayout.LayoutParams adsMogoLayoutLayout_Layout = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(isBottom) {
			adsMogoLayoutLayout_Layout.bottomMargin = 0;
		}
		pActivity.addContentView(adView, adsMogoLayoutLayout_Layout);
		setupSpotAd(pActivity);
	}
	
	public static AdsMogoLayout getAdView() {
		return adView;
	}
	
	private static void setupSpotAd(Activity pActivity) {
		// The key and init activity are set before initDefaultInterstitial runs. The listener is
		// then attached to the default interstitial that the manager holds.
		AdsMogoInterstitialManager.setDefaultInitAppKey("YOUR_ADSMOGO_APP_KEY");
		AdsMogoInterstitialManager.setInitActivity(pActivity);
		AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
		AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsmogoFullListener);
		
	}
	
	public static void showSpotAd(){
		AdsMogoInterstitialManager.shareInstance().defaultInterstitialShow(true);
	}
	
	
	/**
	 * Every callback does nothing. The boolean methods return false, and the view and
	 * adapter-class lookups return null.
	 */
	static AdsMogoInterstitialListener adsmogoFullListener = new AdsMogoInterstitialListener() {
//		* 已经载入插屏页面
		public void onShowInterstitialScreen(String nid) {}
//		* 插屏页面广告点击
		public void onInterstitialRealClickAd(String nid) {}
//		* 广告被关闭时执行
		public void onInterstitialCloseAd(boolean force) {}
//		* 初始化完成
		public void onInitFinish() {}
//		* 当前是否过期
		public boolean onInterstitialStaleDated(String nid) {return false;}
//		* 开发商定义的关闭页面事件
		public boolean onInterstitialClickCloseButton() {return false;}
		public void onInterstitialClickAd(String arg0) {}
		public void onVideoReward(String arg0, double arg1) {}
//		* 获得当前插屏页面
		public View onInterstitialGetView() {return null;}
//		* 用于自定义渠道配置
		public Class getCustomEvemtPlatformAdapterClass( AdsMogoCustomEventPlatformEnum type ) {return null;};
	};
}
