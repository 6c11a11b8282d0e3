/*
 * Forwards clicks on its view to the account info activity's static handleActionClick, passing the
 * activity it was given when constructed.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final AccountInfoActivity activity;

    ActionClickListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
        AccountInfoActivity.handleActionClick(activity);
    }
}
