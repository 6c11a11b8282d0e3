/*
 * Screen showing the app version and a link to the privacy policy. The link opens WebViewActivity.
 * The title bar is set through BaseActivity helpers. initViews looks views up with findViewById,
 * so it relies on the layout having been set in onCreate before it runs.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.util.ToolsClass;

public class AboutActivity extends BaseActivity{

    private Context context;
    private TextView Version_TextView,PrivacyPolicy_TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        context=this;

        Version_TextView=(TextView)findViewById(R.id.Version_TextView);
        // The label is the app_Version string followed directly by the version name that
        // ToolsClass reads for this context.
        Version_TextView.setText(getString(R.string.app_Version)+new ToolsClass().getVersionName(context));

        PrivacyPolicy_TextView=(TextView)findViewById(R.id.PrivacyPolicy_TextView);
        PrivacyPolicy_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebViewActivity receives the page address, the my_ServiceTitle string as
                // titleName, and a type of "url" as extras.
                Intent intent=new Intent();
                intent.putExtra("url","https://account.example/auth/privacy");
                intent.putExtra("titleName",getString(R.string.my_ServiceTitle));
                intent.putExtra("type","url");
                intent.setClass(context,WebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.my_About));
        setLeftImage(R.mipmap.title_back);
    }
}
