/*
 * Keeps the fourth rename step's confirm button in step with its text field: each edit clears a
 * shown error, and the button is enabled with white text only while the field is non-empty.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class ForthNameTextWatcher implements TextWatcher {
    final UpdateAccountNameActivityStepForth activity;

    ForthNameTextWatcher(UpdateAccountNameActivityStepForth activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.errorShown) {
            activity.clearError();
        }
        // A field holding only spaces still counts as input and enables the button.
        if (!"".equalsIgnoreCase(s.toString())) {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setTextColor(Color.parseColor("#42000000"));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
