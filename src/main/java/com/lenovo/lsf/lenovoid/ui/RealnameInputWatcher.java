/*
 * Reacts to edits in the field it watches on the real-name screen, and re-runs validation of field
 * 1 while validateOnChange is set. The clear button shows only while there is text, and submit is
 * enabled once codeInput also has text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RealnameInputWatcher implements TextWatcher {
    final RealnameAuthActivity activity;

    RealnameInputWatcher(RealnameAuthActivity realnameAuthActivity) {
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
            RealnameAuthActivity.validateField(this.activity, 1);
        }
        // Empty text hides the clear button while keeping its layout space, and disables send
        // code.
        if ("".equalsIgnoreCase(s.toString())) {
            this.activity.clearButton.setVisibility(View.INVISIBLE);
            this.activity.sendCodeButton.setEnabled(false);
            return;
        }
        this.activity.clearButton.setVisibility(View.VISIBLE);
        // While countdownTimer is still running, the send-code button stays disabled even with
        // text present.
        if (this.activity.countdownTimer.isFinished()) {
            this.activity.sendCodeButton.setEnabled(true);
        }
        if (!"".equals(this.activity.codeInput.getText().toString().trim())) {
            this.activity.submitButton.setEnabled(true);
            this.activity.submitButton.setSelected(true);
            this.activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
