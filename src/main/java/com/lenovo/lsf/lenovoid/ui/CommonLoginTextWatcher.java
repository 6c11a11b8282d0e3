/*
 * Keeps the account form in step with the account text as it is typed. It clears any shown error,
 * toggles the clear button, and enables the login button only when both the account and password
 * fields hold text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class CommonLoginTextWatcher implements TextWatcher {
	CommonLoginTextWatcher(PsLoginCommonActivity activity) {
		super();
		act = activity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charSequence, int i, int j,
			int k) {
		// An error is cleared on the first edit after it was shown, and the account box gets its
		// focused background back.
		if (act.hasError) {
			act.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(act,
					"drawable", "edite_background_focus"));
			act.clearError();
		}
		if (!("".equalsIgnoreCase(charSequence.toString()))) {
			act.accountClearButton.setVisibility(View.VISIBLE);
			// Login is allowed only when both fields are non-empty; an empty password keeps the
			// button disabled and dims its text.
			if (!("".equals(act.passwordInput.getText().toString()))) {
				act.loginButton.setEnabled(true);
				act.loginButton.setTextColor(Color.parseColor("#ffffff"));
				act.loginButton.setSelected(true);
				act.passwordLayout
						.setBackgroundResource(ResourceUtil
								.getResourceId(act, "drawable", "edite_background_focus"));
			} else {
				act.loginButton.setEnabled(false);
				act.loginButton.setTextColor(Color.parseColor("#42000000"));
				act.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(act,
						"drawable", "edite_background"));
			}
		} else {
			act.accountClearButton.setVisibility(View.INVISIBLE);
			act.loginButton.setEnabled(false);
			act.loginButton.setTextColor(Color.parseColor("#42000000"));
		}
	}

	private final PsLoginCommonActivity act;
}
