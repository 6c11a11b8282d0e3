/*
 * Handles a tap on the first gender option of a dialog. It unchecks the given check box, records
 * "1" as the gender item's value while showing optionValue as its hint, starts a GenderUpdateTask
 * that sends "1" and closes the dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.CheckBox;

import com.lenovo.lsf.lenovoid.utility.DialogUtil;

final class GenderOptionOneListener implements View.OnClickListener {
    final MyselfInformationActivity activity;

    final CheckBox checkBox;

    final String optionValue;

    GenderOptionOneListener(MyselfInformationActivity activity, CheckBox checkBox, String optionValue) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.optionValue = optionValue;
    }

    @Override
    public final void onClick(View view) {
        this.checkBox.setChecked(false);

        String aliasValue = this.optionValue;
        // The server and the item receive the fixed code "1"; optionValue is only the text shown
        // to the user.
        this.activity.genderItem.setValue("1");
        this.activity.genderItem.setHint(aliasValue);
        this.activity.genderTask = new GenderUpdateTask(this.activity, (byte) 0);
        this.activity.genderTask.execute(new String[]{"1"});

        DialogUtil.dismiss();
    }
}
