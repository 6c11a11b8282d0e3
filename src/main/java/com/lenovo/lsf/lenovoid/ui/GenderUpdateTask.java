/*
 * Sends a gender code to the server in the background and stores it in activity.prefs under
 * "gender" when the server returns no error. The option listeners pass the codes "1" or "2". The
 * item stays disabled behind a progress dialog while the call runs. A USS-0540 reply triggers
 * exactly one retry with an ST fetched with true. onPostExecute nulls activity.genderTask and
 * then, unless the activity is finishing, restores the UI and reports errors.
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

final class GenderUpdateTask extends AsyncTask {
    final MyselfInformationActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        return doInBackground((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((String) result);
    }

    private GenderUpdateTask(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused here and the call just delegates to the private constructor.
     */
    GenderUpdateTask(MyselfInformationActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.genderItem.setEnabled(false);
        ProgressDialogUtil.show(this.activity,
                ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_setting_uki_info"));
    }

    private String doInBackground(String[] gender) {
        STInfo st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", false);
        if (!st.isStinfo()) {
            st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
        }

        String tempGender = gender[0];
        // The gender code is taken from gender[0]; an empty array would fail here before any
        // request is made.
        String errorCode = ServerApi.setGender(this.activity, "lenovoid_example.lenovo.com", st.getSt(), tempGender);
        // on USS-0540 fetch a new ST and try once more
        if ("USS-0540".equalsIgnoreCase(errorCode)) {
            st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
            errorCode = ServerApi.setGender(this.activity, "lenovoid_example.lenovo.com", st.getSt(), tempGender);
        }
        // Success is an empty or null error code; only then does the stored gender change.
        if (TextUtils.isEmpty(errorCode)) {
            this.activity.prefs.put("gender", tempGender);
        }
        return errorCode;
    }

    private void onPostExecute(String errorCode) {
        this.activity.genderTask = null;
        if (!this.activity.isFinishing()) {
            this.activity.genderItem.setEnabled(true);
            ProgressDialogUtil.dismiss();
            if (!TextUtils.isEmpty(errorCode)) {
                String errorMessage = ErrorMessages.getInstance().getMessage(this.activity, errorCode);
                this.activity.showError(errorMessage);
            }
        }
    }
}
