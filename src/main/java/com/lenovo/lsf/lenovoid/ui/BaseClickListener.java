/*
 * Forwards every click on the views it is attached to to the owning activity's onViewClick, so
 * each screen handles its clicks in one method.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * 所有界面的单击事件处理 Listener.
 */
final class BaseClickListener implements View.OnClickListener {
	final BaseActivity activity;
	BaseClickListener(BaseActivity baseactivity) {
		activity = baseactivity;
	}
	@Override
	public final void onClick(View view) {
		activity.onViewClick(view);
	}
}
