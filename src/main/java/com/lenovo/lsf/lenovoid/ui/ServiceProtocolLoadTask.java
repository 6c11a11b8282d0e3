/*
 * Fetches the service protocol URL in the background, then loads it into the activity's web view.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class ServiceProtocolLoadTask extends AsyncTask
{
  final ServiceProtocolActivity activity;

  private ServiceProtocolLoadTask(ServiceProtocolActivity activity)
  {
    this.activity = activity;
  }

  ServiceProtocolLoadTask(ServiceProtocolActivity activity, byte paramByte)
  {
    this(activity);
  }

  protected final Object doInBackground(Object[] params)
  {
    // getProtocolUrl runs on the worker thread; its result reaches onPostExecute as an Object.
    String str = this.activity.getProtocolUrl();
    return str;
  }

  protected final void onPostExecute(Object result)
  {
    String str = (String)result;
    // The spinner is hidden before loading starts.
    this.activity.findViewById(ResourceUtil.getResourceId(this.activity, "id", "progressbar")).setVisibility(View.GONE);
    // The client is attached before loadUrl so that it handles this load.
    this.activity.webView.setWebViewClient(this.activity.webViewClient);
    this.activity.webView.loadUrl(str);
  }
}
