package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;

/**
 * Help for a verification code that didn't arrive: what to check.
 */
public class VerifyCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The help text lives entirely in this layout; the activity itself only sets the title.
        setContentView(getLayoutId("com_lenovo_lsf_activity_verifycode"));
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("no_getverifycode"));
    }
}
