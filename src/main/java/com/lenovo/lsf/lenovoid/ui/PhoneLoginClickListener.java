package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.DialogUtil;

/**
 * Starts the common login in phone mode and dismisses the chooser dialog.
 */
final class PhoneLoginClickListener implements View.OnClickListener {
	PhoneLoginClickListener(PsLoginActivity activity) {
		super();
		act = activity;
	}

	@Override
	public final void onClick(View view) {
		act.startCommonLogin("phone");
		DialogUtil.dismiss();
	}

	private final PsLoginActivity act;
}
