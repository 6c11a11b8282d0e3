/*
 * Shows a waiting screen whose tip is built from the stored main phone number, and replaces that
 * tip with the text of a matching broadcast. The receiver is registered in onResume and
 * unregistered in onPause. Its action is "AuthShare_Action" followed by the package name that
 * ToolsClass reports. While in the foreground, the screen writes "WaitActivity" under
 * "ActivityMark" in the "globalvariable" preferences, and clears that entry on pause and on
 * destroy. The jump button closes the screen.
 */
package com.lenovo.xiaole.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.util.ToolsClass;

public class WaitActivity extends BaseActivity {

    private Context mContext;
    private SharedPreferences globalVariablesp;
    //广播变量
    private IntentFilter intentFilter;
    /**
     * An inner class, so it can reach WaitTips_TextView directly.
     */
    private AgreeBroadcastReceiver agreeBroadcastReceiver;

    private ImageView Wait_Image;
    private TextView WaitTips_TextView;
    private Button Jump_Button;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_view);
    }

    protected void initViews() {
        mContext = this;
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        //广播在 onResume 中注册，在 onPause 中取消注册
        intentFilter = new IntentFilter();
        // Appending the package name ties the action string to this app's package. The receiver
        // checks the same string again.
        intentFilter.addAction("AuthShare_Action" + new ToolsClass().GetPackageName(mContext));
        agreeBroadcastReceiver = new AgreeBroadcastReceiver();

        Wait_Image = (ImageView) findViewById(R.id.Wait_Image);
        WaitTips_TextView = (TextView) findViewById(R.id.WaitTips_TextView);
        // Fills the placeholder in the tip with "MainPhone", or with "" if it is not stored.
        WaitTips_TextView.setText(String.format(getString(R.string.Wait_Application), globalVariablesp.getString("MainPhone", "")));
        Jump_Button = (Button) findViewById(R.id.Jump_Button);
        Jump_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.app_Tips));
        setLeftImage(R.mipmap.title_back);
    }

    @Override
    protected void onPause() {
        // commit() writes the empty marker synchronously before the screen leaves the foreground.
        globalVariablesp.edit().putString("ActivityMark", "").commit();
        // -----取消注册广播
        unregisterReceiver(agreeBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sets the marker that onPause and onDestroy clear again.
        globalVariablesp.edit().putString("ActivityMark", "WaitActivity").commit();
        // -----注册广播
        registerReceiver(agreeBroadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the marker again in case the screen is destroyed without a fresh pause.
        globalVariablesp.edit().putString("ActivityMark", "").commit();
        super.onDestroy();
    }

    //定义广播
    public class AgreeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Rebuilds the action from the receiving context and shows the "Message" extra as the
            // new tip.
            if (action.equals("AuthShare_Action" + new ToolsClass().GetPackageName(context))) {
                WaitTips_TextView.setText(intent.getStringExtra("Message"));
            }
        }
    }
}
