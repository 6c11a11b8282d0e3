/*
 * Click handler for the third rename step that opens VerifyCodeActivity with an explicit intent,
 * no extras and no result expected.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.view.View;

/**
 * 打开验证码界面的监听器
 */
final class OpenVerifyCodeListener implements View.OnClickListener {
    final UpdateAccountNameActivityStepThird activity;

    OpenVerifyCodeListener(UpdateAccountNameActivityStepThird activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,
                VerifyCodeActivity.class);
        activity.startActivity(intent);
    }
}
