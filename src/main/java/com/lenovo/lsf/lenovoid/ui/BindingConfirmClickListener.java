/*
 * Click handler for binding confirmation: it dismisses the loading indicator and then starts
 * binding through the app.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class BindingConfirmClickListener implements View.OnClickListener {
    final AccountBindingActivity activity;

    BindingConfirmClickListener(AccountBindingActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        activity.dismissLoading();
        activity.startBindingByApp();
    }
}
