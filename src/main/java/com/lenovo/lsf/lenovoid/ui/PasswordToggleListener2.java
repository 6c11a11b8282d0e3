/*
 * Toggles whether the password field shows its text. Each click flips three things together: the
 * activity's passwordVisible flag, the field's input type and the toggle icon.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PasswordToggleListener2 implements View.OnClickListener{

    final AccountInfoActivity activity;

    PasswordToggleListener2(AccountInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		if(activity.passwordVisible){
			activity.passwordEdit.setInputType(129);
			activity.passwordToggle.setBackgroundResource(ResourceUtil.getResourceId(activity,"drawable","password_visible_icon"));
			activity.passwordVisible=false;
		}else{
			activity.passwordEdit.setInputType(144);
			activity.passwordToggle.setBackgroundResource(ResourceUtil.getResourceId(activity,"drawable","password_invisible_icon"));
			activity.passwordVisible=true;
		}
		// Puts the cursor back at the end of the text after the input type changes.
		activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
	}

}
