/*
 * Logs in with a phone number and an SMS code. onCreate reads the caller's extras, creates a
 * 60-second Countdown, attaches watchers and focus listeners, fills in the number from
 * "current_account" and loads the picture code with CaptchaImageTask. requestPhoneCode checks the
 * number and starts RegisterCodeTask. The submit button copies the number and SMS code into
 * accountName and password and starts LoginThread2 behind a progress dialog. The static helpers
 * take the activity, close that dialog and report errors, and finishWithResult returns the ticket
 * to the caller.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Log in with a code sent by SMS: the phone number and the text of the picture code ask for the SMS
 * (RegisterCodeTask), the SMS code then logs in (LoginThread2). The result goes back like the
 * password login's: "ret", "st", "ttl" and "name".
 */
public class PsLoginPhoneCodeActivity extends BaseActivity {
    /**
     * The phone number; the clear button empties it.
     */
    EditText phoneInput;
    /** The code of the SMS. */
    EditText codeInput;
    /** The text of the picture code. */
    EditText passwordInput;
    /**
     * highlightField puts the error background on phoneLayout or passwordLayout.
     */
    View phoneLayout, codeLayout, passwordLayout;
    Button clearButton, submitButton, requestCodeButton;
    ImageView captchaImage;
    TextView errorText;
    /**
     * accountName and password hold the trimmed number and SMS code taken at submit; rid and the
     * three package and sign values come from the intent extras.
     */
    String captchaId, errorMessage, accountName, password, rid, callPackageName, appPackageName, appSign;
    /**
     * hasError is set by showErrorMessage and highlightField and cleared by clearError.
     */
    boolean hasError, enabled = true;
    ProgressDialog progressDialog;
    final Handler handler = new PhoneCodeHandler(this);
    /**
     * Made once in onCreate and reused for every wait.
     */
    Countdown countdown;

    /** The wait before another SMS may be asked for; its seconds show on the button. */
    final class Countdown extends CountDownTimer {
        /**
         * False until the first tick, so isReady is true both before the countdown starts and
         * after onFinish.
         */
        private boolean running;

        Countdown() {
            // 60,000 ms in all with a tick every 1,000 ms: a 60-second wait updated each second.
            super(60000L, 1000L);
        }

        boolean isReady() {
            return !running;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            running = true;
            requestCodeButton.setEnabled(false);
            // Integer division drops the fraction: 42,500 ms left shows "(42)".
            requestCodeButton.setText(getString(getStringId("register_string_getverifycode")) + "(" + millisUntilFinished / 1000L + ")");
        }

        @Override
        public void onFinish() {
            running = false;
            requestCodeButton.setText(getStringId("register_string_getverifycode"));
            // The button comes back only when both the number and the picture code text are
            // non-empty.
            requestCodeButton.setEnabled(phoneInput.length() > 0 && passwordInput.length() > 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_login_phone_code"));
        phoneInput = (EditText) findViewById(getViewId("et_phone"));
        codeInput = (EditText) findViewById(getViewId("et_sms_code"));
        passwordInput = (EditText) findViewById(getViewId("et_captcha"));
        phoneLayout = findViewById(getViewId("re_phone"));
        codeLayout = findViewById(getViewId("re_sms_code"));
        passwordLayout = findViewById(getViewId("re_captcha"));
        clearButton = (Button) findViewById(getViewId("b_clearPhone"));
        submitButton = (Button) findViewById(getViewId("b_phone_code_login"));
        requestCodeButton = (Button) findViewById(getViewId("b_get_sms_code"));
        captchaImage = (ImageView) findViewById(getViewId("iv_captcha"));
        errorText = (TextView) findViewById(getViewId("tv_phone_code_error"));
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        callPackageName = intent.getStringExtra("CallPackageName");
        appPackageName = intent.getStringExtra("appPackageName");
        appSign = intent.getStringExtra("appSign");
        countdown = new Countdown();
        // The watchers are added before the prefill below, so setText there already triggers
        // PhoneCodeClearWatcher.
        phoneInput.addTextChangedListener(new PhoneCodeClearWatcher(this));
        passwordInput.addTextChangedListener(new PhoneCodeRegisterWatcher(this));
        codeInput.addTextChangedListener(new PhoneCodeSubmitEnableWatcher(this));
        phoneInput.setOnFocusChangeListener(new PhoneCodeAccountFocusListener(this));
        codeInput.setOnFocusChangeListener(new PhoneCodeCodeFocusListener(this));
        passwordInput.setOnFocusChangeListener(new PhoneCodeFocusListener(this));
        requestCodeButton.setOnClickListener(new PhoneCodeClickListener(this));
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        // A known account is filled in as the phone number, firing the watcher added above.
        if (intent.getStringExtra("current_account") != null) {
            phoneInput.setText(intent.getStringExtra("current_account"));
        }
        // The first picture code loads at start; tapping the image loads another.
        new CaptchaImageTask(this, (byte) 0).execute();
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("phone_login_authen_code"));
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            phoneInput.setText("");
        } else if (view == captchaImage) {
            new CaptchaImageTask(this, (byte) 0).execute();
        } else if (view == submitButton) {
            // The values are copied on the UI thread before the login thread starts.
            accountName = phoneInput.getText().toString().trim();
            password = codeInput.getText().toString().trim();
            // Without a network only a toast shows; no dialog opens and no thread starts.
            if (!NetworkTypeUtil.isNetworkAvailable(this)) {
                MessageUtil.showToast(this, getStringId("string_no_net_work"));
                return;
            }
            // Kept in the field so dismissProgressDialog can close it when the login ends.
            progressDialog = ProgressDialog.show(this, null, getString(getStringId("lenovouser_login_progess")));
            new LoginThread2(this).start();
        } else {
            super.onClick(view);
        }
    }

