/*
 * Watches a field in the new-password form. The first edit after an error restores the
 * setpwdLayout background and hides the error, and every edit re-evaluates the OK button from this
 * field's text and the current verify-code text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class FindPasswordConfirmAccountWatcher implements TextWatcher {

    final FindPasswordConfirmActivity activity;

    FindPasswordConfirmAccountWatcher(
            FindPasswordConfirmActivity owner) {
        activity = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.errorShown) {
            activity.setpwdLayout.setBackgroundResource(ResourceUtil
                    .getResourceId(activity, "drawable", "edite_background_focus"));
            activity.hideError();
        }

        // This field's text goes first and the verify-code text second.
        activity.updateOkButton(
                s.toString(), activity.verifyCodeInput.getText().toString());
    }
}
