/*
 * Sends the chosen birthday to the server in the background and mirrors it into activity.prefs
 * under "birthday" once accepted. The item is disabled and a progress dialog is shown before the
 * work. The request uses an ST that is looked up first with false and then with true if needed.
 * After a USS-0540 reply it is repeated once with a freshly fetched ST. The result string is an
 * error code, empty on success.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class BirthdayUpdateTask extends AsyncTask {
    final MyselfInformationActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        return doInBackground((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((String) result);
    }

    private BirthdayUpdateTask(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter has no effect and only forwards to the private constructor.
     */
    BirthdayUpdateTask(MyselfInformationActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.birthdayItem.setEnabled(false);
        ProgressDialogUtil.show(this.activity,
                ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_setting_uki_info"));
    }

    private String doInBackground(String[] birthDay) {
        STInfo st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", false);
        if (!st.isStinfo()) {
            st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
        }

        String tempBirth = birthDay[0];
        String errorCode = ServerApi.setBirthday(this.activity, "lenovoid_example.lenovo.com", st.getSt(), tempBirth);
        // on USS-0540 fetch a new ST and try once more
        if ("USS-0540".equalsIgnoreCase(errorCode)) {
            // The second attempt always asks for the ST with true and is made only once; a second
            // USS-0540 is returned like any other error.
            st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
            errorCode = ServerApi.setBirthday(this.activity, "lenovoid_example.lenovo.com", st.getSt(), tempBirth);
        }
        // Only an empty or null error code updates the stored birthday, so the local value never
        // runs ahead of the server.
        if (TextUtils.isEmpty(errorCode)) {
            this.activity.prefs.put("birthday", tempBirth);
        }
        return errorCode;
    }

    private void onPostExecute(String errorCode) {
        // The field is cleared before the finishing check, so it is reset whether or not the UI is
        // updated.
        this.activity.birthdayTask = null;
        if (!this.activity.isFinishing()) {
            this.activity.birthdayItem.setEnabled(true);
            ProgressDialogUtil.dismiss();

            if (!TextUtils.isEmpty(errorCode)) {
                String errorMessage = ErrorMessages.getInstance().getMessage(this.activity, errorCode);
                this.activity.showError(errorMessage);
            }
        }
    }
}
