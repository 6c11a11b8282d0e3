/*
 * Watches the verify-code input and decides whether the OK button is usable, after clearing any
 * shown error and restoring the input's focused background.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class FindPasswordConfirmTextWatcher implements TextWatcher {
    final FindPasswordConfirmActivity activity;

    FindPasswordConfirmTextWatcher(
            FindPasswordConfirmActivity owner) {
        activity = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.errorShown) {
            activity.verifyCodeInput.setBackgroundResource(ResourceUtil
                    .getResourceId(activity, "drawable", "edite_background_focus"));
            activity.hideError();
        }
        // Here the code text is passed first and the new-password text second.
        activity.updateOkButton( s
                .toString(), activity.newPasswordInput.getText().toString());
        // A non-null msgKey enables the button whatever updateOkButton decided.
        if (activity.msgKey != null) {
            activity.okButton.setEnabled(true);
            activity.okButton.setTextColor(Color.parseColor("#ffffff"));
        }
        // Runs last, so an empty code always leaves the button disabled, even with msgKey set.
        if (s.toString().equals("")) {
            activity.okButton.setEnabled(false);
            activity.okButton.setTextColor(Color.parseColor("#42000000"));
        }
    }
}
