/*
 * Opens the service protocol screen with the "privacy" extra and ignores repeated clicks;
 * 0x20000000 is FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is reused.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.view.View;

final class ServiceProtocolClickListener implements View.OnClickListener {
	ServiceProtocolClickListener(PsLoginActivity activity) {
		super();
		act = activity;
	}

	public final void onClick(View view) {
		if (!act.isRepeatedClick()) {
			act.startActivity(new Intent(act, ServiceProtocolActivity.class)
					.putExtra("privacy", "privacy").setFlags(0x20000000));
		}
	}

	private final PsLoginActivity act;
}
