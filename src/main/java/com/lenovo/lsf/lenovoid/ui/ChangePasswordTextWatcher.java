/*
 * Keeps the next button in step with the password input. Any edit first clears a shown error and
 * restores the focused background. The button is then enabled with white text when the input has
 * content, and disabled with a dimmed, translucent text color when it is empty.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 
 * @ClassName: ChangePasswordTextWatcher
 * @Description: enables the next button while the password input is not empty
 * 
 */

final class ChangePasswordTextWatcher implements TextWatcher {
    final ChangePasswordFirstActivity activity;

    ChangePasswordTextWatcher(
            ChangePasswordFirstActivity owner) {
        activity = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.errorShown) {
            activity.inputLayout.setBackgroundResource(ResourceUtil.getResourceId(activity,
                    "drawable", "edite_background_focus"));
            activity.clearError();
        }
        // The check is on the whole text, so deleting the last character disables the button
        // again.
        if (!"".equalsIgnoreCase(s.toString())) {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setTextColor(Color.parseColor("#42000000"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
