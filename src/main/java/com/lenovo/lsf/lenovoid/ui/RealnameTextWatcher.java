/*
 * Clears a shown error on the real-name screen as soon as the watched text changes, by hiding
 * errorText and setting nameLayout to the focused edit-box background.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class RealnameTextWatcher implements TextWatcher {
    final RealnameAuthActivity activity;

    RealnameTextWatcher(RealnameAuthActivity realnameAuthActivity) {
        this.activity = realnameAuthActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The error text keeps its layout space, so the form does not shift.
        this.activity.errorText.setVisibility(View.INVISIBLE);
        // This runs after every edit, even when no error was shown, so the background is reset to
        // the focused drawable each time.
        this.activity.nameLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
    }
}
