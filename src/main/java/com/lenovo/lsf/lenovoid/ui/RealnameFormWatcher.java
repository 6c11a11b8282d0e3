/*
 * Keeps the real-name screen's buttons in step with edits to the field it watches, and re-runs
 * validation of field 2 while validateOnChange is set. Submit is enabled only while this field and
 * phoneInput both hold text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class RealnameFormWatcher implements TextWatcher {
    final RealnameAuthActivity activity;

    RealnameFormWatcher(RealnameAuthActivity realnameAuthActivity) {
        this.activity = realnameAuthActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.validateOnChange) {
            RealnameAuthActivity.validateField(this.activity, 2);
        }
        // Empty text disables submit and dims its text color; the send-code button is left as it
        // is.
        if ("".equalsIgnoreCase(s.toString())) {
            this.activity.submitButton.setEnabled(false);
            this.activity.submitButton.setTextColor(Color.parseColor("#42000000"));
            return;
        }
        if (!"".equals(this.activity.phoneInput.getText().toString().trim())) {
            // While countdownTimer is still running, the send-code button stays disabled even when
            // both fields hold text.
            if (this.activity.countdownTimer.isFinished()) {
                this.activity.sendCodeButton.setEnabled(true);
            }
            this.activity.submitButton.setEnabled(true);
            this.activity.submitButton.setSelected(true);
            this.activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
            return;
        }
        this.activity.sendCodeButton.setEnabled(false);
        this.activity.submitButton.setEnabled(false);
    }
}
