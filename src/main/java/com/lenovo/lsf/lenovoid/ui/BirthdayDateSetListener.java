/*
 * Receives the date chosen in a DatePickerDialog and, if MyselfInformationActivity.isValidDate
 * accepts it, shows it on the birthday item and starts a BirthdayUpdateTask to send it. A rejected
 * date only shows a message and starts no task.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MyselfInformationActivity activity;

    BirthdayDateSetListener(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (MyselfInformationActivity.isValidDate(year, monthOfYear, dayOfMonth)) {
            // DatePicker months are zero-based, hence the +1.
            Logger.debug("MyselfInformationActivity", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            // No zero padding is added: year 1990, monthOfYear 0, dayOfMonth 5 gives "1990-1-5".
            String birthValue = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

            this.activity.birthdayItem.setValue(birthValue);
            this.activity.birthdayItem.setHint(birthValue);
            // The new task is stored on the activity so its onPostExecute can null the field when
            // it finishes.
            this.activity.birthdayTask = new BirthdayUpdateTask(this.activity, (byte) 0);
            this.activity.birthdayTask.execute(new String[]{birthValue});
        } else {
            Logger.debug("MyselfInformationActivity", "after :  " + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            this.activity.showMessage(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_select_valid_date"));
        }
    }
}
