package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.BindInfo;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * A third-party identity (Sina, QQ) that no account knows yet is bound to an account: the person
 * gives the account and its password (a phone number not yet registered gets an account), the
 * sign-in service binds them (AccountBindingThread), and the service ticket goes back as "username",
 * "st" and "ttl". The extras are those of the third-party login's callback. An account that is signed in
 * in another app can instead confirm a code there (AccountBindingThread2 polls for it); it is then bound
 * with the password of that binding's session.
 */
public class AccountBindingActivity extends BaseActivity {
    /**
     * accountName and userName always hold the same account once a binding starts. password is
     * taken from the field or from the other app's session.
     */
    String accountName, userName, password, accountType, accessToken, openId, nickName, appKey, source, realmId,
            clientPackage, clientSign;
    int bindMode;
    boolean keepProgress, errorShown, fieldError, hasError, pendingFocusAction;
    EditText passwordEdit;
    View passwordLayout, inputLayout, accountLayout;
    ImageView passwordIcon, accountIcon, avatarView;
    AutoCompleteTextView accountEdit, accountInput;
    Button clearButton;
    TextView errorText;
    ArrayAdapter accountAdapter, defaultAdapter;
    String[] emailSuffixes, accountNames;
    ProgressDialog progressDialog;
    /**
     * Messages of what 1 are dropped from this handler in onDestroy.
     */
    final Handler handler = new ActivityHandler2(this);
    BindInfo bindInfo;
    /**
     * Volatile, so a write here on the main thread (onDestroy, the dialog's cancel) is seen at
     * once by another thread that reads it.
     */
    volatile boolean stopped, cancelled;
    boolean passwordSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_account_binding"));
        Intent intent = getIntent();
        accountType = intent.getStringExtra("oauthversion");
        accessToken = intent.getStringExtra("accesstoken");
        openId = intent.getStringExtra("tid");
        nickName = intent.getStringExtra("screenname");
        appKey = intent.getStringExtra("appkey");
        source = intent.getStringExtra("thirddesc");
        realmId = intent.getStringExtra("rid");
        clientPackage = intent.getStringExtra("appPackageName");
        clientSign = intent.getStringExtra("appSign");
        // accountEdit and accountInput are one view under two names. Likewise, accountLayout and
        // inputLayout below are one view.
        accountEdit = accountInput = (AutoCompleteTextView) findViewById(getViewId("at_binding_account"));
        passwordEdit = (EditText) findViewById(getViewId("et_binding_password"));
        accountLayout = inputLayout = findViewById(getViewId("re_binding_account"));
        passwordLayout = findViewById(getViewId("re_binding_password"));
        accountIcon = (ImageView) findViewById(getViewId("iv_binding_account_icon"));
        passwordIcon = (ImageView) findViewById(getViewId("iv_binding_password_icon"));
        avatarView = (ImageView) findViewById(getViewId("iv_binding_avatar"));
        clearButton = (Button) findViewById(getViewId("b_binding_clear"));
        errorText = (TextView) findViewById(getViewId("tv_binding_error"));
        ((TextView) findViewById(getViewId("tv_binding_name"))).setText(nickName);
        emailSuffixes = getResources().getStringArray(ResourceUtil.getResourceId(this, "array", "emails"));
        accountNames = DataStore.getAccounts(this);
        // accountAdapter starts as the adapter over the stored accounts, the same object as
        // defaultAdapter.
        accountAdapter = defaultAdapter = new ArrayAdapter(this,
                ResourceUtil.getResourceId(this, "layout", "com_lenovo_lsf_autocomplete_item"), accountNames);
        accountInput.addTextChangedListener(new AccountBindingTextWatcher(this));
        passwordEdit.addTextChangedListener(new AccountBindingTextWatcher2(this));
        accountEdit.setOnFocusChangeListener(new AccountNameFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new AccountBindingFocusListener(this));
        clearButton.setOnClickListener(this);
        findViewById(getViewId("b_binding_confirm")).setOnClickListener(this);
        findViewById(getViewId("binding_another")).setOnClickListener(new BindingConfirmClickListener(this));
        // The avatar is loaded only when the callback gave an image URL.
        if (intent.getStringExtra("profileimageurl") != null) {
            new AvatarLoadTask3(this, (byte) 0).execute(intent.getStringExtra("profileimageurl"));
        }
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("account_binding_welcome"));
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            accountInput.setText("");
        } else if (view.getId() == getViewId("b_binding_confirm")) {
            // Both fields are trimmed, so leading and trailing spaces never reach the binding
            // request.
            accountName = userName = accountInput.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            progressDialog = ProgressDialog.show(this, null, getString(getStringId("lenovouser_login_progess")));
            new AccountBindingTask(this).execute();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        // stopped is set first, so a thread that checks it sees the screen as gone before the
        // dialog closes.
        stopped = true;
        // Pending messages of what 1 are removed, so none is handled after the screen is
        // destroyed.
        handler.removeMessages(1);
        dismissLoading();
        super.onDestroy();
    }

    /** Binding through an app where the account is signed in: the service gives a code to confirm there. */
    void startBindingByApp() {
        // cancelled is cleared so that a cancel or time-out of an earlier attempt does not carry
        // over to this one.
        cancelled = false;
        // The dialog is cancelable. Backing out of it sets cancelled rather than closing the
        // screen.
        progressDialog = ProgressDialog.show(this, null, getString(getStringId("string_is_binding")), false, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelled = true;
                    }
                });
        new AccountBindingThread2(this).start();
    }

    /** Shows the code of the binding (from the polling thread). */
    void showBindInfo() {
        // This is called from the polling thread, and the dialog may only be changed on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The code fills the placeholder of the progress string.
                progressDialog.setMessage(getString(getStringId("account_binding_progress_description"), bindInfo.getCode()));
            }
        });
    }

    /** Opens the first app that can confirm the code, when this phone has it. */
    void openBindingApp() {
        // Only the first app of the list is tried, and the list must hold at least one app.
        // getLaunchIntentForPackage gives null when that app is not installed.
        Intent launch = getPackageManager().getLaunchIntentForPackage(bindInfo.getAppList().get(0));
        if (launch != null) {
            startActivity(launch);
        }
    }

    void dismissLoading() {
        dismissProgress();
    }

    /** The binding through another app failed or its code expired: the account is to be given here. */
    void showBindingFailed() {
        DialogUtil.showDialog(this, null, getStringId("string_bind_failure"), null, getStringId("lenovouser_btn_ok"), -1,
                true, new AccountBindingCallback(this), true);
    }

    /** Ninety seconds went by with no app confirming the code. */
    static void refreshBinding(AccountBindingActivity activity) {
        // cancelled is set as if the person had cancelled, and then the failure dialog asks for
        // the account here.
        activity.cancelled = true;
        activity.dismissLoading();
        activity.showBindingFailed();
    }

    /** An app confirmed the code: its account is bound with the session's password. */
    static void handleResult(AccountBindingActivity activity, Message message) {
        activity.accountName = activity.userName = message.getData().getString("username");
        activity.password = message.getData().getString("password");
        // bindMode and the fields above are set before onBindingSuccess starts the binding.
        activity.bindMode = 3;
        onBindingSuccess(activity);
    }

    /**
     * This uses this class's own errorText and errorShown, which hide the fields of the same names
     * in BaseActivity. All three flags are cleared together, as setPasswordError sets them
     * together.
     */
    void clearError() {
        errorText.setVisibility(View.INVISIBLE);
        errorShown = fieldError = hasError = false;
    }

    void dismissProgress() {
        // progressDialog is null until a request has run. onDestroy can come before that.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The account field gets focus: its error goes away. */
    void onAccountFocused() {
        pendingFocusAction = false;
        clearError();
    }

    /** Another account is to be given: the form starts over. */
    void refreshAccount() {
        accountInput.setText("");
        passwordEdit.setText("");
        accountInput.requestFocus();
    }

    static void dismissProgress(AccountBindingActivity activity) {
        activity.dismissProgress();
    }

    /** The account can be bound: the sign-in service binds it. */
    static void onBindingSuccess(AccountBindingActivity activity) {
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(activity.getStringId("lenovouser_login_progess")));
        // Toast.makeText needs a thread with a Looper, so the toast is made here on the main
        // thread and handed to the binding thread.
        new AccountBindingThread(activity, true, Toast.makeText(activity, "", Toast.LENGTH_SHORT)).start();
    }

    static void setPasswordError(AccountBindingActivity activity, int resId) {
        activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_error"));
        activity.errorText.setText(resId);
        activity.errorText.setVisibility(View.VISIBLE);
        // These three flags are set together; clearError resets them together.
        activity.errorShown = activity.fieldError = activity.hasError = true;
    }

    static void setInputEnabled(AccountBindingActivity activity, boolean enabled) {
        activity.accountInput.setEnabled(enabled);
        // pendingFocusAction is true exactly while the account field is disabled. onAccountFocused
        // clears it.
        activity.pendingFocusAction = !enabled;
    }
}
