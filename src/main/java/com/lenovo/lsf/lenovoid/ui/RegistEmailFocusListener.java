/*
 * Opens the account-history drop-down on the email registration screen when the account field
 * gains focus, but only if the history is not empty and the field is still empty.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;
import android.view.View;

final class RegistEmailFocusListener implements View.OnFocusChangeListener {
    final RegistByEmailActivity activity;

    RegistEmailFocusListener(RegistByEmailActivity registByEmailActivity) {
        this.activity = registByEmailActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // TextUtils.isEmpty treats null and "" alike.
        if (hasFocus && this.activity.accountHistory.size() != 0 && TextUtils.isEmpty(this.activity.accountInput.getText())) {
            this.activity.accountInput.setAdapter(this.activity.accountAdapter);
            this.activity.accountInput.showDropDown();
        }
    }
}
