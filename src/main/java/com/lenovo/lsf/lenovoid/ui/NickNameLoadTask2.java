/*
 * Sets the user's nickname on the server in the background, keeping the nickname item disabled and
 * a progress dialog shown meanwhile. The background step sends the name with ST data, retries once
 * on the code checked below, stores the user id and nickname on success, and returns the error
 * code, which is empty when none came back. The main-thread step clears the activity's task
 * reference and shows either the new name or a mapped error message.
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

final class NickNameLoadTask2 extends AsyncTask {
    private NickNameLoadTask2(MyselfInformationActivity activity) {
        super();
        mact = activity;
    }

    /**
     * The byte argument is unused and only selects this constructor.
     */
    NickNameLoadTask2(MyselfInformationActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] p) {
        String[] params = (String[]) p;
        STInfo stinfo = NormalSingleUserAuth.getStData(mact,
                "rid_example.service.example", false);
        // If the first lookup gave no valid ST, the lookup is repeated with its flag set to true.
        if (!stinfo.isStinfo()) {
            stinfo = NormalSingleUserAuth.getStData(mact,
                    "rid_example.service.example", true);
        }
        String str = params[0];
        String errorCode = ServerApi.setNickName(mact,
                "rid_example.service.example", stinfo.getSt(), str);
        String userid = NormalSingleUserAuth.getUserId(mact);
        // retry once with a refreshed ST when the server reports an expired one
        if ("USS-0540".equalsIgnoreCase(errorCode)) {
            STInfo stinfo1 = NormalSingleUserAuth.getStData(mact,
                    "rid_example.service.example", true);
            errorCode = ServerApi.setNickName(mact,
                    "rid_example.service.example", stinfo1.getSt(), str);
        }
        if (!TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(userid)) {
            return errorCode;
        }
        mact.userInfoStore.put("Userid", userid);
        mact.userInfoStore.put("nick_name", str);
        return errorCode;
    }

    protected final void onPostExecute(Object o) {
        String s = (String) o;
        mact.nickNameTask = null;
        if (!mact.isFinishing()) {
            mact.nickNameItem.setEnabled(true);
            ProgressDialogUtil.dismiss();
            if (TextUtils.isEmpty(s)) {
                // On success the text given through setHint becomes both the shown hint and the
                // value, so it should be set before the task runs.
                mact.nickNameItem.setHint(hint);
                mact.nickNameItem.setValue(hint);
            } else {
                String s4 = s.substring(0, 3);
                // Codes starting with 'USS' lose their prefix and leading zeros, so 'USS-0540'
                // becomes '540'; if the rest isn't numeric, the full code is kept.
                if (s4.equalsIgnoreCase("USS")) {
                    try {
                    	s = Integer.valueOf(s.substring(4)) + "";
                    } catch (Exception e) {
                    }
                }
                String ss = ErrorMessages.getInstance().getMessage(mact,s);
                mact.showErrorMessage(ss);
            }
        }
    }

    public final void setHint(String s) {
        hint = s;
    }

    protected final void onPreExecute() {
        mact.nickNameItem.setEnabled(false);
        ProgressDialogUtil.show(mact,
                ResourceUtil.getResourceId(mact, "string",
                        "com_lenovo_lsf_string_setting_uki_info"));
    }

    final MyselfInformationActivity mact;
    private String hint;
}
