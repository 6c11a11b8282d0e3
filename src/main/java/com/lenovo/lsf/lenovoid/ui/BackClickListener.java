/*
 * Handles the back button on the account info screen. If onBackPressed throws, the activity is
 * finished instead, so the click still leaves the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final AccountInfoActivity activity;

    BackClickListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
		try{
			activity.onBackPressed();
		}catch(Exception e){
			activity.finish();
		}
	}
}
