/*
 * Holds the title view of a category header row so that a recycled row need not look it up again.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.TextView;

final class CategoryTitleHolder {
	TextView titleView;
	final ApkAccountInfoActivity activity;
	
	private CategoryTitleHolder(ApkAccountInfoActivity apkaccountinfoactivity) {
		activity = apkaccountinfoactivity;
	}

	CategoryTitleHolder(ApkAccountInfoActivity activity, byte b) {
		this(activity);
	}
}
