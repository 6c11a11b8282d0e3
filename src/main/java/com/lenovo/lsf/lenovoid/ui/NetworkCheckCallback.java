/*
 * Acts only on confirm, checking airplane mode, then the network, then the SMS-sending permission
 * before starting one-key login; cancel and dismiss do nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Build;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class NetworkCheckCallback implements ActionCallback {
	NetworkCheckCallback(PsLoginActivity activity) {
		super();
		act = activity;
	}

	public final void onDismiss() {
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		if (com.lenovo.lsf.lenovoid.utility.AccountStore.isAirplaneMode(act)) {
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(act, ResourceUtil.getResourceId(act, "string",
					"onekey_airplanemode"), 1).show();
		} else {
			if (NetworkTypeUtil.isNetworkAvailable(act)) {
				// From API 23 this permission is granted at run time; a check result other than 0
				// (PERMISSION_GRANTED) requests it with code 120 instead of starting login.
				if (Build.VERSION.SDK_INT >= 23
						&& act
								.checkSelfPermission("android.permission.SEND_SMS") != 0) {
					act.requestPermissions(
							(new String[] { "android.permission.SEND_SMS" }),
							120);
				} else {
					act.onekeyLoginManager.start();
					act.showStateDialog(6);
				}
			} else {
				MessageUtil.showToast(act, "lenovouser_login_networkfailure");
			}
			return;
		}

	}

	private final PsLoginActivity act;
}
