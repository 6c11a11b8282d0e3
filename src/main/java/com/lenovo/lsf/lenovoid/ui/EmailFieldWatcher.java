/*
 * On each edit of its field, clears a shown error, resetting the password layout's focus
 * background, and passes the new text to updateCommitButton.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class EmailFieldWatcher implements TextWatcher {
    final RegistByEmailActivity activity;

    EmailFieldWatcher(RegistByEmailActivity registbyemailactivity) {
        super();
        activity = registbyemailactivity;
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The background reset and hideError run only while errorShown is set, but
        // updateCommitButton runs on every change.
        if (activity.errorShown) {
            activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable",
                    "edite_background_focus"));
            activity.hideError();
        }
        activity.updateCommitButton(charsequence.toString());
    }

    public void afterTextChanged(Editable editable) {
    }
}
