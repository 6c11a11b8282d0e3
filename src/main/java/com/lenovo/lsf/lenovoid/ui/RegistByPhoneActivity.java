/*
 * Runs the first step of phone sign-up: it takes a phone number, checks its format and the
 * network, then starts an AccountCheckTask. startSecondStep opens the code-entry screen and
 * startSmsTask requests the SMS through a separate task. registTask and phoneCheckTask stay
 * non-null while they run, so repeated calls start nothing until dismissLoadingDialog or
 * dismissProgress clears them. Screens opened for a result report back through onActivityResult,
 * which passes on a successful result, broadcasts login success or failure, and closes this
 * screen. Leaving with back broadcasts a cancel instead.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class RegistByPhoneActivity extends BaseActivity implements View.OnClickListener {
    TextView errorMsg;
    AutoCompleteTextView phoneInput;
    private TextView noPhoneText;
    Button registButton;
    Button clearButton;
    LinearLayout phoneItemLayout;
    private TextView serviceProtocolText;
    private TextView privacyText;
    private RelativeLayout titleLayout;
    String pendingPhone;
    String pendingAccount;
    AccountCheckTask registTask;
    /**
     * Non-null while an SMS request runs; startSmsTask starts one only when this is null.
     */
    SmsRequestTask phoneCheckTask;
    StyleHelper helper;
    String registrationId;
    String appPackageName;
    private String readAccessText;
    private String registerLegalText;
    boolean errorShown = false;
    String tag = "RegistByPhoneActivity";
    /**
     * Shared by every button: onClick drops any tap that comes within 1000 ms of the last accepted
     * one, whichever view it was on.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return, so the layout and listeners below are still set up.
        if (shouldFinish()) {
            finish();
        }

        setContentView(getLayoutId("com_lenovo_lsf_activity_regist_by_phone_step1"));
        this.readAccessText = this.getString(this.getStringId("regist_read_access"));
        this.registerLegalText = this.getString(this.getStringId("lenovouser_userinfo_registerlegalt"));
        this.registrationId = this.getIntent().getStringExtra("rid");
        this.appPackageName = this.getIntent().getStringExtra("appPackageName");
        this.phoneInput = (AutoCompleteTextView) this.findViewById(this.getViewId("phone_etext"));
        this.noPhoneText = (TextView) this.findViewById(this.getViewId("no_phone_btn"));
        this.noPhoneText.setOnClickListener(this);
        this.serviceProtocolText = (TextView) this.findViewById(this.getViewId("service_protocol"));
        this.privacyText = (TextView) this.findViewById(this.getViewId("service_privacy"));

        String one = getString(getStringId("regist_read_access"));
        String two = getString(getStringId("lenovouser_userinfo_registerlegalt"));
        String three = getString(getStringId("lenovouser_userinfo_and"));
        String four = getString(getStringId("lenovouser_userinfo_privacy"));

        SpannableStringBuilder protocolBuilder = new SpannableStringBuilder(one + two);
        // The clickable range covers only the second string, starting right after the lead-in
        // text.
        protocolBuilder.setSpan(new ProtocolSpan(this),
                one.length(), (one + two).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is a space, three, a space, then four; the span runs from three.length()+1 to
        // the end, covering four and the space before it.
        SpannableStringBuilder privacyBuilder = new SpannableStringBuilder(" " + three + " " + four);
        privacyBuilder.setSpan(new PrivacySpan(this),
                three.length() + 1, (three + four).length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolBuilder.append(privacyBuilder);
        serviceProtocolText.setText(protocolBuilder);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        serviceProtocolText.setMovementMethod(LinkMovementMethod.getInstance());

        this.errorMsg = (TextView) this.findViewById(this.getViewId("error_msg"));
        this.registButton = (Button) this.findViewById(this.getViewId("regist_btn"));
        this.clearButton = (Button) this.findViewById(this.getViewId("regist_phone_clearAccountName"));
        this.clearButton.setOnClickListener(this);
        this.titleLayout = (RelativeLayout) this.findViewById(this.getViewId("title_layout"));
        this.registButton.setOnClickListener(this);
        this.phoneItemLayout = (LinearLayout) this.findViewById(this.getViewId("ll_register_by_phone_item"));
        this.helper = new StyleHelper(this);

        LenovoSetBean lenovoSetBean = ThemeUtil.getSetBean(this);
        if (lenovoSetBean != null) {
            // The link to email sign-up is hidden when the bean allows phone login but not mail
            // login.
            if (lenovoSetBean.login_coo_phone) {
                if (!lenovoSetBean.login_coo_mail) {

                    noPhoneText.setVisibility(View.INVISIBLE);
                }
            }

            if (lenovoSetBean.actionbar_color == null) {
                ThemeUtil.applyStatusBarColor(this, lenovoSetBean.default_color);
                ThemeUtil.applyBackgroundColor(titleLayout, lenovoSetBean.default_color);
            } else {
                ThemeUtil.applyStatusBarColor(this, lenovoSetBean.actionbar_color);
                ThemeUtil.applyBackgroundColor(titleLayout, lenovoSetBean.actionbar_color);
            }

            if (lenovoSetBean.text_color == null) {
                ThemeUtil.applyTextColor(noPhoneText, lenovoSetBean.default_color);
            } else {
                ThemeUtil.applyTextColor(noPhoneText, lenovoSetBean.text_color);
            }

            if (lenovoSetBean.select_button_drawable == null) {
                ThemeUtil.applyButtonDrawable(registButton, this, "drawable", lenovoSetBean.default_button_drawable);
            } else {
                ThemeUtil.applyButtonDrawable(registButton, this, "drawable", lenovoSetBean.select_button_drawable);
            }
        }

        // Runs after theming, so a device without email sign-up hides the link whatever the bean
        // says.
        if (!DeviceTypeUtil.isEmailRegistSupported(this)) {
            noPhoneText.setVisibility(View.INVISIBLE);
        }

        this.phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        this.loadPhoneAccounts();
    }

    @Override
    public final void onBackClick(View viewId) {
        // The cancel is broadcast before the base back handling runs.
        broadcastLoginCancel();
        super.onBackClick(viewId);
    }

    @Override
    public void onBackPressed() {
        broadcastLoginCancel();
        super.onBackPressed();
    }

    @Override
    public final String getTitleText() {
        return this.getString(
                this.getStringId("string_title_regist_by_phone"));
    }

    @Override
    protected void onDestroy() {
        // The helper is nulled after release, so this check will not release it a second time.
        if (helper != null) {
            helper.release();
            helper = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves this screen open. For RESULT_OK the result passes
        // to this screen's caller, and the broadcast reports success only when data carries a true
        // "ret" extra; missing data or a false "ret" reports failure.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            if (data == null) {
                this.sendBroadcast(new Intent("com.lenovo.lsf.id.action.LOGIN_FAILED"), "com.lenovo.lsf.permission.setup_wizard");
            } else if (data.getBooleanExtra("ret", false)) {
                this.sendBroadcast(new Intent("com.lenovo.lsf.id.action.LOGIN_SUCCESS"), "com.lenovo.lsf.permission.setup_wizard");
            } else {
                this.sendBroadcast(new Intent("com.lenovo.lsf.id.action.LOGIN_FAILED"), "com.lenovo.lsf.permission.setup_wizard");
            }
            finish();
        }
    }

    /**
     * Only saved names without '@' are kept, as phone-style accounts. The adapter is attached only
     * when at least one is found, so otherwise the field offers no suggestions.
     */
    private void loadPhoneAccounts() {
        List phoneAccounts = new ArrayList();
        DataStore.getInstance();
        String[] accounts = DataStore.getAccounts(this);

        int phoneAccountCount = 0;
        for (String account : accounts) {
            if (!account.contains("@")) {
                ++phoneAccountCount;
                phoneAccounts.add(account);
            }
        }

        if (phoneAccountCount != 0) {
            ArrayAdapter phoneAdapter = new ArrayAdapter(RegistByPhoneActivity.this, ResourceUtil.getResourceId(RegistByPhoneActivity.this, "layout", "com_lenovo_lsf_autocomplete_item"), phoneAccounts);
            phoneInput.setAdapter(phoneAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        boolean canRegister = true;
        long now = System.currentTimeMillis();
        // ignore repeated clicks within one second
        if (Math.abs(now - lastClickTime) < 1000) {
            return;
        }

        lastClickTime = now;
        // Checks stop at the first failure: empty number, bad format, then no network.
        if (v.getId() == this.getViewId("regist_btn")) {

            if (TextUtils.isEmpty(this.phoneInput.getText())) {
                showPhoneError(getStringId("error_empty_phone"));
                canRegister = false;

            } else if (!AccountFormatUtil.isPhoneNumber(phoneInput.getText().toString())) {
                showPhoneError(getStringId("lenovouser_phonenumber_format_error"));
                canRegister = false;

            } else if (!NetworkTypeUtil.isNetworkAvailable(this)) {
                showToast(getStringId("string_no_net_work"));
                canRegister = false;
            }

            if (canRegister) {
                errorMsg.setText("");
                // While a check runs, later taps start no other; the check clears registTask when done.
                if (registTask == null) {
                    registTask = new AccountCheckTask(this);
                    registTask.execute(new Void[0]);
                }

            } else if (!NetworkTypeUtil.isNetworkAvailable(this)) {
                showToast(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_string_no_net_work"));
            }
        } else if (v.getId() == this.getViewId("no_phone_btn")) {
            // Email sign-up opens for a result with request code 1 and the same rid and package
            // extras, so its outcome comes back through onActivityResult. SINGLE_TOP reuses that
            // screen if it is already on top.
            Intent intent = new Intent(RegistByPhoneActivity.this.getBaseContext(), RegistByEmailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("rid", registrationId);
            intent.putExtra("appPackageName", appPackageName);
            RegistByPhoneActivity.this.startActivityForResult(intent, 1);
        } else if (v.getId() == this.getViewId("service_protocol")) {
            this.openActivity(ServiceProtocolActivity.class, "protocol");
        } else if (v.getId() == this.getViewId("service_privacy")) {
            this.openActivity(ServiceProtocolActivity.class, "privacy");
        } else if (v.getId() == this.getViewId("regist_phone_clearAccountName")) {
            this.phoneInput.setText("");
        }
    }

    void showPhoneError(int tipCode) {
        phoneItemLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        errorMsg.setText(tipCode);
        errorMsg.setVisibility(View.VISIBLE);
        this.errorShown = true;
    }

    void startSecondStep(String account) {
        // Request code 2; onActivityResult ignores request codes, so both sub-screens are handled
        // the same way.
        Intent intent = new Intent(this, RegistByPhoneActivitySecondStep.class);
        intent.putExtra("current_account", account);
        intent.putExtra("rid", registrationId);
        intent.putExtra("appPackageName", appPackageName);
        startActivityForResult(intent, 2);
    }

    void hideError() {
        errorMsg.setVisibility(View.INVISIBLE);
        this.errorShown = false;
    }

    void startSmsTask() {
        if (phoneCheckTask == null) {
            phoneCheckTask = new SmsRequestTask(this);
            // The number is read from the field when this is called, not when the check started.
            phoneCheckTask.execute(new String[]{phoneInput.getText().toString()});
        }
    }

    /** The account check is done: a new tap may check again. */
    void dismissLoadingDialog() {
        registTask = null;
    }

    /** The code request is done: a new request may start. */
    void dismissProgress() {
        phoneCheckTask = null;
    }

    void showErrorMessage(String message) {
        // Takes text that is already resolved; unlike showPhoneError, it leaves the phone field
        // untinted.
        errorMsg.setText(message);
        errorMsg.setVisibility(View.VISIBLE);
        this.errorShown = true;
    }

    void handleErrorCode(String code) {
        // getErrorStringId maps the server code to a string resource, and the message is shown
        // without tinting the field.
        showErrorMessage(getString(getErrorStringId(code)));
    }

    private void broadcastLoginCancel() {
        // Only receivers holding the setup-wizard permission get this broadcast.
        this.sendBroadcast(new Intent("com.lenovo.lsf.id.action.LOGIN_CANCEL"), "com.lenovo.lsf.permission.setup_wizard");
    }
}
