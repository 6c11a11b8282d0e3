/*
 * Loads the account profile in the background and fills the nickname, gender, address and birthday
 * items from it. Before the load, the four items are disabled and show a "getting" hint, and the
 * background step fetches ST data and asks the server for account info. On the main thread the
 * activity is told the load ended. Then, unless the activity is finishing, the items are
 * re-enabled and either all get a failure hint with an error message, or each gets its value or an
 * "unset" hint.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.AccountInfoResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class ProfileLoadTask extends AsyncTask {
    private ProfileLoadTask(MyselfInformationActivity activity) {
        super();
        mact = activity;
    }

    /**
     * The byte argument is unused and only selects this constructor.
     */
    ProfileLoadTask(MyselfInformationActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] xParams) {
        STInfo stinfo = NormalSingleUserAuth.getStData(mact,
                "rid_example.service.example", true);
        return ServerApi.getAccountInfo(mact,
                "rid_example.service.example", stinfo.getSt());
    }

    protected final void onPostExecute(Object o) {
        AccountInfoResult accountinforesult = (AccountInfoResult) o;
        // onProfileLoaded is called before the finishing check, so it runs even when the activity
        // is closing.
        mact.onProfileLoaded();
        if (!mact.isFinishing()) {
            mact.nickNameItem.setEnabled(true);
            mact.genderItem.setEnabled(true);
            mact.addressItem.setEnabled(true);
            mact.birthdayItem.setEnabled(true);
            // A null result and a non-empty error code are both failures; a null result has no
            // code to map, so a fixed error string is shown instead.
            if (accountinforesult == null
                    || !TextUtils.isEmpty(accountinforesult.getErrorCode())) {
                String s = mact.getString(ResourceUtil.getResourceId(mact, "string",
                        "com_lenovo_lsf_string_getting_failure"));
                mact.nickNameItem.setHint(s);
                mact.genderItem.setHint(s);
                mact.birthdayItem.setHint(s);
                mact.addressItem.setHint(s);
                String as;
                if (accountinforesult != null) {
                    as = ErrorMessages.getInstance().getMessage(mact,
                            accountinforesult.getErrorCode());
                } else {
                    as = mact.getString(ResourceUtil.getResourceId(mact, "string",
                            "psauthen_error8"));
                }
                mact.showErrorMessage(as);
                return;
            }
            String s2 = mact.getString(ResourceUtil.getResourceId(mact, "string",
                    "com_lenovo_lsf_deputy_unset"));
            // Empty fields get the "unset" hint and an empty value, while a present field shows
            // its text as both hint and value.
            if (!TextUtils.isEmpty(accountinforesult.getNickName())) {
                mact.nickNameItem.setHint(accountinforesult.getNickName());
                mact.nickNameItem.setValue(accountinforesult.getNickName());
            } else {
                mact.nickNameItem.setHint(s2);
                mact.nickNameItem.setValue("");
            }
            // The nickname is put in the store whatever came back, even when it is empty.
            mact.userInfoStore.put("nick_name", accountinforesult.getNickName());
            if (!TextUtils.isEmpty(accountinforesult.getGender())) {
                // Gender '1' and '2' pick the male and female strings; any other non-empty code
                // keeps the loading hint but is still set as the value.
                if (accountinforesult.getGender().equalsIgnoreCase("1")) {
                    mact.genderItem.setHint(mact.getString(ResourceUtil.getResourceId(mact,
                            "string", "com_lenovo_lsf_account_profile_gender_male")));
                } else if (accountinforesult.getGender().equalsIgnoreCase("2")) {
                    mact.genderItem.setHint(mact.getString(ResourceUtil.getResourceId(mact,
                            "string", "com_lenovo_lsf_account_profile_gender_female")));
                }
                mact.genderItem.setValue(accountinforesult.getGender());
            } else {
                mact.genderItem.setHint(s2);
                mact.genderItem.setValue("");
            }
            if (!TextUtils.isEmpty(accountinforesult.getAddress())) {
                // address parts are '#'-separated and shown joined together
                String as1[] = accountinforesult.getAddress().split("#");
                // For example 'A#B#C' is shown as 'ABC'; an address made only of '#' characters
                // splits to no parts and leaves the item's hint and value untouched.
                if (as1 != null && as1.length > 0) {
                    int i = as1.length;
                    String s3 = "";
                    for (int j = 0; j < i; j++) {
                        s3 = s3 + as1[j];
                    }
                    mact.addressItem.setHint(s3);
                    mact.addressItem.setValue(s3);
                }
            } else {
                mact.addressItem.setHint(s2);
                mact.addressItem.setValue("");
            }
            // The birthday text is shown as given, without parsing.
            if (!TextUtils.isEmpty(accountinforesult.getBirthday())) {
                mact.birthdayItem.setHint(accountinforesult.getBirthday());
                mact.birthdayItem.setValue(accountinforesult.getBirthday());
            } else {
                mact.birthdayItem.setHint(s2);
                mact.birthdayItem.setValue("");
            }
        }
    }

    protected final void onPreExecute() {
        mact.nickNameItem.setEnabled(false);
        mact.genderItem.setEnabled(false);
        mact.addressItem.setEnabled(false);
        mact.birthdayItem.setEnabled(false);
        String s = mact.getString(ResourceUtil.getResourceId(mact, "string",
                "com_lenovo_lsf_string_getting"));
        mact.nickNameItem.setHint(s);
        mact.genderItem.setHint(s);
        mact.addressItem.setHint(s);
        mact.birthdayItem.setHint(s);
    }

    final MyselfInformationActivity mact;
}
