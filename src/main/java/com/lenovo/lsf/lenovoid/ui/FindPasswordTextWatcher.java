/*
 * Ties the account form on FindPasswordActivity to its input. An edit first clears a shown error
 * and restores the focused form background. Non-empty text then shows the clear button and enables
 * the next button in white. Empty text hides the clear button and disables next with a dimmed
 * color.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class FindPasswordTextWatcher implements TextWatcher {

    final FindPasswordActivity activity;

    FindPasswordTextWatcher(FindPasswordActivity owner) {
        activity = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.errorShown) {
            activity.formLayout.setBackgroundResource(ResourceUtil.getResourceId(activity,
                    "drawable", "edite_background_focus"));
            activity.hideError();
        }
        if (!"".equalsIgnoreCase(s.toString())) {

            // INVISIBLE keeps the button's space in the layout, so nothing shifts when it toggles.
            activity.clearAccountButton.setVisibility(View.VISIBLE);
            activity.nextButton.setEnabled(true);
            activity.nextButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            activity.clearAccountButton.setVisibility(View.INVISIBLE);
            activity.nextButton.setEnabled(false);
            activity.nextButton.setTextColor(Color.parseColor("#42000000"));
        }

    }
}
