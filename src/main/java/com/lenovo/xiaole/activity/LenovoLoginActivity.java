package com.lenovo.xiaole.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;

/**
 * The login of the app: the sign-in SDK logs the person in (with its login screens when nobody is
 * signed in); then the start screen registers that sign-in with the watch back-end and opens the home
 * screen. A login that is given up closes the app.
 */
public class LenovoLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result comes back through onFinished. This screen sets no layout of its own.
        LenovoIDApi.getStData(this, "YOUR_LENOVO_APP_ID", new OnAuthenListener() {
            @Override
            public void onFinished(boolean isSuccess, String stOrErrorCode) {
                if (isSuccess) {
                    startActivity(new Intent(LenovoLoginActivity.this, ShowActivity.class));
                }
                // Runs on both outcomes. On failure nothing is started, so the app closes. On
                // success ShowActivity takes this screen's place.
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initTitleMenu() {
    }
}
