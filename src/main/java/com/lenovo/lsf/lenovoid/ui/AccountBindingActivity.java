package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * A third-party identity (Sina, QQ) that no account knows yet is bound to an account: the person
 * gives the account and its password (a phone number not yet registered gets an account), the
 * sign-in service binds them (AccountBindingThread), and the service ticket goes back as "username",
 * "st" and "ttl". The extras are those of the third-party login's callback.
 */
public class AccountBindingActivity extends BaseActivity {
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
        accountAdapter = defaultAdapter = new ArrayAdapter(this,
                ResourceUtil.getResourceId(this, "layout", "com_lenovo_lsf_autocomplete_item"), accountNames);
        accountInput.addTextChangedListener(new AccountBindingTextWatcher(this));
        passwordEdit.addTextChangedListener(new AccountBindingTextWatcher2(this));
        accountEdit.setOnFocusChangeListener(new AccountNameFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new AccountBindingFocusListener(this));
        clearButton.setOnClickListener(this);
        findViewById(getViewId("b_binding_confirm")).setOnClickListener(this);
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
            accountName = userName = accountInput.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            progressDialog = ProgressDialog.show(this, null, getString(getStringId("lenovouser_login_progess")));
            new AccountBindingTask(this).execute();
        } else {
            super.onClick(view);
        }
    }

    void clearError() {
        errorText.setVisibility(View.INVISIBLE);
        errorShown = fieldError = hasError = false;
    }

    void dismissProgress() {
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
        new AccountBindingThread(activity, true, Toast.makeText(activity, "", Toast.LENGTH_SHORT)).start();
    }

    static void setPasswordError(AccountBindingActivity activity, int resId) {
        activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_error"));
        activity.errorText.setText(resId);
        activity.errorText.setVisibility(View.VISIBLE);
        activity.errorShown = activity.fieldError = activity.hasError = true;
    }

    static void setInputEnabled(AccountBindingActivity activity, boolean enabled) {
        activity.accountInput.setEnabled(enabled);
        activity.pendingFocusAction = !enabled;
    }
}
