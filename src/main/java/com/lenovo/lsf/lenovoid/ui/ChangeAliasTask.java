/*
 * Sends the account rename to the server with the old name, password, new name and verification
 * code, passing +86 for both names, and handles the reply on the UI thread. Code 0 shows a success
 * toast, removes the old name's cached avatar file and starts AccountSwitchTask to log in under
 * the new name; other codes make the button clickable again and show an error chosen by the code.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.io.File;

final class ChangeAliasTask extends AsyncTask<String, Boolean, Integer> {
    final UpdateAccountNameActivityStepForth activity;

    private ChangeAliasTask(UpdateAccountNameActivityStepForth activity) {
        this.activity = activity;
    }

    ChangeAliasTask(UpdateAccountNameActivityStepForth activity, byte b) {
        this(activity);
    }

    @Override
    protected final Integer doInBackground(String... params) {
        return ServerApi.changeAccountName(activity, activity.oldAccountName, activity.password, "+86",
                activity.newAccountName, activity.verifyCode, "+86");
    }

    @Override
    protected final void onPostExecute(Integer result) {
        activity.progressDialog.dismiss();
        activity.confirmButton.setEnabled(true);
        if (result.intValue() == 0) {
            Toast.makeText(
                    activity.getBaseContext(),
                    ResourceUtil.getResourceId(activity, "string",
                            "com_lenovo_lsf_string_change_account_success"),
                    Toast.LENGTH_LONG).show();
            try {
                // The old name's .jpg under the app's external files dir is removed; a null dir
                // throws and is only logged, so the account switch still goes ahead.
                String path = activity.getExternalFilesDir(null).getPath()
                        + "/.lenovo/" + activity.oldAccountName + ".jpg";
                File file = new File(path);
                if (file.isFile()) {
                    file.delete();
                }
            } catch (Exception ex) {
                Logger.error(activity.tag, "path of alia is error");
            }
            new AccountSwitchTask(activity, (byte) 0).execute();
        } else if (result.intValue() == 101) {
            activity.confirmButton.setClickable(true);
            activity.showError(activity.getStringId("error_uss_0101"));
        } else {
            activity.confirmButton.setClickable(true);
            // Other codes map to a string whose name ends in uss_0 plus the code, so 102 looks for
            // a name ending uss_0102; a non-positive id falls back to the network-error text.
            int textRes = ResourceUtil.getResourceId(activity.getBaseContext(), "string",
                    "com_lenovo_lsf_error_uss_0" + result);
            if (textRes > 0) {
                activity.showError(textRes);
            } else {
                activity.showErrorByName("error_net_exception");
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // Clicks stay blocked until the reply; failure branches restore them, and on success
        // AccountSwitchTask does.
        activity.confirmButton.setClickable(false);
        DataStore.getInstance();
        activity.tgtData = DataStore.getValue(activity, "TgtData", activity.oldAccountName);
    }
}
