/*
 * Runs on each edit of the account field and updates the error state, clear button and login
 * button from the account and password text. It then rebuilds the field's drop-down from the typed
 * name, sizing the drop-down to fit at most five rows.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class EmailAutoCompleteWatcher implements TextWatcher {
	EmailAutoCompleteWatcher(PsLoginCommonActivity activity) {
		super();
		act = activity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charSequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charSequence, int i, int j,
			int k) {
		if (act.hasError) {
			act.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(act,
					"drawable", "edite_background_focus"));
			act.clearError();
		}
		if (!("".equalsIgnoreCase(charSequence.toString()))) {
			act.accountClearButton.setVisibility(View.VISIBLE);
			if (!("".equals(act.passwordInput.getText().toString()))) {
				act.loginButton.setEnabled(true);
				act.loginButton.setSelected(true);
				act.loginButton.setTextColor(Color.parseColor("#ffffff"));
			} else {
				act.loginButton.setEnabled(false);
				act.loginButton.setTextColor(Color.parseColor("#42000000"));
			}
		} else {
			act.accountClearButton.setVisibility(View.INVISIBLE);
			act.loginButton.setEnabled(false);
			act.loginButton.setTextColor(Color.parseColor("#42000000"));
		}
		String accounts;
		// Only text before the first '@' is kept, so typing 'ann@gm' gives 'ann' as the base name.
		if (charSequence.toString().contains("@")) {
			accounts = charSequence.toString().substring(0,
					charSequence.toString().indexOf("@"));
		} else {
			accounts = charSequence.toString();
		}
		// suggestions: the typed name first, then the name with each known mail domain
		String emails[] = new String[act.emails.length + 1];
		for (int index = 1; index < emails.length; index++) {
			emails[index] = accounts + act.emails[index - 1];
		}
		emails[0] = accounts;
		ArrayAdapter<String> autoAdapter = new ArrayAdapter<String>(act,
				ResourceUtil.getResourceId(act, "layout", "autocomplete_item"), emails);
		// With no base name the field falls back to the activity's own account adapter instead of
		// the suggestion list.
		if (accounts.equalsIgnoreCase("")) {
			act.accountInput.setAdapter(act.accountAdapter);
		} else {
			act.accountInput.setAdapter(autoAdapter);
		}
		int dropHeigh;
		// Height is capped at five rows of 1.6 line heights each; with a 20-pixel line and three
		// domains, four entries give 4 * 20 * 1.6 = 128 pixels.
		if (emails.length > 5) {
			dropHeigh = (int) (5 * act.accountInput.getLineHeight() * 1.6);
		} else {
			dropHeigh = (int) (emails.length * act.accountInput.getLineHeight() * 1.6);
		}
		act.accountInput.setDropDownHeight(dropHeigh);
	}

	private final PsLoginCommonActivity act;
}
