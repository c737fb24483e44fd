package com.adsmogo.interstitial.video.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads a VAST document over HTTP, follows wrapper responses and tells registered listeners the
 * outcome.
 */
public final class VastLoader
{
  Context context;
  String lastResponse;
  ArrayList listeners = new ArrayList();

  public VastLoader(Context context)
  {
    this.context = context;
  }

  /**
   * Recursive wrapper follow-up: each wrapper level calls this again with the wrapper as parent,
   * up to five wrappers deep.
   */
  final VastAd fetchVast(String url, VastAd parent)
    throws IOException, XmlPullParserException
  {
    VastParser parser = new VastParser();
    InputStream inputStream = null;
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setReadTimeout(60000);
      connection.setConnectTimeout(60000);
      connection.setRequestMethod("GET");
      connection.setDoInput(true);
      connection.connect();
      inputStream = connection.getInputStream();
      VastAd ad = parser.parse(inputStream, parent);
      this.lastResponse = parser.getRawResponse();
      // A null parse result is returned as is, not treated as an error.
      if (ad == null)
        return ad;
      if (ad.isEmptyWrapper())
        throw new XmlPullParserException("Not a valid wrapper response.");
      // Wrapper response: follow the wrapped VAST URL
      if (ad.isWrapper())
      {
        // The stream is closed before recursing so a long wrapper chain does not keep every
        // level's connection open.
        if (inputStream != null)
        {
          inputStream.close();
          inputStream = null;
        }
        // A chain of more than five wrappers, or one that points back to itself, is refused.
        int depth = 0;
        for (VastAd level = ad; level != null; level = level.parent)
          depth++;
        if (depth > 5)
          throw new XmlPullParserException("Too many wrapper levels.");
        // Seconds since the epoch, substituted for both spellings of the timestamp macro.
        String timestamp = String.format("%d", System.currentTimeMillis() / 1000L);
        ad = fetchVast(ad.getWrappedUrl().replace("[timestamp]", timestamp).replace("[TIMESTAMP]", timestamp), ad);
      }
      // Only the innermost ad needs a media URL; a wrapper that resolved to one is returned, and
      // one whose target parsed to no ad returns null as a top-level miss does.
      if ((ad == null) || (ad.hasMediaUrl()))
      {
        return ad;
      }
      throw new XmlPullParserException("No valid Media URL present");
    }
    finally
    {
      // Runs on every exit path, including the thrown parser errors.
      if (inputStream != null)
        inputStream.close();
    }
  }

  /**
   * Sends the last raw response through an error report on its own task.
   */
  static void reportError(VastLoader loader, String response)
  {
    VastErrorReportTask request = new VastErrorReportTask(response);
    request.setCallback(new VastErrorReportCallback(loader, response));
    request.execute();
  }

  public final void addListener(VastLoadListener listener)
  {
    this.listeners.add(listener);
  }

  public final void load(String url)
  {
    new VastLoadTask(this, url).execute();
  }
}