    /** Asks for the SMS code with the picture code's text, once the number has the form of one. */
    void requestPhoneCode() {
        String phone = phoneInput.getText().toString().trim();
        // The format check comes before the dialog, so a bad number never opens it or starts the
        // task.
        if (!AccountFormatUtil.isPhoneNumber(phone)) {
            showErrorMessage(this, getStringId("lenovouser_phonenumber_format_error"));
            // 1 selects the phone number's row.
            highlightField(1);
            return;
        }
        progressDialog = ProgressDialog.show(this, null, getString(getStringId("string_sending_captch")));
        // The task is given the trimmed number and the trimmed picture code text.
        new RegisterCodeTask(this, phone, passwordInput.getText().toString().trim()).execute();
    }

    void clearError() {
        errorText.setVisibility(View.INVISIBLE);
        hasError = false;
    }

    /** Marks the field in error: 1 the phone number, 3 the picture code. */
    void highlightField(int field) {
        // Only 1 selects the phone row; 3 and any other value mark the picture code's row.
        hasError = true;
        (field == 1 ? phoneLayout : passwordLayout).setBackgroundResource(
                ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
    }

    /** 1: the login failed for want of the network. */
    void showDialogState(int state) {
        // The dialog has no title and no custom view, with a single button label.
        DialogUtil.showDialog(this, null, getStringId("lenovouser_login_networkfailure"), null, -1,
                getStringId("lenovouser_btn_ok"), true, null, false);
    }

    final void finishWithResult(boolean success, boolean ret, STInfo stInfo) {
        // The dialog closes before the screen finishes, so it does not outlive the window.
        dismissProgressDialog(this);
        // The result is RESULT_OK whatever ret holds, so callers read "ret" for the outcome;
        // stInfo must be non-null because getSt is called on it.
        setResult(RESULT_OK, new Intent().putExtra("ret", ret).putExtra("st", stInfo.getSt())
                .putExtra("ttl", stInfo.getStTTL()).putExtra("name", accountName));
        finish();
    }

    static void showErrorMessage(PsLoginPhoneCodeActivity activity, int resId) {
        // Any open progress dialog closes first, then the message shows.
        dismissProgressDialog(activity);
        activity.errorText.setText(resId);
        activity.errorText.setVisibility(View.VISIBLE);
        activity.hasError = true;
    }

    static void showMessage(PsLoginPhoneCodeActivity activity, String message) {
        dismissProgressDialog(activity);
        // TextUtils.isEmpty is true for null too, so an empty or missing message only closes the
        // dialog.
        if (!TextUtils.isEmpty(message)) {
            MessageUtil.showToast(activity, message);
        }
    }

    /** The picture code has loaded: its text may be typed. */
    static void dismissCaptchaLoading(PsLoginPhoneCodeActivity activity) {
        // Clears text typed for the previous picture so it is not sent with the new one.
        activity.passwordInput.setText("");
    }

    static void dismissProgressDialog(PsLoginPhoneCodeActivity activity) {
        // Null before any dialog has been shown; the isShowing test skips one that is already
        // closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
