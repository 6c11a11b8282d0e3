/*
 * Builds the email sign-up screen: it collects an email address, a password and a captcha, checks
 * them locally, and hands them to an EmailRegistTask. Captcha loading and registration each run
 * through one task field that stays non-null while its task runs. loadVerifyCode and the commit
 * click start nothing new until dismissVerifyProgress or resetRegistState clears that field. Each
 * failed check goes through showFieldError, which marks one field and shows errorMsg, with
 * errorShown tracking whether the message is up. onRegistSuccess shows a dialog quoting
 * accountName, so the commit click must have set accountName before any success is reported.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class RegistByEmailActivity extends BaseActivity implements View.OnClickListener {
    Button clearButton;
    Button commitButton;
    TextView countryAreaText;
    /**
     * Time in milliseconds of the last accepted country-area click; onClick compares against it to
     * drop taps that come less than 1000 ms apart.
     */
    private long lastClickTime;
    BaseAdapter countryAdapter;
    private ListView countryList;
    private RelativeLayout titleLayout;

    RelativeLayout accountLayout;
    LinearLayout passwordLayout;
    AutoCompleteTextView accountInput;
    EditText passwordInput;
    EditText verifyCodeInput;
    TextView errorMsg;
    String areaCode;
    private TextView termsText;
    private TextView privacyText;
    private TextView phoneLoginText;
    String registrationId;
    String appPackageName;
    ImageView verifyCodeImage;
    private ImageView passwordVisibilityIcon;
    private boolean passwordVisible = false;
    ProgressDialog progressDialog;

    /**
     * Non-null while a registration runs; the commit click starts a task only when this is null,
     * and onDestroy cancels and clears it.
     */
    EmailRegistTask registTask;
    /**
     * Non-null while a captcha load runs; loadVerifyCode starts a load only when this is null.
     */
    CaptchaLoadTask verifyCodeTask;
    /**
     * Set from the account field on each commit click, before validation, and read later by
     * showEmailSentDialog to name the address the mail went to.
     */
    String accountName;
    private String password;
    String[] emails;
    /**
     * Saved accounts containing '@', filled by loadAccountHistory; it must exist before
     * accountAdapter is built in onCreate.
     */
    List accountHistory;
    ArrayAdapter accountAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules the close and does not return, so the rest of onCreate still
        // runs and sets up the layout and listeners.
        if (shouldFinish()) {
            finish();
        }

        setContentView(getLayoutId("com_lenovo_lsf_activity_regist_by_email"));
        emails = getResources().getStringArray(ResourceUtil.getResourceId(this, "array", "emails"));

        errorMsg = (TextView) findViewById(getViewId("error_msg"));

        accountInput = (AutoCompleteTextView) findViewById(getViewId("accountName"));
        passwordInput = (EditText) findViewById(getViewId("accountPassword"));
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        verifyCodeInput = (EditText) findViewById(getViewId("verifyCode"));
        verifyCodeImage = (ImageView) findViewById(getViewId("localVerifyCode"));

        passwordVisibilityIcon = (ImageView) findViewById(getViewId("iv_regist_by_mail_visible_password"));
        clearButton = (Button) findViewById(getViewId("regist_email_clearAccountName"));

        termsText = (TextView) findViewById(getViewId("register_term"));
        privacyText = (TextView) findViewById(getViewId("service_privacy"));

        countryAreaText = (TextView) findViewById(getViewId("country_area"));
        phoneLoginText = (TextView) findViewById(getViewId("register_by_phone"));

        // Either extra may be absent and stay null; both are passed unchanged to the registration
        // task.
        registrationId = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");

        accountLayout = (RelativeLayout) findViewById(getViewId("ll_register_by_email_account"));
        passwordLayout = (LinearLayout) findViewById(getViewId("ll_register_by_email_password"));

        commitButton = (Button) findViewById(getViewId("commit_login"));

        titleLayout = (RelativeLayout) findViewById(getViewId("title_layout"));

        // The country list view is built once here and the same instance is reused by every
        // country dialog opened from onClick.
        countryAdapter = new LocationListAdapter(this,
                AccountUtil.getCountryList(this));
        countryList = new ListView(this);
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(new LocationItemClickListener(this));

        String one = getString(getStringId("regist_read_access"));
        String two = getString(getStringId("lenovouser_userinfo_registerlegalt"));
        String three = getString(getStringId("lenovouser_userinfo_and"));
        String four = getString(getStringId("lenovouser_userinfo_privacy"));

        // The span starts right after the first string, so only the legal-terms text is clickable;
        // for example, one of length 6 and two of length 4 gives a span from 6 to 10.
        SpannableStringBuilder protocolBuilder = new SpannableStringBuilder(one + two);
        protocolBuilder.setSpan(new ProtocolClickableSpan (this),
                one.length(), (one + two).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is a space, three, a space, then four, so four begins at three.length()+2; the
        // span starts one char earlier and also covers that space. With three = "and" and four =
        // "privacy" the text is " and privacy" and the span runs 4 to 12, over " privacy".
        SpannableStringBuilder privacyBuilder = new SpannableStringBuilder(" " + three + " " + four);
        privacyBuilder.setSpan(new PrivacyClickableSpan (this),
                three.length() + 1, (three + four).length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolBuilder.append(privacyBuilder);
        termsText.setText(protocolBuilder);
        // Without LinkMovementMethod the clickable spans would not react to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        // International devices hide the phone sign-up link, reveal the country selector and
        // switch the inputs to the shared email and password hints.
        if (DeviceTypeUtil.isInternational(RegistByEmailActivity.this)) {
            phoneLoginText.setVisibility(View.GONE);
            ViewGroup countryAreaLayout = (ViewGroup) findViewById(getViewId("ll_country_area"));
            countryAreaLayout.setVisibility(View.VISIBLE);
            countryAreaLayout.setOnClickListener(this);

            accountInput.setHint(ResourceUtil.getResourceId(this, "string", "login_common_et_hint_email"));
            passwordInput.setHint(ResourceUtil.getResourceId(this, "string", "login_common_et_hint_password"));
        }

        // onResume calls this again just after onCreate; that second call starts a new load only
        // if this one has already cleared verifyCodeTask.
        loadVerifyCode();
        // Must run before the adapter line below: it creates accountHistory, and it also attaches
        // the text watchers to all three inputs.
        loadAccountHistory();
        // The adapter is built here but is not set on accountInput in this method.
        accountAdapter = new ArrayAdapter<>(this, ResourceUtil.getResourceId(this, "layout", "com_lenovo_lsf_autocomplete_item"), accountHistory);
        accountInput.setOnFocusChangeListener(new RegistEmailFocusListener(this));

        clearButton.setOnClickListener(this);
        passwordVisibilityIcon.setOnClickListener(this);
        verifyCodeImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);

        // A null bean skips all theming below and leaves the layout defaults.
        LenovoSetBean lenovoSetBean = ThemeUtil.getSetBean(this);
        if (lenovoSetBean != null) {
            // The phone link is hidden only when the bean turns phone login off and mail login on;
            // INVISIBLE keeps its space in the layout.
            if (!lenovoSetBean.login_coo_phone) {
                if (lenovoSetBean.login_coo_mail) {
                    phoneLoginText.setVisibility(View.INVISIBLE);
                }
            }

            // Each themed value falls back to default_color or default_button_drawable when its
            // own setting is null.
            if (lenovoSetBean.actionbar_color == null) {
                ThemeUtil.applyStatusBarColor(this, lenovoSetBean.default_color);
                ThemeUtil.applyBackgroundColor(titleLayout, lenovoSetBean.default_color);
            } else {
                ThemeUtil.applyStatusBarColor(this, lenovoSetBean.actionbar_color);
                ThemeUtil.applyBackgroundColor(titleLayout, lenovoSetBean.actionbar_color);
            }

            if (lenovoSetBean.text_color == null) {
                ThemeUtil.applyTextColor(phoneLoginText, lenovoSetBean.default_color);
            } else {
                ThemeUtil.applyTextColor(phoneLoginText, lenovoSetBean.text_color);
            }

            if (lenovoSetBean.select_button_drawable == null) {
                ThemeUtil.applyButtonDrawable(commitButton, this, "drawable", lenovoSetBean.default_button_drawable);
            } else {
                ThemeUtil.applyButtonDrawable(commitButton, this, "drawable", lenovoSetBean.select_button_drawable);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the captcha each time the screen comes back to the front, subject to the same
        // one-load-at-a-time check.
        loadVerifyCode();
    }

    /**
     * Only saved names containing '@' are kept as suggestions; a null or empty store leaves the
     * list empty. The watchers are attached whatever the store holds.
     */
    private void loadAccountHistory() {
        accountHistory = new ArrayList();
        DataStore.getInstance();
        String[] accountsInPhone = DataStore.getAccounts(this);
        if (accountsInPhone != null && accountsInPhone.length != 0) {

            for (String account : accountsInPhone) {
                if (account.contains("@")) {
                    accountHistory.add(account);
                }
            }
        }
        accountInput.addTextChangedListener(new EmailAutoCompleteWatcher2(this));
        passwordInput.addTextChangedListener(new EmailFieldWatcher(this));
        verifyCodeInput.addTextChangedListener(new ConfirmEmailWatcher(this));
    }

    @Override
    public final String getTitleText() {
        if (DeviceTypeUtil.isInternational(this)) {
            return getString(getStringId("sign_up"));
        } else {
            return getString(getStringId("string_title_regist_by_mail"));
        }
    }

    /**
     * VERIFY_CODE and PASSWORD each mark their own field, and any other errorType falls back to
     * the account field. The account and password errors tint their wrapping layouts, while a
     * verify-code error tints the input itself.
     */
    void showFieldError(int tipCode, int errorType) {
        if (errorType == ErrorFieldType.VERIFY_CODE) {
            verifyCodeInput.requestFocus();
            verifyCodeInput.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        } else if (errorType == ErrorFieldType.PASSWORD) {
            passwordInput.requestFocus();
            passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        } else {
            accountInput.requestFocus();
            accountLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        }

        errorMsg.setText(tipCode);
        errorMsg.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    /** The captcha has loaded: a new one may be asked for. */
    void dismissVerifyProgress() {
        verifyCodeTask = null;
    }

    void dismissRegistProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The registration is over: a new submit may register again. */
    void resetRegistState() {
        registTask = null;
    }

    void onRegistSuccess() {
        showEmailSentDialog();
    }

    void showError(int resId) {
        errorMsg.setText(resId);
        errorMsg.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    void hideError() {
        errorMsg.setVisibility(View.INVISIBLE);
        errorShown = false;
    }

    void openServiceProtocol(String type) {
        openActivity(ServiceProtocolActivity.class, type);
    }

    void showEmailSentDialog() {
        String message = getString(getStringId("email_send_prefix")) + ":" + accountName + "."
                + getString(getStringId("email_send_suffix"));
        DialogUtil.showTipDialog(this, getStringId("dialog_title_tip"), message, getStringId("i_know"),
                new RegistResultCallback(this));
    }

    // The commit button is enabled only when account, password and verify code are all filled in
    void updateCommitButton(String accountText) {
        // The account is judged from the accountText argument, not read from the field, while
        // password and code are read live. The text turns white when enabled and translucent black
        // when disabled.
        if (!"".equalsIgnoreCase(accountText) && !"".equals(passwordInput.getText().toString())
                && !"".equals(verifyCodeInput.getText().toString())) {
            commitButton.setEnabled(true);
            commitButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            commitButton.setEnabled(false);
            commitButton.setTextColor(Color.parseColor("#42000000"));
        }
    }

    public final void loadVerifyCode() {
        // With no network a toast is shown and verifyCodeTask stays null, so a later tap on the
        // image can still start a load.
        if (!NetworkTypeUtil.isNetworkAvailable(this)) {
            showToast(getStringId("string_no_net_work"));
            return;
        }
        if (verifyCodeTask == null) {
            verifyCodeTask = new CaptchaLoadTask(this);
            verifyCodeTask.execute(new Void[0]);
        }
    }

    @Override
    protected void onDestroy() {
        if (registTask != null) {
            registTask.cancel(false);
            registTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each branch looks up its view id by resource name at click time.
        int id = v.getId();
        if (id == ResourceUtil.getResourceId(RegistByEmailActivity.this, "id", "regist_email_clearAccountName")) {
            accountInput.setText("");
        } else if (id == ResourceUtil.getResourceId(RegistByEmailActivity.this, "id", "iv_regist_by_mail_visible_password")) {
            // HideReturnsTransformationMethod shows the password as plain text; the flag flips
            // only after the method is set, so the icon choice below follows the new state.
            if (!passwordVisible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordVisibilityIcon.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "com_lenovo_lsf_password_invisible_icon"));
            } else {
                passwordVisibilityIcon.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "com_lenovo_lsf_password_visible_icon"));
            }
            // Moves the cursor back to the end of the password after the display switch.
            passwordInput.setSelection(passwordInput.length());
        } else if (id == ResourceUtil.getResourceId(RegistByEmailActivity.this, "id", "localVerifyCode")) {
            loadVerifyCode();
        } else if (id == ResourceUtil.getResourceId(this, "id", "ll_country_area")) {
            long now = System.currentTimeMillis();
            // ignore repeated clicks within one second
            if (Math.abs(now - lastClickTime) < 1000) {
                return;
            }

            lastClickTime = now;
            DialogUtil.showDialog(this, "country_select_title", -1, countryList, -1, -1, true, null, false);
        } else if (id == ResourceUtil.getResourceId(RegistByEmailActivity.this, "id", "commit_login")) {
            // Checks run in a fixed order and stop at the first failure, so each click marks one
            // field at most: empty account, bad email, empty password, bad password, then the
            // captcha.
            boolean canRegister = true;

            // Only the text is cleared; the message view keeps its current visibility.
            errorMsg.setText("");

            accountName = accountInput.getText().toString();
            password = passwordInput.getText().toString();

            if (TextUtils.isEmpty(accountName)) {
                showFieldError(getStringId("username_not_null"), ErrorFieldType.ACCOUNT);
                canRegister = false;
            } else if (!AccountFormatUtil.isEmail(accountName)) {
                showFieldError(getStringId("lenovouser_register_error1"), ErrorFieldType.ACCOUNT);
                canRegister = false;
            } else if (TextUtils.isEmpty(password)) {
                showFieldError(getStringId("password_not_null"), ErrorFieldType.PASSWORD);
                canRegister = false;
            } else if (!AccountFormatUtil.isValidPassword(password)) {
                showFieldError(getStringId("lenovouser_register_error3"), ErrorFieldType.PASSWORD);
                canRegister = false;
            } else if (verifyCodeInput.isShown()) {
                String captchaText = verifyCodeInput.getText().toString();
                if (TextUtils.isEmpty(captchaText)) {
                    showFieldError(getStringId("error_uss_0140"), ErrorFieldType.VERIFY_CODE);
                    canRegister = false;
                } else if (captchaText.length() <= 4) {
                    showFieldError(getStringId("error_uss_0140"), ErrorFieldType.VERIFY_CODE);
                    canRegister = false;
                }
            }

            if (canRegister) {
                // The network is checked only after every field passes, so field errors still show
                // when offline.
                if (!NetworkTypeUtil.isNetworkAvailable(RegistByEmailActivity.this)) {
                    showToast(getStringId("string_no_net_work"));
                    canRegister = false;
                }
            }

            if (canRegister) {
                // The dialog is created once and shown again on later submits.
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new ProgressDialog(this);
                    DialogUtil.showProgressDialog(RegistByEmailActivity.this.getBaseContext(), (Dialog) progressDialog,
                            RegistByEmailActivity.this.getString(ResourceUtil.getResourceId(RegistByEmailActivity.this, "string", "com_lenovo_lsf_string_is_registing")));
                }

                // A submit during a running registration shows the dialog again but starts no
                // second task.
                if (registTask == null) {
                    registTask = new EmailRegistTask(this);
                    // defaultRegion starts as "cn"; areaCode is passed as it stands and may still
                    // be null.
                    registTask.startRegist(this.accountName, this.password, this.areaCode, verifyCodeInput.getText().toString(), this.defaultRegion,
                            this.registrationId, this.appPackageName);
                }
            }
        } else if (id == ResourceUtil.getResourceId(RegistByEmailActivity.this, "id", "register_term")) {
            openActivity(ServiceProtocolActivity.class, "protocol");
        } else if (id == ResourceUtil.getResourceId(RegistByEmailActivity.this, "id", "service_privacy")) {
            openActivity(ServiceProtocolActivity.class, "privacy");
        } else if (id == ResourceUtil.getResourceId(RegistByEmailActivity.this, "id", "register_by_phone")) {
            // Closes this screen and returns to the one below it, such as the phone sign-up
            // screen, which opens this one for a result.
            finish();
        }
    }

    /**
     * Region sent with each registration; this class never changes it from "cn".
     */
    String defaultRegion = "cn";
    String countryName;
    /**
     * True while errorMsg is showing: showFieldError and showError set it, and hideError clears
     * it.
     */
    boolean errorShown = false;
}
