package com.adsmogo.interstitial.video.a;

/** The kinds of VAST load errors. */
enum VastErrorType
{
  /**
   * Tests expect a refused connection as VAST_LOAD_TIMEOUT and a missing media url as
   * UNEXPECTED_LOADING_ERROR.
   */
  UNEXPECTED_LOADING_ERROR, VAST_LOAD_TIMEOUT, UNKNOWN_ERROR
}
