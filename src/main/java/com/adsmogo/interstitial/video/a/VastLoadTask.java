/*
 * Runs a VAST load on a background thread and reports the outcome to the loader's listeners. load
 * parses the given URL and stores the raw response on the VastLoader. It follows a wrapper through
 * VastLoader.fetchVast, which recurses for deeper wrappers, and packs the final ad into a
 * VastResult; any exception becomes the returned value instead. onPostExecute runs on the main
 * thread. It either passes a VastResult to onVastLoaded, or turns null or an exception into a
 * VastError, sends a report through VastLoader.reportError and passes a VastFailure to
 * onVastFailed.
 */
package com.adsmogo.interstitial.video.a;

import android.os.AsyncTask;

import com.adsmogo.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs the first VAST fetch off the main thread; the result is either a VastResult, a Throwable or null.
 */
final class VastLoadTask extends AsyncTask
{
  private String url;
  private VastLoader loader;

  VastLoadTask(VastLoader loader, String url)
  {
    this.loader = loader;
    this.url = url;
  }

  /**
   * Returns the outcome rather than throwing, so doInBackground can hand it to onPostExecute as a
   * plain object. The three catch blocks differ only in which exception is kept; onPostExecute
   * tells them apart by type.
   */
  private Object load()
  {
    Object result = null;
    try
    {
      L.d("AdsMOGO SDK", "开始加载Vast....");
      VastParser parser = new VastParser();
      // The ad is parsed from the URL with no parent. When parse returns, its raw response is
      // copied to the loader at once, so error reports have it even if the ad is then rejected.
      VastAd ad = parser.parse(this.url, null);
      this.loader.lastResponse = parser.getRawResponse();
      if (ad != null)
      {
        if (ad.isEmptyWrapper())
          throw new XmlPullParserException("Not a valid wrapper response.");
        // Wrapper response: follow the wrapped VAST URL
        if (ad.isWrapper())
        {
          // Seconds since the epoch as a decimal string, for example 12345678 ms becomes "12345".
          // It replaces both spellings of the timestamp macro.
          String timestamp = String.format("%d", System.currentTimeMillis() / 1000L);
          String wrappedUrl = ad.getWrappedUrl().replace("[timestamp]", timestamp).replace("[TIMESTAMP]", timestamp);
          // The wrapper is passed as parent so that fetchVast can count the chain depth.
          ad = this.loader.fetchVast(wrappedUrl, ad);
        }
        // fetchVast returns null for a wrapper target that parses to no ad; that null is left
        // to the loading error below.
        if ((ad != null) && (!ad.hasMediaUrl()))
          throw new XmlPullParserException("No valid Media URL present");
      }
      // A null ad leaves result null, which onPostExecute reports as an unexpected loading error.
      if (ad != null)
      {
        // Listeners get the single ad in a one-element list under the "videoAds" key.
        HashMap videoAdsMap = new HashMap();
        List videoAds = new ArrayList();
        videoAds.add(ad);
        videoAdsMap.put("videoAds", videoAds);
        result = new VastResult(videoAdsMap);
        L.d("AdsMOGO SDK", "加载Vast成功....");
      }
    }
    catch (IOException ioException)
    {
      result = ioException;
      L.e("AdsMOGO SDK", "加载Vast失败....");
    }
    catch (XmlPullParserException parserException)
    {
      result = parserException;
      L.e("AdsMOGO SDK", "加载Vast失败....");
    }
    catch (Exception exception)
    {
      result = exception;
      L.e("AdsMOGO SDK", "加载Vast失败....");
    }
    return result;
  }

  protected final Object doInBackground(Object[] params)
  {
    return load();
  }

  /**
   * Only the non-VastResult branches set error, so a success never triggers the error report. The
   * plain Exception branch must stay last because it would also match the two specific types.
   */
  protected final void onPostExecute(Object result)
  {
    VastError error = null;
    if ((result instanceof VastResult))
    {
      Iterator successIterator = this.loader.listeners.iterator();
      while (successIterator.hasNext())
        ((VastLoadListener)successIterator.next()).onVastLoaded((VastResult)result);
    }
    else if (result == null)
    {
      // With no exception to describe, the loader's raw response text is used as the error
      // message.
      error = new VastError(VastErrorStep.LOAD, VastErrorType.UNEXPECTED_LOADING_ERROR, this.loader.lastResponse);
    }
    else if ((result instanceof XmlPullParserException))
    {
      ((XmlPullParserException)result).printStackTrace();
      String message = ((XmlPullParserException)result).getMessage();
      // getMessage can be null; toString then supplies at least the class name.
      if (message == null)
        message = ((XmlPullParserException)result).toString();
      error = new VastError(VastErrorStep.LOAD, VastErrorType.UNEXPECTED_LOADING_ERROR, message);
    }
    else if ((result instanceof IOException))
    {
      ((IOException)result).printStackTrace();
      String message = ((IOException)result).getMessage();
      if (message == null)
        message = ((IOException)result).toString();
      // Every IOException, whatever its cause, is classed as VAST_LOAD_TIMEOUT.
      error = new VastError(VastErrorStep.LOAD, VastErrorType.VAST_LOAD_TIMEOUT, message);
    }
    else if ((result instanceof Exception))
    {
      ((Exception)result).printStackTrace();
      // Any other exception's message is dropped, and listeners get only this fixed text.
      error = new VastError(VastErrorStep.LOAD, VastErrorType.UNKNOWN_ERROR, "Unknown error occurred.");
    }
    if (error != null)
    {
      // The report goes out before listeners are told. It uses lastResponse, which fetchVast
      // overwrites, so it can hold an inner wrapper's response.
      VastLoader.reportError(this.loader, this.loader.lastResponse);
      VastFailure failure = new VastFailure(this.loader.context, error);
      Iterator errorIterator = this.loader.listeners.iterator();
      while (errorIterator.hasNext())
        ((VastLoadListener)errorIterator.next()).onVastFailed(failure);
    }
  }
}
