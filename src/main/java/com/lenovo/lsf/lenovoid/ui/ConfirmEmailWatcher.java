/*
 * Watches a registration field. On each change it clears a shown error, restoring the verify code
 * field's focus background, and passes the new text to updateCommitButton.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class ConfirmEmailWatcher implements TextWatcher {
    final RegistByEmailActivity activity;

    ConfirmEmailWatcher(RegistByEmailActivity registbyemailactivity) {
        super();
        activity = registbyemailactivity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Only the first edit after an error resets the background and hides the error; the commit
        // button is re-evaluated on every edit.
        if (activity.errorShown) {
            activity.verifyCodeInput.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable",
                    "edite_background_focus"));
            activity.hideError();
        }
        activity.updateCommitButton(charsequence.toString());
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
