package com.adsmogo.interstitial.video.a;

/** An error of a step of the VAST load, of a kind, with its message. */
final class c
{
  final g step;
  final e kind;
  final String message;

  c(g step, e kind, String message)
  {
    this.step = step;
    this.kind = kind;
    this.message = message;
  }
}
