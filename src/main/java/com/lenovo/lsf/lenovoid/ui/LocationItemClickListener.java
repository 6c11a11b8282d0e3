/*
 * Handles a tap in the country list. The chosen item's region and name are copied into the
 * activity and the name is shown in its area field, then the list dialog is closed.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LocationItem;

final class LocationItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final RegistByEmailActivity activity;

    LocationItemClickListener(RegistByEmailActivity registbyemailactivity) {
        super();
        activity = registbyemailactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        LocationItem locationitem = (LocationItem) activity.countryAdapter.getItem(i);
        if (locationitem != null) {
            activity.defaultRegion = locationitem.getRegion();
            activity.countryName = locationitem.getName();
            activity.countryAreaText.setText(activity.countryName);
        }
        // The dialog is dismissed even when the tapped position yields no item.
        DialogUtil.dismiss();
    }
}
