/*
 * A WebViewClient that keeps a reference to the protocol activity and overrides none of its
 * callbacks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.webkit.WebViewClient;

final class ServiceProtocolWebViewClient extends WebViewClient
{
  final ServiceProtocolActivity activity;

  ServiceProtocolWebViewClient(ServiceProtocolActivity activity)
  {
    this.activity = activity;
  }
}
