/*
 * Verifies the signed-in account's real name with a phone number and an SMS code. onCreate builds
 * a progress dialog, a 60-second Countdown and a StyleHelper captcha dialog, whose callback stores
 * the id and code and sends the SMS request again. It then loads the first picture code. The send
 * button checks the number and starts SendVerifyCodeTask with the typed picture code, and submit
 * checks both fields before RealnameAuthTask runs with them. Static helpers taking the activity
 * restore buttons and show errors; onDestroy cancels the timer and releases the dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.LoginCallback;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;

/**
 * Real-name authentication of the signed-in account by a phone number in the person's name: the
 * picture code lets the service send a code to the phone (SendVerifyCodeTask), the phone number and
 * that code verify the account (RealnameAuthTask). Extras "appName" and "rid".
 */
public class RealnameAuthActivity extends BaseActivity {
    /**
     * captchaInput's text becomes captchaCode when the send button is tapped.
     */
    EditText phoneInput, codeInput, captchaInput;
    TextView errorText;
    /**
     * nameLayout and nameInputLayout are the same view; passwordLayout is the code's row, which
     * showAuthError marks.
     */
    View nameLayout, nameInputLayout, passwordLayout;
    Button clearButton, sendCodeButton, submitButton;
    ImageView captchaImage;
    /**
     * captchaId is set only by the dialog callback; captchaCode is set there or by the send
     * button.
     */
    String captchaId, captchaCode, userName;
    /**
     * validateOnChange turns true at the first send or submit; captchaDialogShowing is true from
     * showRetryLater until the dialog is cancelled.
     */
    boolean validateOnChange, captchaDialogShowing;
    StyleHelper captchaDialog;
    ProgressDialog progressDialog;
    Countdown countdownTimer;

    /** The wait before another code may be sent; its seconds show on the button. */
    final class Countdown extends CountDownTimer {
        /**
         * Starts true, so the code may be sent before any countdown has run.
         */
        private boolean finished = true;

        Countdown() {
            super(60000L, 1000L);
        }

        boolean isFinished() {
            return finished;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            finished = false;
            sendCodeButton.setEnabled(false);
            // Integer seconds, so 17,900 ms left shows "(17)".
            sendCodeButton.setText(getString(getStringId("string_resend")) + "(" + millisUntilFinished / 1000L + ")");
        }

