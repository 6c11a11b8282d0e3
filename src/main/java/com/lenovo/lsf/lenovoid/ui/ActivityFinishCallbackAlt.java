/*
 * Finishes the login activity on each of the three action outcomes (cancel, confirm and dismiss),
 * leaving no path that keeps it open.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

final class ActivityFinishCallbackAlt implements ActionCallback {
	ActivityFinishCallbackAlt(PsLoginActivity activity) {
		super();
		act = activity;
	}

	@Override
	public final void onCancel() {
		act.finish();
	}

	@Override
	public final void onConfirm() {
		act.finish();
	}

	@Override
	public final void onDismiss() {
		act.finish();
	}

	private final PsLoginActivity act;
}
