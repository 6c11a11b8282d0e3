/*
 * Shows the user-centre account page: avatar, nickname and account name, with a list that opens
 * the account's other screens. refresh disables its button and starts three loads, and the button
 * comes back on when onUserInfoLoaded runs. Setting a password goes through a dialog, then
 * PasswordRecoverTask. After onPasswordModified, PasswordChangeTask logs the account in again, and
 * each step's done-callback clears the value it used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The account page of the user centre (PsLoginActivity with "isuercenter"): avatar, nickname and
 * account, loaded again with "refresh"; a password for an account that has none, after which the
 * account logs in with it.
 */
public class ApkAccountInfoActivity extends BaseActivity {
    String accountName, userName, password, verifyCode, appName;
    boolean passwordVisible;
    EditText passwordEdit;
    View passwordToggle, passwordLayout;
    ImageView portraitView, avatarView;
    TextView nickNameView;
    AccountInfoActivity.Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_account_info_apk"));
        // Both names start as the stored user name of the signed-in account.
        accountName = userName = NormalSingleUserAuth.getUserName(this);
        appName = getIntent().getStringExtra("rid");
        preferences = new AccountInfoActivity.Preferences(this);
        portraitView = avatarView = (ImageView) findViewById(getViewId("iv_account_portrait"));
        nickNameView = (TextView) findViewById(getViewId("tv_account_nickname"));
        ((TextView) findViewById(getViewId("tv_account_name"))).setText(accountName);
        nickNameView.setText(preferences.get("nick_name", ""));
        findViewById(getViewId("b_account_refresh")).setOnClickListener(new ApkRefreshClickListener(this));
        findViewById(getViewId("tv_account_set_password")).setOnClickListener(this);
        ListView list = (ListView) findViewById(getViewId("account_list"));
        // Each row is a map with "ItemImage" and "ItemText"; every row uses the same account-name
        // icon.
        ArrayList items = new ArrayList();
        for (String entry : ENTRIES) {
            HashMap item = new HashMap();
            item.put("ItemImage", getResources().getDrawable(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_accountname")));
            item.put("ItemText", getString(getStringId(entry)));
            items.add(item);
        }
        CategoryTitleAdapter categories = new CategoryTitleAdapter(this, this);
        // The section adapter puts a header at position 0, which is why item clicks are shifted by
        // one.
        categories.addSection("account", new ServiceListAdapter(this, items), getString(getStringId("title_account_setting")));
        list.setAdapter(categories);
        list.setOnItemClickListener(new ApkAccountItemClickListener(this));
        new Thread(new ApkAvatarLoader(this)).start();
        refresh(this);
    }

    /** The account's screens that the list opens, after its header. */
    static final String[] ENTRIES = {"string_change_personal_information", "change_string_changepassword",
            "title_update_account_name", "string_set_safemail", "title_account_setting"};
    /**
     * This array runs parallel to ENTRIES: row i of the list opens SCREENS[i], so both must keep
     * the same length and order.
     */
    static final Class[] SCREENS = {MyselfInformationActivity.class, ChangePasswordFirstActivity.class,
            UpdateAccountNameActivityStepSecond.class, SetSafemailOrBindPhoneNumActivity.class, AccountSettingActivity.class};

    static void onAccountItemClick(ApkAccountInfoActivity activity, int position, View view) {
        // Position 0 is the header and opens nothing. For example, position 2 opens SCREENS[1],
        // the password-change screen, with the account in "current_account".
        if (position > 0) {
            activity.startActivity(new Intent(activity, SCREENS[position - 1]).putExtra("current_account", activity.accountName));
        }
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("title_account_info"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == getViewId("tv_account_set_password")) {
            showPasswordDialog();
        } else {
            super.onClick(view);
        }
    }

    /** Asks for the new password. */
    void showPasswordDialog() {
        View content = LayoutInflater.from(this).inflate(getLayoutId("com_lenovo_lsf_pwd_item"), null);
        passwordEdit = (EditText) content.findViewById(getViewId("et_pwd_item"));
        passwordToggle = content.findViewById(getViewId("iv_pwd_item_visible"));
        passwordLayout = content.findViewById(getViewId("re_pwd_item"));
        passwordToggle.setOnClickListener(new PasswordToggleListener(this));
        passwordEdit.setOnFocusChangeListener(new FocusBackgroundListener(this));
        DialogUtil.showDialog(this, "string_set_password_for_your_lenovo_account", -1, content, getStringId("lenovouser_btn_ok"),
                getStringId("lenovouser_btn_cancel"), true, new ApkAccountInfoCallback(this), false);
    }

    /** Loads the account's data from the sign-in service again. */
    static void refresh(ApkAccountInfoActivity activity) {
        // The button stays off until onUserInfoLoaded turns it back on, so a second tap cannot
        // start a new set of loads while the user-info load is still running.
        activity.findViewById(activity.getViewId("b_account_refresh")).setEnabled(false);
        new UserInfoLoadTask2(activity, (byte) 0).execute();
        new NickNameLoadTask(activity, (byte) 0).execute();
        new AvatarLoadTask2(activity, (byte) 0).execute();
    }

    /** The login ticket is no longer valid: it is forgotten. */
    static void clearTgt(ApkAccountInfoActivity activity) {
        // Saving null data under this account name for "TgtData" drops the ticket of this account
        // only.
        DataStore.saveValue(activity, "TgtData", activity.accountName, null, null);
    }

    static void submitPasswordChange(ApkAccountInfoActivity activity) {
        new PasswordRecoverTask(activity, (byte) 0).execute();
    }

    static void onUserInfoLoaded(ApkAccountInfoActivity activity) {
        activity.findViewById(activity.getViewId("b_account_refresh")).setEnabled(true);
    }

    static void onPasswordRequestDone(ApkAccountInfoActivity activity) {
        // The verify code is dropped once the request is done.
        activity.verifyCode = null;
    }

    /** The password is set: the account logs in with it. */
    static void onPasswordModified(ApkAccountInfoActivity activity) {
        // The new password is set first, and only then does the login with it start.
        new PasswordChangeTask(activity, (byte) 0).execute();
    }

    static void onReloginDone(ApkAccountInfoActivity activity) {
        // The password is not kept after the new login is done.
        activity.password = null;
    }

    static void onNickNameLoaded(ApkAccountInfoActivity activity) {
        // The nickname view is made visible once its load is done.
        activity.nickNameView.setVisibility(View.VISIBLE);
    }

    static void onPortraitLoaded(ApkAccountInfoActivity activity) {
        activity.avatarView.setVisibility(View.VISIBLE);
    }
}
