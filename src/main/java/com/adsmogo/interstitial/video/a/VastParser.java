package com.adsmogo.interstitial.video.a;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * VAST parser: reads the first Ad of a document, whether it is a Wrapper and its VASTAdTagURI,
 * and its first MediaFile url; keeps the raw text of the last document.
 */
final class VastParser
{
  /**
   * Each parse overwrites this, so after a wrapper is followed it holds the last document fetched,
   * not the first.
   */
  private String raw;

  /** Loads a VAST document from a url and parses it. */
  final VastAd parse(String url, VastAd parent)
    throws IOException, XmlPullParserException
  {
    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
    // Both timeouts are in milliseconds: 60 seconds to connect and 60 seconds to read.
    connection.setConnectTimeout(60000);
    connection.setReadTimeout(60000);
    // This throws IOException when the connection fails, so parsing only sees a body that was
    // delivered.
    InputStream inputStream = connection.getInputStream();
    try
    {
      return parse(inputStream, parent);
    }
    finally
    {
      // The stream is closed even when parsing throws.
      inputStream.close();
    }
  }

  /** Parses a VAST document; null when it holds no Ad. */
  final VastAd parse(InputStream inputStream, VastAd parent)
    throws IOException, XmlPullParserException
  {
    // The whole body is buffered so the raw text can be kept as well as parsed.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = inputStream.read(buffer)) != -1;)
      out.write(buffer, 0, n);
    // The text is decoded as UTF-8, whatever the response declares.
    this.raw = out.toString("UTF-8");
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(new StringReader(this.raw));
    VastAd ad = null;
    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
    {
      if (event != XmlPullParser.START_TAG)
        continue;
      String name = parser.getName();
      // Only the first Ad creates a VastAd; matching tags after it, even inside a later Ad, still
      // fill that same one.
      if ((ad == null) && "Ad".equals(name))
        ad = new VastAd(parent);
      else if ((ad != null) && "Wrapper".equals(name))
        ad.wrapper = true;
      else if ((ad != null) && "VASTAdTagURI".equals(name))
        ad.wrappedUrl = parser.nextText().trim();
      else if ((ad != null) && (ad.mediaUrl == null) && "MediaFile".equals(name))
        ad.mediaUrl = parser.nextText().trim();
    }
    // This is null when the document has no Ad element.
    return ad;
  }

  /** The raw text of the last document. */
  final String getRawResponse()
  {
    return this.raw;
  }
}
