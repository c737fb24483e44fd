package com.adsmogo.interstitial.video.a;

/** Told the outcome of a VAST load: the ads found, or the failure. */
public interface o
{
  void a(s success);

  void a(i failure);
}
