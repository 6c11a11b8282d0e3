/*
 * Shows the signed-in account's page and keeps one loading dialog up until its loads are done.
 * onCreate takes the account from the "current_account" extra or else the stored user name, and
 * fills the nickname from Preferences at once. It then shows the dialog, sets a count of four and
 * starts four tasks, along with a thread for the avatar. Each call of dismissProgress takes one
 * off that count. The set-password entry opens a dialog, and submitPasswordChange sends the
 * password it got through PasswordResetTask.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.api.IdentityInfo;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.UserAuthManager;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;

/**
 * The page of the signed-in account (extra "current_account"): its avatar, nickname, alias and
 * activation, each loaded from the sign-in service; a password for an account that has none, and
 * the logout.
 */
public class AccountInfoActivity extends BaseActivity {
    String userName, password, oldPassword, newPassword;
    boolean passwordVisible, infoLoaded, accountActivated;
    IdentityInfo identityInfo;
    LogoutTask logoutTask;
    EditText passwordEdit;
    View passwordToggle, passwordEditLayout, setPasswordEntry, statusLayout;
    ImageView portraitView, avatarView;
    TextView nickNameText, statusText, userNameText;
    TitleHintHolder userInfoView;
    Preferences preferences;
    ProgressDialog progressDialog;
    /**
     * Number of loads still running; the shared dialog closes only when this reaches zero.
     */
    private int loading;

    /** What the page keeps between visits: the avatar's version, the user id, the nickname. */
    static final class Preferences {
        private final SharedPreferences prefs;

        Preferences(Context context) {
            // A private preferences file that ApkAccountInfoActivity also opens through this
            // class, so both pages see the same stored nickname.
            prefs = context.getSharedPreferences("lenovoid_account_info", Context.MODE_PRIVATE);
        }

        String get(String key, String defValue) {
            return prefs.getString(key, defValue);
        }

        void put(String key, String value) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a put returns no result.
            prefs.edit().putString(key, value).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_account_info"));
        userName = getIntent().getStringExtra("current_account");
        // With no extra, the page falls back to the user name saved for the signed-in account.
        if (userName == null) {
            userName = NormalSingleUserAuth.getUserName(this);
        }
        preferences = new Preferences(this);
        portraitView = avatarView = (ImageView) findViewById(getViewId("iv_account_portrait"));
        nickNameText = (TextView) findViewById(getViewId("tv_account_nickname"));
        userNameText = (TextView) findViewById(getViewId("tv_account_name"));
        statusLayout = findViewById(getViewId("ll_account_status"));
        statusText = (TextView) findViewById(getViewId("tv_account_status"));
        setPasswordEntry = findViewById(getViewId("tv_account_set_password"));
        userInfoView = new TitleHintHolder(this, getViewId("ll_account_alias"));
        userInfoView.setTitleRes(getStringId("lenovo_alias"));
        findViewById(getViewId("b_account_logout")).setOnClickListener(new ActionClickListener(this));
        findViewById(getViewId("title_back")).setOnClickListener(new BackClickListener(this));
        setPasswordEntry.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        // The stored nickname shows at once, before any load finishes; it is empty if none was
        // ever saved.
        nickNameText.setText(preferences.get("nick_name", ""));
        onUserNameChanged();
        new Thread(new AvatarLoader(this)).start();
        // dismissProgress reads both the count and the dialog, so both are set before the four
        // tasks start.
        loading = 4;
        progressDialog = ProgressDialog.show(this, null, getString(getStringId("string_getting")));
        new AccountInfoTask(this, (byte) 0).execute();
        new UserInfoLoadTask(this, (byte) 0).execute();
        new AvatarLoadTask(this, (byte) 0).execute();
        new AccountStatusTask(this, (byte) 0).execute();
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("title_account_info"));
    }

    @Override
    public void onClick(View view) {
        if (view == setPasswordEntry) {
            showPasswordDialog();
        } else if (view == statusLayout) {
            // An account that is already active does nothing when tapped; only an inactive one
            // goes to activation.
            if (!accountActivated) {
                UserAuthManager.showAccountActivation(this);
            }
        } else {
            super.onClick(view);
        }
    }

    void onUserNameChanged() {
        userNameText.setText(userName);
    }

    /** Asks for the new password of an account that has none. */
    void showPasswordDialog() {
        View content = LayoutInflater.from(this).inflate(getLayoutId("com_lenovo_lsf_pwd_item"), null);
        passwordEdit = (EditText) content.findViewById(getViewId("et_pwd_item"));
        passwordToggle = content.findViewById(getViewId("iv_pwd_item_visible"));
        passwordEditLayout = content.findViewById(getViewId("re_pwd_item"));
        passwordToggle.setOnClickListener(new PasswordToggleListener2(this));
        passwordEdit.setOnFocusChangeListener(new EditFocusListener(this));
        DialogUtil.showDialog(this, "string_set_password_for_your_lenovo_account", -1, content, getStringId("lenovouser_btn_ok"),
                getStringId("lenovouser_btn_cancel"), true, new PasswordCallback(this), false);
    }

    /** The logout button: asks first. */
    static void handleActionClick(AccountInfoActivity activity) {
        DialogUtil.showDialog(activity, "myaccount_string_logout", activity.getStringId("logout_are_you_sure_logout_lenovo_account"), null,
                activity.getStringId("lenovouser_btn_ok"), activity.getStringId("lenovouser_btn_cancel"), true,
                new AccountCallback(activity), false);
    }

    static void dismissProgress(AccountInfoActivity activity) {
        // Pre-decrement: from 4, the first three calls leave 3, 2 and 1 with the dialog up, and
        // the fourth reaches 0 and closes it. Any later call goes below zero, but by then
        // isShowing() is false, so nothing happens.
        if (--activity.loading <= 0 && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /** The login ticket is no longer valid: it is forgotten. */
    static void clearTgt(AccountInfoActivity activity) {
        // Saving null data under this user name for "TgtData" drops the ticket kept for this
        // account only.
        DataStore.saveValue(activity, "TgtData", activity.userName, null, null);
    }

    static void onAccountStatusLoaded(AccountInfoActivity activity) {
        dismissProgress(activity);
    }

    static void onUserInfoLoaded(AccountInfoActivity activity) {
        dismissProgress(activity);
    }

    static void onPortraitLoaded(AccountInfoActivity activity) {
        dismissProgress(activity);
    }

    static void onPasswordRequestDone(AccountInfoActivity activity) {
        // Once the request is done, the typed password is no longer held here; newPassword keeps
        // its copy.
        activity.password = null;
    }

    static void onPasswordModified(AccountInfoActivity activity) {
        MessageUtil.showToast(activity, "string_user_save_info_successful");
        // The account now has a password, so the entry for setting one is hidden.
        activity.setPasswordEntry.setVisibility(View.GONE);
    }

    static void submitPasswordChange(AccountInfoActivity activity) {
        // The value is copied into newPassword before the task starts, so it survives when
        // onPasswordRequestDone later sets password to null.
        activity.newPassword = activity.password;
        new PasswordResetTask(activity, (byte) 0).execute();
    }
}
