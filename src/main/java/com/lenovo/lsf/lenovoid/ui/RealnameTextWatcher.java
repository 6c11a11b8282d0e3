package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Any edit to the name field hides its error text and restores the focused background.
 */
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
        // The value 4 is View.INVISIBLE, so the error text keeps its layout space and the form
        // does not shift.
        this.activity.errorText.setVisibility(4);
        this.activity.nameLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
    }
}
