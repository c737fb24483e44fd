package com.adsmogo.interstitial.video.a;

/** Told the outcome of a VAST load: the ads found, or the failure. */
public interface VastLoadListener
{
  /**
   * The result map holds the list of ads under "videoAds".
   */
  void onVastLoaded(VastResult success);

  void onVastFailed(VastFailure failure);
}
