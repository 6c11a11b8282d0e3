/*
 * Restyles the account-name field when it gains or loses focus, and on gaining focus offers the
 * saved account names as a dropdown and lets the activity run a deferred action.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class AccountNameFocusListener implements View.OnFocusChangeListener { 
	final AccountBindingActivity activity;
	AccountNameFocusListener(AccountBindingActivity accountbindingactivity) {
		activity = accountbindingactivity;
	}
	@Override
	public final void onFocusChange(View view, boolean flag) {
		if(flag) {
			// "".endsWith(x) is true only when x is empty, so the suggestion adapter is attached
			// only while the field has no text.
			if("".endsWith(activity.accountEdit.getText().toString()))
				activity.accountEdit.setAdapter(activity.accountAdapter);
			if(activity.accountNames.length > 0)
				activity.accountEdit.showDropDown();
			activity.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_focus"));
			if(activity.pendingFocusAction) 
				activity.onAccountFocused();
		} else {
			activity.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background"));
			activity.accountIcon.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "text_field_icon_accountname"));
		}
	}
}
