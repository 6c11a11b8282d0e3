/*
 * Watches the password text and enables the login button only when both it and the account field
 * hold text. It also switches the account box between its focused and normal backgrounds, and
 * hides the error text once the password is filled with an account present, or once it is emptied.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginButtonTextWatcher implements TextWatcher {
    LoginButtonTextWatcher(PsLoginActivity activity) {
        super();
        act = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (!("".equalsIgnoreCase(charsequence.toString()))) {
            // The account field is read at each change, so the result depends on both fields; a
            // password typed before any account keeps login disabled.
            if (!("".equals(act.accountEdit.getText().toString()))) {
                act.loginButton.setEnabled(true);
                act.loginButton.setTextColor(Color.parseColor("#ffffff"));
                act.accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(act, "drawable", "edite_background_focus"));
                act.errorText.setVisibility(View.INVISIBLE);
            } else {
                act.loginButton.setEnabled(false);
                act.loginButton.setTextColor(Color.parseColor("#42000000"));
                act.accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(act, "drawable", "edite_background"));
            }
        } else {
            // Emptying the password always disables login and hides the error text, whatever the
            // account field holds.
            act.loginButton.setEnabled(false);
            act.loginButton.setTextColor(Color.parseColor("#42000000"));
            act.errorText.setVisibility(View.INVISIBLE);
            act.accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(act, "drawable", "edite_background"));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    private final PsLoginActivity act;

}
