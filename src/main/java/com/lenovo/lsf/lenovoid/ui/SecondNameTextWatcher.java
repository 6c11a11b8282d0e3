/*
 * Keeps the second rename step's Next button in step with the name field: each edit clears a shown
 * error, and Next is enabled with white text only while the field holds any text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class SecondNameTextWatcher implements TextWatcher {
    final UpdateAccountNameActivityStepSecond activity;

    SecondNameTextWatcher(UpdateAccountNameActivityStepSecond activity) {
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
        // Whitespace alone counts as text, so it enables Next.
        if (!"".equalsIgnoreCase(s.toString())) {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setTextColor(Color.parseColor("#42000000"));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
