package com.adsmogo.interstitial.video.a;

import java.util.HashMap;

/** A successful VAST load: the map the task fills, "videoAds" to the list of ads. */
public final class VastResult
{
  final HashMap map;

  /**
   * The map is stored as given, not copied.
   */
  VastResult(HashMap map)
  {
    this.map = map;
  }
}
