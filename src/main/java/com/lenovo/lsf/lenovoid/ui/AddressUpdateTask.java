/*
 * Sends a new address to the server off the main thread and keeps a local copy once the server
 * accepts it. onPreExecute locks the activity's address item and shows a progress dialog.
 * doInBackground gets an ST, calls ServerApi.setAddress, retries once after USS-0540 and writes
 * activity.prefs only on success. onPostExecute tells the activity the task is over, unlocks the
 * item and shows any error.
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

final class AddressUpdateTask extends AsyncTask {
    final MyselfInformationActivity activity;

    /**
     * The raw AsyncTask entry point casts the parameters to String[] and passes them to the typed
     * private overload below.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return doInBackground((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((String) result);
    }

    private AddressUpdateTask(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; the call goes straight to the private constructor.
     */
    AddressUpdateTask(MyselfInformationActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.addressItem.setEnabled(false);
        ProgressDialogUtil.show(this.activity,
                ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_setting_uki_info"));
    }

    private String doInBackground(String[] addresses) {
        STInfo st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", false);
        // When the first lookup, made with false, reports isStinfo() as false, the lookup is
        // repeated with true before the request is sent.
        if (!st.isStinfo()) {
            st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
        }

        String tempAddress = addresses[0];
        String errorCode = ServerApi.setAddress(this.activity, "lenovoid_example.lenovo.com", st.getSt(), tempAddress);
        // on USS-0540 fetch a new ST and try once more
        if ("USS-0540".equalsIgnoreCase(errorCode)) {
            st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
            errorCode = ServerApi.setAddress(this.activity, "lenovoid_example.lenovo.com", st.getSt(), tempAddress);
        }
        // TextUtils.isEmpty treats both null and "" as success, so the address is stored under
        // "address" only when no error code came back.
        if (TextUtils.isEmpty(errorCode)) {
            this.activity.prefs.put("address", tempAddress);
        }
        return errorCode;
    }

    private void onPostExecute(String errorCode) {
        // The activity's reference to this task is cleared before the finishing check, so it is
        // reset even when the UI is left alone.
        MyselfInformationActivity.clearAddressTask(this.activity);
        if (!this.activity.isFinishing()) {
            this.activity.addressItem.setEnabled(true);
            ProgressDialogUtil.dismiss();

            if (!TextUtils.isEmpty(errorCode)) {
                String errorMessage = ErrorMessages.getInstance().getMessage(this.activity, errorCode);
                this.activity.showError(errorMessage);
            }
        }
    }
}
