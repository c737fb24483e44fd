package com.adsmogo.interstitial.video.a;

/**
 * One parsed VAST ad, with the wrapper it came through: either a wrapper naming the VAST document
 * it wraps, or an inline ad with its media file url.
 */
final class a
{
  final a parent;
  boolean wrapper;
  String wrappedUrl;
  String mediaUrl;

  a(a parent)
  {
    this.parent = parent;
  }

  /** Is it a wrapper. */
  final boolean a()
  {
    return this.wrapper;
  }

  /** The wrapped VAST url. */
  final String b()
  {
    return this.wrappedUrl;
  }

  /** Does it hold a media url. */
  final boolean c()
  {
    return (this.mediaUrl != null) && (this.mediaUrl.length() > 0);
  }

  /** Is it a wrapper that names no VAST document. */
  final boolean g()
  {
    return this.wrapper && ((this.wrappedUrl == null) || (this.wrappedUrl.length() == 0));
  }
}
