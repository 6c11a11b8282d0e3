/*
 * On click, starts the common login flow in its "email" mode and then calls DialogUtil.dismiss().
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.DialogUtil;

final class EmailLoginClickListener implements View.OnClickListener {
	EmailLoginClickListener(PsLoginActivity activity) {
		super();
		act = activity;
	}

	@Override
	public final void onClick(View view) {
		act.startCommonLogin("email");
		DialogUtil.dismiss();
	}

	private final PsLoginActivity act;
}
