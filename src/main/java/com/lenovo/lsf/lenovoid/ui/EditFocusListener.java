/*
 * Swaps the password layout's background between a focused drawable and a plain one as the field
 * gains or loses focus. It looks up each drawable by name on every change.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class EditFocusListener implements View.OnFocusChangeListener{

    final AccountInfoActivity  activity;

    EditFocusListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			activity.passwordEditLayout.setBackgroundResource(ResourceUtil.getResourceId(activity,"drawable","edite_background_focus"));
		}else{
			activity.passwordEditLayout.setBackgroundResource(ResourceUtil.getResourceId(activity,"drawable","edite_background"));
		}
	}

}
