/*
 * Shows a web page in a WebView: the "url" extra is passed through OkHttpUtils.serverUrl and
 * loaded, and the "titleName" extra becomes the title.
 */
package com.lenovo.xiaole.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.util.OkHttpUtils;

/**
 * 网页界面：显示extra "url"的页面，标题为extra "titleName"
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(OkHttpUtils.serverUrl(getIntent().getStringExtra("url")));
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getIntent().getStringExtra("titleName"));
        setLeftImage(R.mipmap.title_back);
    }
}
