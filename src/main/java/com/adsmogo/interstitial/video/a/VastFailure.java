package com.adsmogo.interstitial.video.a;

import android.content.Context;

/** A failed VAST load in a context, with its error. */
public final class VastFailure
{
  final Context context;
  final VastError error;

  /**
   * Listeners read the error's kind to tell a timeout from other failures.
   */
  VastFailure(Context context, VastError error)
  {
    this.context = context;
    this.error = error;
  }
}
