package com.adsmogo.interstitial.video.a;

import java.util.HashMap;

/** A successful VAST load: the map the task fills, "videoAds" to the list of ads. */
public final class s
{
  final HashMap map;

  s(HashMap map)
  {
    this.map = map;
  }
}
