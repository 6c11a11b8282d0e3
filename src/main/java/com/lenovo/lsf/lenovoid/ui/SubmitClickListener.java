/*
 * On click, starts the phone-code login on the activity and then calls DialogUtil.dismiss().
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.DialogUtil;

final class SubmitClickListener implements View.OnClickListener {
	SubmitClickListener(PsLoginActivity activity) {
		super();
		act = activity;
	}

	public final void onClick(View view) {
		act.startPhoneCodeLogin();
		DialogUtil.dismiss();
	}

	private final PsLoginActivity act;
}
