/*
 * Holds the icon and title views of one service row so that a recycled row can be refilled without
 * looking them up again.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ServiceItemHolder {
    ImageView icon;
    TextView title;
    final ApkAccountInfoActivity activity;

    private ServiceItemHolder(ApkAccountInfoActivity apkaccountinfoactivity) {
    	activity = apkaccountinfoactivity;
    }
    ServiceItemHolder(ApkAccountInfoActivity apkaccountinfoactivity, byte byte0) {
        this(apkaccountinfoactivity);
    }
}
