package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.lsf.lenovoid.api.ThirdPartyApi;

/**
 * The terms of service, or with the extra "privacy" the privacy policy, as the sign-in service gives them.
 */
public class ServiceProtocolActivity extends BaseActivity {
    WebView webView;
    WebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_serviceprotocol"));
        webView = (WebView) findViewById(getViewId("webview"));
        webViewClient = new ServiceProtocolWebViewClient(this);
        new ServiceProtocolLoadTask(this, (byte) 0).execute();
    }

    private boolean isPrivacy() {
        // Only the presence of the extra counts; its value is never read.
        return getIntent().hasExtra("privacy");
    }

    /** The address of the page. */
    String getProtocolUrl() {
        // The server URL is joined directly to the path. Example result:
        // <server>uss/protocol?type=privacy, or type=protocol when there is no extra.
        return ThirdPartyApi.getServerUrl(this) + "uss/protocol?type=" + (isPrivacy() ? "privacy" : "protocol");
    }

    @Override
    public String getTitleText() {
        return getString(getStringId(isPrivacy() ? "lenovouser_userinfo_privacy" : "lenovouser_userinfo_registerlegalt"));
    }
}
