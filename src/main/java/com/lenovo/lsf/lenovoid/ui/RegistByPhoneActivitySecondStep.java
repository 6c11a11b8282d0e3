/*
 * Runs the second screen of registering by phone. It reads the phone, rid and app package from the
 * starting intent, wires the form, registers an SMS observer and starts the resend countdown as
 * soon as it is created. Confirm first checks the password format locally. A worker thread then
 * sends the typed code to ServerApi.sendRequest, and only a return of 0 hands phone, password, rid
 * and package to RegistByPhoneRegisterTask on the UI thread. Resend runs SecondStepRegistTask with
 * the phone, and the SMS observer must stay paired between onCreate and onDestroy.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;


/**
 * Second step of phone registration: the code that the SMS brought (typed, or read from the SMS) is
 * checked, then the password creates the account (RegistByPhoneRegisterTask); "resend" asks for another code
 * (SecondStepRegistTask). The result of the registration goes back to the first step.
 */
public class RegistByPhoneActivitySecondStep extends BaseActivity {
    EditText passwordInput;
    /** The code of the SMS: it and the password fill the form. */
    EditText smsCodeInput, confirmPasswordInput;
    View confirmPasswordLayout;
    Button confirmButton, resendButton;
    ImageView passwordVisibilityIcon;
    /**
     * phone, rid and appPackageName come from the extras "current_account", "rid" and
     * "appPackageName"; resendLabel is the text that resetSendButton puts back.
     */
    String phone, rid, appPackageName, pendingAccount, pendingPhone, resendLabel;
    boolean passwordVisible;
    ProgressDialog progressDialog;
    /**
     * helper and verifyDialog hold the same StyleHelper instance, so releasing it through helper
     * in onDestroy releases both.
     */
    StyleHelper helper, verifyDialog;
    /**
     * Reports through RegistByPhoneStatusListener; registered in onCreate and unregistered in
     * onDestroy.
     */
    private SmsCodeObserver smsCodeReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_regist_by_phone_step2"));
        phone = getIntent().getStringExtra("current_account");
        rid = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        passwordInput = (EditText) findViewById(getViewId("et_regist_password"));
        // Both names are assigned the one code field, so smsCodeInput and confirmPasswordInput are
        // the same EditText.
        smsCodeInput = confirmPasswordInput = (EditText) findViewById(getViewId("et_regist_sms_code"));
        confirmPasswordLayout = findViewById(getViewId("re_regist_sms_code"));
        confirmButton = (Button) findViewById(getViewId("b_regist_confirm"));
        resendButton = (Button) findViewById(getViewId("b_regist_resend"));
        passwordVisibilityIcon = (ImageView) findViewById(getViewId("iv_regist_visible_password"));
        errorText = (TextView) findViewById(getViewId("tv_regist_error"));
        ((TextView) findViewById(getViewId("tv_regist_phone"))).setText(phone);
        resendLabel = getString(getStringId("string_resend"));
        helper = verifyDialog = new StyleHelper(this);
        passwordInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
        smsCodeInput.addTextChangedListener(new PasswordInputWatcher(this));
        passwordVisibilityIcon.setOnClickListener(new PasswordVisibilityToggle(this));
        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        // Confirm starts disabled, and this class never enables it itself.
        confirmButton.setEnabled(false);
        smsCodeReader = new SmsCodeObserver(this, new RegistByPhoneStatusListener(this, (byte) 0));
        smsCodeReader.register();
        // The resend countdown starts as soon as the screen opens, before the user can press
        // resend.
        new ResendCountDownTimer2(this, (byte) 0).start();
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("string_title_regist_by_phone"));
    }

    @Override
    public void onClick(View view) {
        // Resend, confirm and any other view are routed separately; other views go to the base
        // class.
        if (view == resendButton) {
            loadPhoneAccounts();
        } else if (view == confirmButton) {
            String password = passwordInput.getText().toString();
            // A password that fails AccountFormatUtil.isValidPassword stops here with an error,
            // before any dialog or network call.
            if (!AccountFormatUtil.isValidPassword(password)) {
                showError(getStringId("lenovouser_register_error3"));
                return;
            }
            // The dialog stays up across the worker thread; the refused-code path closes it
            // through dismissProgress.
            progressDialog = ProgressDialog.show(this, null, getString(getStringId("string_is_registing")));
            // The code is trimmed before sending, the password is sent as typed.
            register(password, smsCodeInput.getText().toString().trim());
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is unregistered before the base class is destroyed so it no longer calls
        // back into this screen.
        smsCodeReader.unregister();
        helper.release();
        super.onDestroy();
    }

    /** The code the SMS brought is checked with the service, then the account is created. */
    private void register(final String password, final String code) {
        // The network call runs off the UI thread; its result is posted back with runOnUiThread
        // because the task and the error views must be touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                // Only a return of 0 counts as an accepted code; any other number takes the
                // refused path.
                final boolean right = ServerApi.sendRequest(RegistByPhoneActivitySecondStep.this, phone, 1, code, null) == 0;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (right) {
                            // appPackageName is passed for both of the last two parameters.
                            new RegistByPhoneRegisterTask(RegistByPhoneActivitySecondStep.this)
                                    .startWithCountry(phone, password, null, rid, appPackageName, appPackageName);
                        } else {
                            dismissProgress();
                            showCodeError(getStringId("error_uss_0111"));
                        }
                    }
                });
            }
        }.start();
    }

    /** Asks for another code, with what the picture-code dialog gave when it was shown. */
    void loadPhoneAccounts() {
        // The phone is the task's only argument.
        new SecondStepRegistTask(this, (byte) 0).execute(new String[] {phone});
    }

    void resetSendButton() {
        resendButton.setText(resendLabel);
        resendButton.setEnabled(true);
    }

    /** The code was refused: the code field is marked. */
    void showCodeError(int resId) {
        // Paints the box around the code field with the error background, then shows the message
        // below it.
        confirmPasswordLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        showError(resId);
    }

    void clearErrorState() {
        clearError();
    }

    void handleErrorCode(String code) {
        showError(getErrorStringId(code));
    }

    void dismissProgress() {
        // Does nothing when confirm was never pressed, since the field is still null, or when the
        // dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
