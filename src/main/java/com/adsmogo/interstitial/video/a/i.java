package com.adsmogo.interstitial.video.a;

import android.content.Context;

/** A failed VAST load in a context, with its error. */
public final class i
{
  final Context context;
  final c error;

  i(Context context, c error)
  {
    this.context = context;
    this.error = error;
  }
}
