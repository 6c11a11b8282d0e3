/*
 * Records "sina" as the third-party type, passes it to startLoginThread, and then calls
 * DialogUtil.dismiss().
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.DialogUtil;

final class SinaLoginClickListener implements View.OnClickListener {
	SinaLoginClickListener(PsLoginActivity activity) {
		super();
		act = activity;
	}

	public final void onClick(View view) {
		act.thirdPartyType = "sina";
		act.startLoginThread("sina");
		DialogUtil.dismiss();
	}

	private final PsLoginActivity act;
}
