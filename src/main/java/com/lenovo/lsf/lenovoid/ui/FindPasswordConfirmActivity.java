/*
 * Second step of password recovery: it shows where the code was sent, takes the verification code
 * and a new password, and starts FindPasswordVerifyTask once both pass local checks. A Timer runs
 * ResendCountdownTask every second, and updateResendText drives the resend link from messages,
 * locked during the countdown and active afterwards. For phone accounts, SmsCodeObserver with
 * FindPasswordFillCallback can fill the code, subject to the READ_SMS permission on Android M and
 * later. When a msgkey extra is present, the screen becomes SMS-code login: the password row is
 * hidden and a generated value stands in as the password.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;
import com.lenovo.lsf.lenovoid.utility.ThemeUtil;

import java.util.Timer;

public class FindPasswordConfirmActivity extends BaseActivity implements View.OnClickListener {
    EditText verifyCodeInput;
    EditText newPasswordInput;
    Button okButton;
    String account, verifyCode, newPassword;
    String requestId,appPackageName,msgKey;
    /**
     * Task references also act as guards; each task starts only while its field is null.
     */
    FindPasswordSendTask getCodeTask;
    FindPasswordVerifyTask resetPasswordTask;
    private boolean visibleFlag = false;
    private ImageView confirmVisiblePwd;
    TextView resendText, errorTip;
    RelativeLayout setpwdLayout;
    private TextView labelText;
    private TextView loginNameType,customTitle;
    StyleHelper styleHelper;
    String unusedText;
    String unusedText2;
    Timer countdownTimer;
    ResendCountdownTask countdownTask;
    /**
     * Loaded in onCreate before the layout and reused as the prefix of the countdown label.
     */
    String resendTimeText = null;
    /**
     * Seconds shown by updateResendText while counting; starts at 60.
     */
    int countdownTime = 60;
    boolean errorShown = false;
    SmsCodeObserver smsCodeReader;
    FindPasswordHandler countdownHandler = null;
    FindPasswordLoginTask smsCodeLoginTask;
	/**
	 * Set only in SMS-login mode; when it is non-empty, onClick uses it instead of the typed
	 * password.
	 */
	private String fixedPassword ;
	private RelativeLayout titleLayout;
    /**
     * Request code for the READ_SMS prompt; onRequestPermissionsResult matches on it, and it is
     * also passed to AccountUtil.checkPermission.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_SMS = 108;
	private TextView noGetCode;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resendTimeText = getString(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_string_resend"));
        setContentView(ResourceUtil.getResourceId(this, "layout", "com_lenovo_lsf_activity_findpwd_confirm"));
        // The handler is built before any view lookup, so it exists before startCountdown at the
        // end of onCreate schedules the timer.
        countdownHandler = new FindPasswordHandler(this);
        confirmVisiblePwd = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id",
         "iv_findpwd_confirm_visible_password"));
        errorTip = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_find_pwd_confirm_error_tip"));
        labelText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
         "tv_findpwd_confirm_account"));
    	loginNameType = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
         "tv_findpwd_confirm_account_type"));
        resendText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
         "tv_findpwd_confirm_reget_code"));
        verifyCodeInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "et_findpwd_confirm_verify_code"));
        newPasswordInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "et_findpwd_confirm_new_password"));
        newPasswordInput.setTypeface(Typeface.SANS_SERIF);
        okButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "btn_findpwd_confirm_ok_and_login"));
		noGetCode=(TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_no_getverifycode"));
        titleLayout =(RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id", "title_layout"));
        customTitle =(TextView) findViewById(ResourceUtil.getResourceId(this, "id", "custom_title"));
		setpwdLayout=(RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id", "passwordLayout"));
		newPasswordLabel=(TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_new_password"));
        styleHelper = new StyleHelper(this);
        // Without theme settings, the title bar, resend link, help link and OK button keep their
        // layout styling.
        LenovoSetBean setBean= ThemeUtil.getSetBean(this);
       if(setBean !=null){
           if(setBean.actionbar_color == null){
			      ThemeUtil.applyBackgroundColor(titleLayout,setBean.default_color);
                  ThemeUtil.applyStatusBarColor(this, setBean.default_color);
			}else if(setBean.actionbar_color != null){
			    ThemeUtil.applyStatusBarColor(this, setBean.actionbar_color);
			    ThemeUtil.applyBackgroundColor(titleLayout,setBean.actionbar_color);
			  }
		   // text_color, when set, replaces default_color on both clickable text links.
		   if(setBean.text_color == null){
			    ThemeUtil.applyTextColor(resendText, setBean.default_color);
                ThemeUtil.applyTextColor(noGetCode, setBean.default_color);
		  }else{
			  ThemeUtil.applyTextColor(resendText, setBean.text_color);
		      ThemeUtil.applyTextColor(noGetCode, setBean.text_color);
		    }
         if(setBean.select_button_drawable == null){
        	 ThemeUtil.applyButtonDrawable(okButton, this, "drawable", setBean.default_button_drawable);
          }else{
        	  ThemeUtil.applyButtonDrawable(okButton, this, "drawable", setBean.select_button_drawable);
          }
           }
        // Each input gets its own watcher, so edits to either field can refresh the OK button
        // state.
        verifyCodeInput.addTextChangedListener(new FindPasswordConfirmTextWatcher(this));
        newPasswordInput.addTextChangedListener(new FindPasswordConfirmAccountWatcher(this));
        if(DeviceTypeUtil.isSpecialDevice(this)){
        	newPasswordLabel.setVisibility(View.INVISIBLE);
        }
        // rid and appPackageName arrive from the first step; msgkey appears only when this screen
        // is used for SMS login.
        account = getIntent().getStringExtra("findpwdAccount");
        requestId = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        msgKey = getIntent().getStringExtra("msgkey");
	// Falls back to current_account when the screen was not opened by the first step. Account must
	// be non-null after this, because contains is called on it below.
	if(account == null){
        account = getIntent().getStringExtra("current_account");
		}
		// SMS-login mode hides the password row and its label. It sets fixedPassword to the
		// current time in milliseconds, so the empty-password check in onClick passes without user
		// input; the field read on the line before is overwritten.
		if(msgKey != null){
             customTitle.setText("手机号登陆");
             setpwdLayout.setVisibility(View.GONE);
             newPasswordLabel.setVisibility(View.INVISIBLE);
             fixedPassword = newPasswordInput.getText().toString().trim();
             fixedPassword = "" + System.currentTimeMillis();

        }
        // Any account containing "@" is treated as an email, and the notice text says the code
        // went to email; otherwise it says the code went to the phone.
        if(account.contains("@")){
    	    loginNameType.setText(getString(ResourceUtil.getResourceId(this, "string",
            "com_lenovo_lsf_verifycode_sended_to_email")));
        }else{
             loginNameType.setText(getString(ResourceUtil.getResourceId(this, "string",
             "com_lenovo_lsf_verifycode_sended_to_phone")));
        }
        labelText.setText(account);
        okButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        confirmVisiblePwd.setOnClickListener(this);
		noGetCode.setOnClickListener(this);
        final int sdkInt = Build.VERSION.SDK_INT;
        // On API 23 and later, a phone account needs READ_SMS before the observer is built. If it
        // is not yet granted, a prompt is shown and the observer is created later in
        // onRequestPermissionsResult.
        if(sdkInt >= Build.VERSION_CODES.M && account != null && !account.contains("@")){
          if(checkSelfPermission(Manifest.permission.READ_SMS)!= PackageManager.PERMISSION_GRANTED){
		   requestPermissions(new String[]{Manifest.permission.READ_SMS}, MY_PERMISSIONS_REQUEST_READ_SMS);
		   }else{
             if (smsCodeReader == null) {
               smsCodeReader = new SmsCodeObserver(this, new FindPasswordFillCallback(this));
               }
		    }
		}else{
		     // Below API 23, or for email accounts, the observer is created directly with no
		     // permission step.
		     if (smsCodeReader == null) {
               smsCodeReader = new SmsCodeObserver(this, new FindPasswordFillCallback(this));
               }
		    }
		// The countdown starts as soon as the screen opens, so resending is locked for the first
		// cycle.
		startCountdown();
    }

    /**
     * Locks the resend link, then lazily creates the Timer and the task and schedules the task
     * every 1000 ms, starting immediately.
     */
    final void startCountdown() {
        resendText.setEnabled(false);
        resendText.setClickable(false);
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new ResendCountdownTask(this);
        }
        countdownTimer.schedule(countdownTask, 0, 1000);

    }

    /**
     * Starts FindPasswordSendTask only when none is held.
     */
    final void resendVerifyCode() {
        if (getCodeTask == null) {
            getCodeTask = new FindPasswordSendTask(this);
            getCodeTask.execute();
        }
    }

    /**
     * Starts FindPasswordLoginTask only when none is held.
     */
    void startLoginTask() {
        if (smsCodeLoginTask == null) {
            smsCodeLoginTask = new FindPasswordLoginTask(this);
            smsCodeLoginTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the code request without interrupting it (false) and drops the reference. The
        // SMS observer is unregistered so it stops receiving after the screen is gone.
        if (getCodeTask != null) {
            getCodeTask.cancel(false);
            getCodeTask = null;
        }
        if (smsCodeReader != null) {
            smsCodeReader.unregister();
            smsCodeReader = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    private TextView newPasswordLabel;
    /**
     * isPassword picks which field is marked: true marks the password row, false marks the code
     * input. The marked field also takes focus so the user lands on it.
     */
    void showError(int error,boolean isPassword) {
		if(isPassword){
            setpwdLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable",
			    "edite_background_error"));
			newPasswordInput.requestFocus();
		}else{
	        verifyCodeInput.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable",
			    "edite_background_error"));
            verifyCodeInput.requestFocus();
		}
        errorTip.setText(error);
        errorTip.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    void hideError() {
        errorTip.setVisibility(View.INVISIBLE);
        errorShown = false;
    }
	
    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == ResourceUtil.getResourceId(this, "id", "btn_findpwd_confirm_ok_and_login")) {
            // The code is trimmed but the password is not, so spaces typed in a password are kept.
            verifyCode = verifyCodeInput.getText().toString().trim();
            newPassword = newPasswordInput.getText().toString();
            // In SMS-login mode the generated value replaces whatever the hidden password field
            // holds.
            if(!TextUtils.isEmpty(fixedPassword)){
                 newPassword = fixedPassword;
              }
            // Checks run in order: empty code, empty password, code format, password format,
            // network. Only the first failure is reported.
            if (TextUtils.isEmpty(verifyCode)) {
                showError(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_string_captcha_is_empty"),false);
            } else if (TextUtils.isEmpty(newPassword)) {
                showError(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_string_password_is_empty"),true);
            } else if (!AccountFormatUtil.isVerifyCode(verifyCode)) {
                showError(ResourceUtil.getResourceId(this, "string",
                        "com_lenovo_lsf_string_captcha_pattern_is_wrong"),false);
            } else if (!AccountFormatUtil.isValidPassword(newPassword)) {
                showError(ResourceUtil.getResourceId(this, "string",
                        "com_lenovo_lsf_string_password_pattern_is_wrong"),true);
            } else if (!NetworkTypeUtil.isNetworkAvailable(this)){
                showToast(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_string_no_net_work"));
            } else {
                // Starts the verify task only when none is held.
                if (resetPasswordTask == null) {
                    resetPasswordTask = new FindPasswordVerifyTask(this);
                    resetPasswordTask.execute();
                }
            }
        } else if (vid == ResourceUtil.getResourceId(this, "id", "tv_findpwd_confirm_reget_code")) {
            // Tapping the resend link while it is enabled requests a new code.
            resendVerifyCode();
        } else if (vid == ResourceUtil.getResourceId(this, "id", "iv_findpwd_confirm_visible_password")) {
            // visibleFlag false means the password is masked: the first tap shows plain text and
            // the next tap masks it again.
            if(visibleFlag == false){
                    newPasswordInput
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                    newPasswordInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            }
            visibleFlag = !visibleFlag;
            // The icon is swapped after the flip, so it always matches the new state.
            if(visibleFlag){
                confirmVisiblePwd.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable",
                        "com_lenovo_lsf_password_invisible_icon"));
            }else{
                confirmVisiblePwd.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable",
                        "com_lenovo_lsf_password_visible_icon"));
            }
            // Moves the cursor back to the end after the transformation changes.
            newPasswordInput.setSelection(newPasswordInput.length());
        }else if (vid == ResourceUtil.getResourceId(this, "id", "tv_no_getverifycode")) { 
		    // The help link opens VerifyCodeActivity without extras and keeps this screen on the
		    // back stack.
		    Intent forgetPwdIntent = new Intent(this,VerifyCodeActivity.class);
	     	startActivity(forgetPwdIntent);
        }
    }
	
    @Override
    public final String getTitleText() {
        return getString(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_login_common_findpassword"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            final String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_SMS:{
                // If the permission is granted, the SMS observer is created as onCreate would have
                // done. An empty result array counts as denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                 if (smsCodeReader == null) {
                    smsCodeReader = new SmsCodeObserver(this, new FindPasswordFillCallback(this));
                 }
                }else{
                 // On denial, a dialog is shown only when a rationale is expected and
                 // AccountUtil.checkPermission returns false.
                 if(shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)){
              	    if(!AccountUtil.checkPermission(this,Manifest.permission.READ_SMS,108)) {
              		    int message =  ResourceUtil.getResourceId(this, "string", "no_such_permission_sms");
              		  DialogUtil.showDialog(this, null, message, null, -1, ResourceUtil.getResourceId(this, "string", "lenovouser_btn_ok"), true, null, true);
              	    }
                  }
              }
              }break;
            // Other request codes are handed to the base class.
            default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
         }
       }

    // message 0 shows the remaining seconds, any other message re-enables resending
    void updateResendText(Message message) {
        // Message 0 shows the remaining seconds and keeps the link locked. Any other message
        // restores the plain label and re-enables the link.
        if (message.what == 0) {
            // Special devices show the bare number, for example "60"; others show the resend text
            // followed by "(60)" in blue.
            if (DeviceTypeUtil.isSpecialDevice(this)) {
                resendText.setText(String.valueOf(countdownTime));
            } else {
                resendText.setTextColor(Color.parseColor("#2196F3"));
                resendText.setText(resendTimeText + "(" + countdownTime + ")");
            }
            resendText.setClickable(false);
            resendText.setEnabled(false);
        } else {
            // When resending is available again, the link shows the plain label in white and
            // accepts taps.
            resendText.setText(resendTimeText);
            resendText.setTextColor(Color.WHITE);
            resendText.setClickable(true);
            resendText.setEnabled(true);
        }
    }

    void updateOkButton(String code, String password) {
        // "".endsWith(password) is true only for an empty password, so the button is enabled
        // exactly when both code and password are non-empty. While disabled, its text uses a
        // translucent black.
        if (!"".equals(code) && !"".endsWith(password)) {
            okButton.setEnabled(true);
            okButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            okButton.setEnabled(false);
            okButton.setTextColor(Color.parseColor("#42000000"));
        }
    }
}
