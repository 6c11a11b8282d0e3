/*
 * Keeps the register and clear buttons on the phone registration screen in step with the phone
 * field. Any text shows the clear button and enables register in white, and an empty field hides
 * clear and disables register in the dimmed #42000000 color.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneInputWatcher implements TextWatcher {
    final RegistByPhoneActivity activity;

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // A shown error is cleared on the first edit after it, and the phone layout gets its focus
        // background back.
        if (activity.errorShown) {
            activity.phoneItemLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_focus"));
            activity.hideError();
        }
        if (!"".equalsIgnoreCase(charsequence.toString())) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.registButton.setTextColor(Color.parseColor("#ffffff"));
            activity.registButton.setEnabled(true);
        } else {
            activity.registButton.setTextColor(Color.parseColor("#42000000"));
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.registButton.setEnabled(false);
        }
    }

    PhoneInputWatcher(RegistByPhoneActivity registbyphoneactivity) {
        super();
        activity = registbyphoneactivity;
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