        @Override
        public void onFinish() {
            finished = true;
            sendCodeButton.setText(getStringId("string_resend"));
            // Re-enabled only when a number has been typed.
            sendCodeButton.setEnabled(phoneInput.length() > 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_realname_auth"));
        userName = NormalSingleUserAuth.getUserName(this);
        phoneInput = (EditText) findViewById(getViewId("et_realname_phone"));
        codeInput = (EditText) findViewById(getViewId("et_realname_code"));
        captchaInput = (EditText) findViewById(getViewId("et_realname_captcha"));
        errorText = (TextView) findViewById(getViewId("tv_realname_error"));
        // One view stored in two fields.
        nameLayout = nameInputLayout = findViewById(getViewId("re_realname_phone"));
        passwordLayout = findViewById(getViewId("re_realname_code"));
        clearButton = (Button) findViewById(getViewId("b_realname_clear"));
        sendCodeButton = (Button) findViewById(getViewId("b_realname_send"));
        submitButton = (Button) findViewById(getViewId("b_realname_submit"));
        captchaImage = (ImageView) findViewById(getViewId("iv_realname_captcha"));
        // Built once and shown on each submit.
        progressDialog = new ProgressDialog(this);
        countdownTimer = new Countdown();
        captchaDialog = new StyleHelper(this);
        captchaDialog.setCallback(new LoginCallback() {
            @Override
            public void onConfirm(String id, String code) {
                captchaId = id;
                captchaCode = code;
                // Sends again with the id and code from the dialog; captchaDialogShowing stays
                // true here, and only onCancel clears it.
                new SendVerifyCodeTask(RealnameAuthActivity.this, (byte) 0).execute();
            }

            @Override
            public void onCancel() {
                captchaDialogShowing = false;
            }
        });
        // The phone field has two watchers and the code field one.
        phoneInput.addTextChangedListener(new RealnameInputWatcher(this));
        phoneInput.addTextChangedListener(new RealnameTextWatcher(this));
        codeInput.addTextChangedListener(new RealnameFormWatcher(this));
        phoneInput.setOnFocusChangeListener(new RealnameFocusListener(this));
        codeInput.setOnFocusChangeListener(new RealnameFieldFocusListener(this));
        clearButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        // Both buttons start disabled.
        sendCodeButton.setEnabled(false);
        submitButton.setEnabled(false);
        // The first picture code loads at start; tapping the image loads another.
        new RealnameCaptchaTask(this, (byte) 0).execute();
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("realname_title"));
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            phoneInput.setText("");
        } else if (view == captchaImage) {
            new RealnameCaptchaTask(this, (byte) 0).execute();
        } else if (view == sendCodeButton) {
            validateOnChange = true;
            // Field 1 is the phone number; a bad one shows its error and nothing is sent.
            if (validateField(this, 1)) {
                // On this path the code comes from the form's field; the dialog callback supplies
                // it on the other.
                captchaCode = captchaInput.getText().toString().trim();
                // Stays disabled until hideSendingState checks the countdown.
                sendCodeButton.setEnabled(false);
                new SendVerifyCodeTask(this, (byte) 0).execute();
            }
        } else if (view == submitButton) {
            validateOnChange = true;
            // && stops at the first failure, so a bad number reports only the number's error and
            // the code is not checked.
            if (validateField(this, 1) && validateField(this, 2)) {
                progressDialog.show();
                submitButton.setEnabled(false);
                // The task gets the number first and the code second, both trimmed.
                new RealnameAuthTask(this, (byte) 0).execute(new String[] {phoneInput.getText().toString().trim(),
                        codeInput.getText().toString().trim()});
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no later tick touches the button, and the dialog is released before the
        // base class tears down.
        countdownTimer.cancel();
        captchaDialog.release();
        super.onDestroy();
    }

    void clearError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    /** Checks a field, 1 the phone number, 2 the code, and shows its error; true when it is right. */
    static boolean validateField(RealnameAuthActivity activity, int field) {
        // Field 1 checks the number's format; any other field checks that the trimmed code is
        // non-empty, so " 123 " passes with length 3.
        boolean right = field == 1 ? AccountFormatUtil.isPhoneNumber(activity.phoneInput.getText().toString().trim())
                : activity.codeInput.getText().toString().trim().length() > 0;
        if (right) {
            // A passing check hides any earlier message.
            activity.clearError();
        } else {
            showErrorMessage(activity, activity.getStringId(field == 1 ? "lenovouser_phonenumber_format_error" : "error_empty_verycode"));
        }
        return right;
    }

    static void hideCaptchaImageLoading(RealnameAuthActivity activity) {
        activity.captchaInput.setText("");
    }

    static void hideSendingState(RealnameAuthActivity activity) {
        // Enabled only once the countdown has finished, so a result during the wait leaves the
        // button off.
        activity.sendCodeButton.setEnabled(activity.countdownTimer.isFinished());
    }

    static void hideVerifyingState(RealnameAuthActivity activity) {
        // Re-enables submit without checking the fields again.
        activity.submitButton.setEnabled(true);
    }

    static void showAuthError(RealnameAuthActivity activity, int resId) {
        // The code's row gets the error background before the message shows.
        activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_error"));
        showErrorMessage(activity, resId);
    }

    static void showErrorMessage(RealnameAuthActivity activity, int resId) {
        activity.errorText.setText(resId);
        activity.errorText.setVisibility(View.VISIBLE);
    }

    /** The service wants a new picture code before it sends another SMS. */
    static void showRetryLater(RealnameAuthActivity activity) {
        // The flag is set before the dialog opens and stays set until onCancel clears it.
        activity.captchaDialogShowing = true;
        activity.captchaDialog.show();
    }

    static void showSendCodeError(RealnameAuthActivity activity, int resId) {
        showErrorMessage(activity, resId);
        // After the message, a new picture code loads in place of the one just used.
        new RealnameCaptchaTask(activity, (byte) 0).execute();
    }
}
