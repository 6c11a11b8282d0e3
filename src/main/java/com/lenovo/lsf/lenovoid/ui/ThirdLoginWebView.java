package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * The sign-in service's page of a third-party login (extra "url"). The page ends by opening
 * "<package>.openapp.lenovoid://name=value&..."; that address goes back as the result's data, and for the
 * login confirmation (extra "rid") its authtoken and ttl, or its errorCode, go back as extras.
 */
public class ThirdLoginWebView extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_webview"));
        webView = (WebView) findViewById(getViewId("webview"));
        // JavaScript is on for the service's login page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from trying to load the app address itself.
                return openApp(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The name=value pairs of the app's address that a third-party page opened. */
    static Map callbackParams(Context context, String url) {
        String scheme = context.getPackageName() + ".openapp.lenovoid";
        return PsLoginActivity.parseCallbackParams(url.substring(url.indexOf(scheme) + scheme.length() + 3));
    }

    /** Ends the page when it opens the app; false lets the web view load any other address. */
    boolean openApp(String url) {
        // Any other address returns false and loads normally in the page.
        if (!url.startsWith(getPackageName() + ".openapp.lenovoid")) {
            return false;
        }
        Map params = callbackParams(this, url);
        Intent data = new Intent().setData(Uri.parse(url));
        // An errorCode decides the result, giving RESULT_CANCELED even if an authtoken is present
        // too.
        if (params.containsKey("errorCode")) {
            setResult(RESULT_CANCELED, data.putExtra("errorCode", (String) params.get("errorCode")));
        } else {
            // A key missing from the address makes that extra null.
            setResult(RESULT_OK, data.putExtra("authtoken", (String) params.get("authtoken"))
                    .putExtra("ttl", (String) params.get("ttl")));
        }
        finish();
        return true;
    }
}
