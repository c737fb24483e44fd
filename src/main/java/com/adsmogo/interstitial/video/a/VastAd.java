package com.adsmogo.interstitial.video.a;

/**
 * One parsed VAST ad, with the wrapper it came through: either a wrapper naming the VAST document
 * it wraps, or an inline ad with its media file url.
 */
final class VastAd
{
  /**
   * The wrapper this ad was reached through; the test reads parent.isWrapper() for an ad found by
   * following a wrapper.
   */
  final VastAd parent;
  boolean wrapper;
  String wrappedUrl;
  String mediaUrl;

  VastAd(VastAd parent)
  {
    this.parent = parent;
  }

  /** Is it a wrapper. */
  final boolean isWrapper()
  {
    return this.wrapper;
  }

  /** The wrapped VAST url. */
  final String getWrappedUrl()
  {
    return this.wrappedUrl;
  }

  /** Does it hold a media url. */
  final boolean hasMediaUrl()
  {
    // An empty string counts as no media url, the same as null.
    return (this.mediaUrl != null) && (this.mediaUrl.length() > 0);
  }

  /** Is it a wrapper that names no VAST document. */
  final boolean isEmptyWrapper()
  {
    // A wrapper whose VASTAdTagURI is null or empty has nothing to follow.
    return this.wrapper && ((this.wrappedUrl == null) || (this.wrappedUrl.length() == 0));
  }
}
