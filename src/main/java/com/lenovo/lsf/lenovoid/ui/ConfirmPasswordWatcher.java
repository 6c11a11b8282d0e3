/*
 * Enables the confirm button on the phone registration second step only while the edited field and
 * the confirm password field both hold text. A shown error is cleared on the next edit, and the
 * confirm password layout gets its focus background back.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class ConfirmPasswordWatcher implements TextWatcher {
    final RegistByPhoneActivitySecondStep activity;

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (activity.errorShown) {
            activity.confirmPasswordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable",
                    "edite_background_focus"));
            activity.clearErrorState();
        }
        // Both disabling branches use the dimmed #42000000 text color, and the enabled state uses
        // white. For example, typing here while the confirm password field is empty keeps the
        // button disabled.
        if (!"".equalsIgnoreCase(charsequence.toString()))
            if (!"".equals(activity.confirmPasswordInput.getText().toString())) {
                activity.confirmButton.setEnabled(true);
                activity.confirmButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                activity.confirmButton.setEnabled(false);
                activity.confirmButton.setTextColor(Color.parseColor("#42000000"));
            }
        else {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setTextColor(Color.parseColor("#42000000"));
        }
    }

    public void afterTextChanged(Editable editable) {
    }

    ConfirmPasswordWatcher(RegistByPhoneActivitySecondStep registbyphoneactivitysecondstep) {
        super();
        activity = registbyphoneactivitysecondstep;
    }
}
