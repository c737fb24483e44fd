package com.adsmogo.interstitial.video.a;

/** The step of a VAST load an error happened in. */
enum VastErrorStep
{
  /**
   * LOAD is the only value, so any non-null step is LOAD.
   */
  LOAD
}
