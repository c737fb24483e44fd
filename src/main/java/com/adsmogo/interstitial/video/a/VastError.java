package com.adsmogo.interstitial.video.a;

/** An error of a step of the VAST load, of a kind, with its message. */
final class VastError
{
  final VastErrorStep step;
  final VastErrorType kind;
  final String message;

  /**
   * The step, kind and message are final and fixed once built.
   */
  VastError(VastErrorStep step, VastErrorType kind, String message)
  {
    this.step = step;
    this.kind = kind;
    this.message = message;
  }
}
