/*
 * Collects the account for password recovery, checks it, and starts the account check. onCreate
 * reads the theme bean, the device type and the intent extras to set up the single account field.
 * onClick then validates the trimmed text and, when it passes, starts FindPasswordCaptchaTask
 * unless one is already held. showError and hideError toggle the error tip and the errorShown
 * flag. startSendCodeTask and startConfirmActivity carry the flow on, passing requestId and
 * appPackageName to FindPasswordConfirmActivity, and onActivityResult closes this screen once that
 * activity replies.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;
import com.lenovo.lsf.lenovoid.utility.ThemeUtil;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    Button nextButton;
    String currentAccount;
    EditText accountInput;
    String requestId;
    String appPackageName;
    /**
     * These task references also act as guards: a new task is built only while its field is null,
     * so repeated taps do not start a second request.
     */
    FindPasswordRequestTask sendCodeTask;
    FindPasswordCaptchaTask checkAccountTask;
    Button clearAccountButton;
    StyleHelper styleHelper;
    TextView errorTip;
    LinearLayout formLayout;
    /**
     * True while the error tip is showing; showError sets it and hideError clears it.
     */
    boolean errorShown = false;
    String unusedText;
    String accountName;
    private RelativeLayout titleLayout;
    private LenovoSetBean setBean;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "com_lenovo_lsf_activity_find_password"));
        nextButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "btn_findpwd_next"));
        accountInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "et_findpwd_account"));
        errorTip = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_find_pwd_error_tip"));
        formLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "layout_findpwd"));
        this.titleLayout = (RelativeLayout)this.findViewById(ResourceUtil.getResourceId(this, "id", "title_layout"));
        clearAccountButton = (Button) findViewById(getViewId("findpsw_clearAccountName"));
       
        // Theme settings may be absent; when they are null, the layout keeps its default hint,
        // input type, colours and button drawable.
        setBean= ThemeUtil.getSetBean(this);
        if(setBean!=null){
           // Phone-only login switches both the hint and the keyboard to phone entry. Mail-only
           // login changes just the hint, and any other mix keeps the layout defaults.
           if(setBean.login_coo_phone&&!setBean.login_coo_mail){
                 this.accountInput.setHint(ResourceUtil.getResourceId(this, "string", "error_empty_phone"));
                 this.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
           }else if(!setBean.login_coo_phone&&setBean.login_coo_mail){
               this.accountInput.setHint(ResourceUtil.getResourceId(this, "string", "mail_input"));        
             }
        // The action bar colour falls back to default_color when unset, and the chosen colour
        // tints both the status bar and the title bar.
        if(setBean.actionbar_color == null){
           ThemeUtil.applyStatusBarColor(this, setBean.default_color);
  		   ThemeUtil.applyBackgroundColor(titleLayout,setBean.default_color);
          }else if(setBean.actionbar_color != null){
        	  ThemeUtil.applyStatusBarColor(this, setBean.actionbar_color);;
        	  ThemeUtil.applyBackgroundColor(titleLayout,setBean.actionbar_color);
        }
  	   // select_button_drawable replaces default_button_drawable on the next button only when it
  	   // is set.
  	   if(setBean.select_button_drawable == null){
  		  ThemeUtil.applyButtonDrawable(nextButton, this, "drawable", setBean.default_button_drawable);
   	   }else{
   		  ThemeUtil.applyButtonDrawable(nextButton, this, "drawable", setBean.select_button_drawable);
   	   } 
   }
        accountInput.addTextChangedListener(new FindPasswordTextWatcher(this));
        styleHelper = new StyleHelper(this);
        // Special devices hide the account label, push the form down with a 120-pixel top margin
        // (layout params take pixels), and use the username hint. That hint replaces any hint set
        // by the theme above.
        if(DeviceTypeUtil.isSpecialDevice(this)){
            TextView findpwdAccountLable =(TextView)findViewById(ResourceUtil.getResourceId(this, "id", "tv_findpwd_account"));
            findpwdAccountLable.setVisibility(View.GONE);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)formLayout.getLayoutParams();
            layout.topMargin = 120;
            formLayout.setLayoutParams(layout);
            accountInput.setHint(getString(getStringId("username_not_null")));
        }
        nextButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        // current_account is required, because its length is read below to put the cursor after
        // the prefilled text.
        currentAccount = getIntent().getStringExtra("current_account");
        requestId = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        boolean disableAccount = getIntent().getBooleanExtra("disable_account_change", false);
        accountInput.setText(currentAccount);
        accountInput.setSelection(currentAccount.length());
        // When the caller locks the account, the field is disabled and the soft keyboard stays
        // hidden. The clear button becomes invisible, which keeps its space in the layout.
        if (disableAccount) {
            accountInput.setEnabled(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            clearAccountButton.setVisibility(View.INVISIBLE);
        }
    }

	/**
	 * Takes a string resource id, gives the form the error background and shows the tip text.
	 */
	void showError(int error) {
		formLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable",
		"edite_background_error"));
		errorTip.setText(error);
		errorTip.setVisibility(View.VISIBLE);
		errorShown = true;
	}

	/**
	 * Hides the tip with INVISIBLE rather than GONE, so the layout does not shift when the tip
	 * toggles.
	 */
	void hideError() {
		errorTip.setVisibility(View.INVISIBLE);
		errorShown = false;
	}

    /**
     * Opens the confirm screen with request code 1 so that onActivityResult can match its reply.
     * It forwards the account plus the rid and package extras this screen received.
     */
    void startConfirmActivity(String account) {
        Intent intent = new Intent(this, FindPasswordConfirmActivity.class);
        intent.putExtra("findpwdAccount", account);
        intent.putExtra("rid", requestId);
        intent.putExtra("appPackageName", appPackageName);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs FindPasswordRequestTask with the two given strings as its parameters, but only when no
     * such task is held.
     */
    void startSendCodeTask(String first, String second) {
        if (sendCodeTask == null) {
            sendCodeTask = new FindPasswordRequestTask(this);
            sendCodeTask.execute(new String[] {first, second});
        }
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies from the confirm screen: result 2 just closes this screen, while result 3 passes
        // its data up to this screen's caller with result code 8 before closing. Any other reply
        // leaves the screen open.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        } else if (requestCode == 1 && resultCode == 3) {
            setResult(8, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Time of the last accepted click; because it starts at 0, the first click is always accepted.
     */
    private long lastClickTime;
    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within a second
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean clickable;
        // A click within 1000 ms of the last accepted one is dropped, and lastClickTime does not
        // move. Example: after a click accepted at 5000 ms, a tap at 5600 is dropped (600 < 1000)
        // and one at 6100 is accepted (1100). Math.abs also drops clicks when the clock has moved
        // back by less than a second.
        if (Math.abs(timeD) < 1000) {
          clickable = true;
        }else {
            lastClickTime = time;
            clickable= false;
        }
        if (clickable==false){
            final int vid = v.getId();
        	// The account is re-read and trimmed on every tap, so surrounding spaces never reach
        	// the checks or the task.
        	if (vid == ResourceUtil.getResourceId(this, "id", "btn_findpwd_next")) {
            currentAccount = accountInput.getText().toString().trim();
            // The mail-only theme accepts only email addresses. Network is checked last, and a
            // network failure shows a toast instead of the error tip.
            if(setBean !=null&&!setBean.login_coo_phone&&setBean.login_coo_mail){
               if(!AccountFormatUtil.isEmail(currentAccount)){
                   showError(ResourceUtil.getResourceId(this, "string",
                           "com_lenovo_lsf_string_account_pattern_is_wrong"));
               }else if(TextUtils.isEmpty(currentAccount)){
                   showError(ResourceUtil.getResourceId(this, "string",
                           "com_lenovo_lsf_string_account_is_empty"));
               }else if (!NetworkTypeUtil.isNetworkAvailable(this)) {
                   showToast(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_string_no_net_work"));
               } else {
                   // The tip text is cleared before the account check runs, and a task is created
                   // only while none is held.
                   errorTip.setText("");
                   if (checkAccountTask == null) {
                       checkAccountTask = new FindPasswordCaptchaTask(this);
                       checkAccountTask.execute();
                   }
               }
            }else if(DeviceTypeUtil.isSpecialDevice(this)&&!AccountFormatUtil.isEmail(currentAccount)){
                    // Special devices accept only email accounts here, even though the default
                    // path below would also take a phone number.
                    showError(ResourceUtil.getResourceId(this, "string",
                            "com_lenovo_lsf_string_account_pattern_is_wrong"));
            } else if (TextUtils.isEmpty(currentAccount)) {
                    // On the default path, checks run in order: empty field, then format, then
                    // network.
                    showError(ResourceUtil.getResourceId(this, "string",
                            "com_lenovo_lsf_string_account_is_empty"));
         } else if (!AccountFormatUtil.isEmail(currentAccount) && !AccountFormatUtil.isPhoneNumber(currentAccount)) {
                    // An account passes when it matches either the email pattern or the phone
                    // pattern.
                    showError(ResourceUtil.getResourceId(this, "string",
                    "com_lenovo_lsf_string_account_pattern_is_wrong"));
                } else if (!NetworkTypeUtil.isNetworkAvailable(this)) {
                    // A missing network gives a toast rather than a field error, so the form keeps
                    // its normal background.
                    showToast(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_string_no_net_work"));
                } else {
                    errorTip.setText("");
                    // This uses the same single-task guard as the mail-only branch.
                    if (checkAccountTask == null) {
                        checkAccountTask = new FindPasswordCaptchaTask(this);
                        checkAccountTask.execute();
                    }
                }
            } else if (vid == ResourceUtil.getResourceId(this, "id", "findpsw_clearAccountName")) {
                // setText fires the registered text watcher, so clearing the field counts as an
                // ordinary edit.
                accountInput.setText("");
            }

        }
    }

    @Override
    public final String getTitleText() {
        // Both find-password screens use this same title string.
        return getString(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_login_common_findpassword"));
    }
}
