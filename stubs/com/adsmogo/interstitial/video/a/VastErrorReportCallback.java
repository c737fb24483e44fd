package com.adsmogo.interstitial.video.a;

import com.adsmogo.util.L;

/** Stand-in for the AdsMogo SDK's callback of an error report: logs what the report carried. */
final class VastErrorReportCallback
{
  private final VastLoader loader;
  private final String response;

  VastErrorReportCallback(VastLoader loader, String response)
  {
    this.loader = loader;
    this.response = response;
  }

  final void onReportSent(VastErrorReportTask request, String sent)
  {
    L.d("AdsMOGO SDK", "error report: " + (sent == null ? 0 : sent.length()) + " chars");
  }
}
