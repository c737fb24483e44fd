package com.adsmogo.interstitial.video.a;

import android.os.AsyncTask;

/**
 * Stand-in for the AdsMogo SDK's error report task, which sends a failed VAST response to the
 * SDK's own server; that server can't be had, so the task sends nothing and calls back with what
 * it would have sent.
 */
final class VastErrorReportTask extends AsyncTask<Integer, Void, String>
{
  private final String response;
  private VastErrorReportCallback callback;

  VastErrorReportTask(String response)
  {
    this.response = response;
  }

  final void setCallback(VastErrorReportCallback callback)
  {
    this.callback = callback;
  }

  @Override
  protected final String doInBackground(Integer... params)
  {
    return this.response;
  }

  @Override
  protected final void onPostExecute(String sent)
  {
    if (this.callback != null)
      this.callback.onReportSent(this, sent);
  }
}
