/*
 * Runs a sign-in screen where the user enters a phone number or an email address plus a password,
 * then hands the returned st and ttl values back to the caller. onCreate chooses the login type
 * from the intent and stores the caller's extras. onResume binds the views, keeps only the saved
 * accounts that match that type for autocomplete, applies an optional theme and registers a local
 * close receiver. The login button checks the input in a fixed order, then starts a LoginThread
 * and shows a progress dialog. The find-password and phone-code screens are started for a result,
 * and onActivityResult passes what they return to finishWithResult, which sets the result,
 * broadcasts the outcome and finishes.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.support.common.util.ProgressHelper;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.ClickableSpanHelper;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.ThemeUtil;

import java.util.ArrayList;

/**
 * Fields without the private modifier are package-visible, so the static helpers below and the
 * listener objects built with this activity can read and set them.
 */
public class PsLoginCommonActivity extends Activity implements OnClickListener {

	AutoCompleteTextView accountInput;
	EditText passwordInput;
	Button loginButton;
	String loginType;
	String accountName;
	String password;
	String userName;
	/**
	 * Starts as every saved account from DataStore, then onResume replaces it with only the
	 * phone-style entries or only the email-style entries, and that filtered array backs the
	 * adapter.
	 */
	String accounts[];
	String emails[];
	Dialog progressDialog;
	Button accountClearButton;
	private Button passwordToggleButton;
	ArrayAdapter accountAdapter;
	TextView errorText;
	private TextView findPasswordButton;
	protected boolean enabled = true;
	RelativeLayout accountLayout;
	RelativeLayout passwordLayout;
	String rid;
	String appPackageName;
	String appSign;
	String callPackageName = null;
	/**
	 * Tracks the password toggle; false means the field is masked, and each press of the toggle
	 * flips it.
	 */
	private boolean passwordVisible;
	private LenovoSetBean themeSet;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageView titleBack;
	/**
	 * Time of the last click that isRepeatedClick accepted; it starts at 0, so the first click is
	 * always accepted.
	 */
	private long lastClickTime;
	/**
	 * Set by markFieldError and reset by clearError.
	 */
	boolean hasError;
	/**
	 * Created and registered once in onResume, guarded by the null check, and unregistered in
	 * onDestroy.
	 */
	private CloseSdkReceiver receiver;
	private LinearLayout msgCodingLayout;
	private TextView onkeyLoginMsg;
	private Bundle pendingState = null;
	private boolean flag = false;

	// Shows the account suggestions only while the activity is still alive
	static void showAccountDropDown(PsLoginCommonActivity activity) {
		try {
			// isDestroyed exists only from API 17, so older devices rely on isFinishing alone; any
			// exception from showing the drop-down is swallowed.
			if (!activity.isFinishing()
					&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
				activity.accountInput.showDropDown();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Without a network only a toast is shown; otherwise the phone-code screen opens with the
	 * caller's extras, and its result comes back to onActivityResult under request code 9.
	 */
	static void startPhoneCodeLogin(PsLoginCommonActivity activity) {
		if (!NetworkTypeUtil.isNetworkAvailable(activity)) {
			MessageUtil.showToast(activity, ResourceUtil.getResourceId(activity,
					"string", "com_lenovo_lsf_string_no_net_work"));
		} else {
			Intent intent = new Intent(activity, PsLoginPhoneCodeActivity.class);
			intent.putExtra("current_account", activity.userName);
			intent.putExtra("rid", activity.rid);
			intent.putExtra("CallPackageName", activity.callPackageName);
			intent.putExtra("appPackageName", activity.appPackageName);
			intent.putExtra("appSign", activity.appSign);
			intent.putExtra("msgkey", "msgkey");
			activity.startActivityForResult(intent, 9);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#0f66ad"));
		}

		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil
				.getResourceId(this, "layout", "activity_ps_login_common"));
		
		msgCodingLayout = (LinearLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "id", "ll_msgcoding"));

		Intent intent = getIntent();
		rid = intent.getStringExtra("rid");
		loginType = intent.getStringExtra("type");
		// An explicit "type" extra takes priority; otherwise the email action (matched ignoring
		// case) selects email, and any other action or a missing action falls back to phone.
		if (TextUtils.isEmpty(loginType)) {
			String strAction = intent.getAction();
			if ("com.lenovo.lsf.id.action.EMAIL_LOGIN"
					.equalsIgnoreCase(strAction)) {
				loginType = "email";
			} else {
				loginType = "phone";
			}
		}
		
		if(loginType.equals("email")){ //if login type is email set msgcoding layout visibility invisible
			msgCodingLayout.setVisibility(View.INVISIBLE);
		}
	
		callPackageName = intent.getStringExtra("CallPackageName");
		appPackageName = intent.getStringExtra("appPackageName");
		appSign = intent.getStringExtra("appSign");
		userName = intent.getStringExtra("uName");

		accountLayout = (RelativeLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "id", "re_accountname"));
		// A username passed in by the caller hides the account row; onResume later fills the field
		// with this name instead.
		if (userName != null) {
			accountLayout.setVisibility(View.GONE);
		}

		emails = PsLoginCommonActivity.this.getResources().getStringArray(
				ResourceUtil.getResourceId(this, "array", "emails"));

	}

	@Override
	public void onBackPressed() {
		// The cancel broadcast only reaches receivers that hold the named permission; it is sent
		// before the activity closes.
		sendBroadcast(new Intent("com.lenovo.lsf.id.action.LOGIN_CANCEL"),
				"com.lenovo.lsf.permission.setup_wizard");
		try {
			super.onBackPressed();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"common_title_text"));
		titleBack = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id",
				"common_title_back"));

		titleText.setOnClickListener(this);
		titleBack.setOnClickListener(this);
		DataStore dataStore = DataStore.getInstance();
		// onResume runs on every return to the screen, so the saved accounts are reloaded from
		// DataStore and the views are bound again each time.
		accounts = dataStore.getAccounts(this);
		
		// A fresh dialog is made on each resume; showErrorMessage, showDialogState and onDestroy
		// all act on this instance.
		progressDialog = new ProgressDialog(this);

		passwordToggleButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id",
				"b_showPW"));
		passwordToggleButton.setOnClickListener(this);

		passwordInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id",
				"et_password"));
		passwordInput.setTypeface(Typeface.SANS_SERIF);

		errorText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_commonError"));

		passwordLayout = (RelativeLayout) this.findViewById(ResourceUtil.getResourceId(
				this, "id", "re_password"));

		titleLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id",
				"common_title_layout"));
		
		accountInput = (AutoCompleteTextView) findViewById(ResourceUtil.getResourceId(this,
				"id", "at_account"));

		findPasswordButton = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"b_findPW"));
		findPasswordButton.setOnClickListener(this);

		
		onkeyLoginMsg = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_msg_onkey_login"));
		
		onkeyLoginMsg.setMovementMethod(LinkMovementMethod.getInstance());
		
		accountClearButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id",
				"b_clearAccountName"));
		accountClearButton.setOnClickListener(this);

		loginButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id",
				"b_login"));
		loginButton.setOnClickListener(this);
		
		// With no uName extra the account row is shown again and the message-code row is hidden;
		// with one, the field is filled with that name.
		if (getIntent().getStringExtra("uName") == null) {
			msgCodingLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
		} else {
			accountInput.setText(userName);
		}
		
		themeSet = ThemeUtil.getSetBean(this);
		// Without a theme the platform defaults stay in place; within a theme, each missing
		// specific value (actionbar_color, text_color, select_button_drawable) falls back to the
		// matching default value.
		if (themeSet != null) {
			if (themeSet.actionbar_color == null) {
				ThemeUtil.applyStatusBarColor(this, themeSet.default_color);
				ThemeUtil.applyBackgroundColor(titleLayout, themeSet.default_color);
			} else {
				ThemeUtil.applyStatusBarColor(this, themeSet.actionbar_color);
				ThemeUtil.applyBackgroundColor(titleLayout, themeSet.actionbar_color);
			}
			if (themeSet.text_color == null) {
				ThemeUtil.applyTextColor(findPasswordButton, themeSet.default_color);
			} else {
				ThemeUtil.applyTextColor(findPasswordButton, themeSet.text_color);
			}
			
			if (themeSet.select_button_drawable == null) {
				ThemeUtil.applyButtonDrawable(loginButton, this, "drawable",
						themeSet.default_button_drawable);
			} else {
				ThemeUtil.applyButtonDrawable(loginButton, this, "drawable",
						themeSet.select_button_drawable);
			}
		}

		String msgText = onkeyLoginMsg.getText().toString().trim();
	
		final TextView tView = onkeyLoginMsg;
		final LoginCommonSubmitClickListener listener;
		
		final ArrayList<String> tmpEmails = new ArrayList<String>();
		
		listener = new LoginCommonSubmitClickListener(this);

		SpannableString spannableString = new SpannableString(
				msgText);

		// the last six characters of the message are the clickable link
		int start = spannableString.length() - 6;
		int end = spannableString.length();
		if(themeSet  != null) {
			if (themeSet.text_color == null) {
			spannableString.setSpan(new ClickableSpanHelper(
					listener,themeSet.default_color), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString.setSpan(new ClickableSpanHelper(
						listener,themeSet.text_color), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
		} else {
			// With no theme the link uses a fixed blue, while themed builds use text_color or
			// default_color.
			spannableString.setSpan(new ClickableSpanHelper(
					listener,"#2196F3"), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		}

		tView.setText(spannableString);

		final ArrayList<String> phoneNumbers = new ArrayList<String>(); 

		// if loginType = 'phone', only phoneNumbers can be autocompleted
		// else loginType = 'email', only tmpEmails can be autocompleted.
		if ("phone".equalsIgnoreCase(loginType)) { // phone can be auto-completed
			titleText.setText(ResourceUtil.getResourceId(this, "string", "login_common_phonelogin"));
			accountInput.setHint(ResourceUtil.getResourceId(this, "string",
					"login_common_et_hint_phone"));
			accountInput.setInputType(InputType.TYPE_CLASS_PHONE);

			// An entry with no "@" counts as a phone number here; the email branch below keeps
			// only the entries that contain one, so every saved account lands in exactly one of
			// the two lists.
			for(String item : accounts) {
				if(!item.contains("@"))
					phoneNumbers.add(item);
			}
		
			Object[] phonesObjectArray = phoneNumbers.toArray();
			accounts = new String[phonesObjectArray.length];

			for (int i = 0; i < phonesObjectArray.length; ++i) {
				accounts[i] = (String) phonesObjectArray[i];
			}

			// The drop-down shows at most five rows, each 1.6 line heights tall; with a line
			// height of 40 px and 7 saved numbers it is 40 × 5 × 1.6 = 320 px, and with no saved
			// numbers the height is 0.
			int dropdownShow = accounts.length > 5 ? 5 : accounts.length;
			int lineHeight = accountInput.getLineHeight();
			int h = (int) (lineHeight * dropdownShow * 1.6);
			accountInput.setDropDownHeight(h);

			accountInput.addTextChangedListener(new CommonLoginTextWatcher(
					this));
			// Limits typing to digits, plus the decimal point that this listener also allows.
			accountInput
					.setKeyListener(new DigitsKeyListener(false /*
																 * no sign
																 * allowed
																 */, true /*
																 * decimal point
																 * allowed
																 */));
		} else { // email can be auto-completed
			titleText.setText(ResourceUtil.getResourceId(this, "string", "login_common_emaillogin"));
			accountInput.setHint(ResourceUtil.getResourceId(this, "string",
					"login_common_et_hint_email"));
			for(String item : accounts) {
				if(item.contains("@"))
					tmpEmails.add(item);
			}			
			Object[] emailsObjectArray = tmpEmails.toArray();
		
			accounts = new String[emailsObjectArray.length];

			for (int i = 0; i < emailsObjectArray.length; ++i) {
				accounts[i] = (String) emailsObjectArray[i];
			}

			int dropdownShow = accounts.length > 5 ? 5 : accounts.length;
			int lineHeight = accountInput.getLineHeight();
			int h = (int) (lineHeight * dropdownShow * 1.6);
			accountInput.setDropDownHeight(h);
			accountInput.addTextChangedListener(new EmailAutoCompleteWatcher(
					this));
			
		}
		// The password field gets its watcher in both modes; the account field's watcher differs
		// by login type.
		passwordInput.addTextChangedListener(new LoginCommonTextWatcher(this));
		if(DeviceTypeUtil.isTablet(this))
			titleText.setText(ResourceUtil.getResourceId(this, "string", "login"));

		// The adapter is built after the filtering above, so it only ever suggests accounts of the
		// current login type.
		accountAdapter = new ArrayAdapter(this, ResourceUtil.getResourceId(this, "layout",
				"autocomplete_item"), accounts);

		accountInput.setAdapter(accountAdapter);
		accountInput.setOnClickListener(new LoginCommonClickListener(this));
		accountInput
				.setOnFocusChangeListener(new LoginCommonAccountFocusListener(
						this));
		passwordInput
				.setOnFocusChangeListener(new LoginCommonPasswordFocusListener(
						this));
		if ("".equals(passwordInput.getText().toString())
				|| "".equals(accountInput.getText().toString())) {
		} else {
			// When both fields already hold text on resume, the login button starts out enabled
			// and selected with white text.
			loginButton.setEnabled(true);
			loginButton.setSelected(true);
			loginButton.setTextColor(Color.parseColor("#ffffff"));
		}
		
		// When the caller gave no name, the typed or prefilled account text becomes userName,
		// which startPhoneCodeLogin passes on as "current_account".
		if (userName == null) {
			userName = accountInput.getText().toString().trim();
		}
		clearError();
		
		if(receiver == null){
			this.receiver = new CloseSdkReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter); 
        }
	}
	
	@Override
	protected void onDestroy() {
		if(progressDialog != null) {
			// Cancelling here stops a progress dialog from outliving the activity's window.
			progressDialog.cancel();
		}
		if(receiver !=null){
			 LocalBroadcastManager bc = LocalBroadcastManager.getInstance(this);
			 bc.unregisterReceiver(receiver);		   
		}
		super.onDestroy();
		}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name at run time through ResourceUtil, so they are compared one by
		// one in an if/else chain rather than a switch.
		int viewId = v.getId();
		if (viewId == ResourceUtil.getResourceId(this, "id", "common_title_back") ) {
			// The repeat-click guard and the finishing check stop a quick double tap from running
			// the back handling twice.
			if( isRepeatedClick() || isFinishing())
				return;
			onBackPressed();			
		} else if (viewId == ResourceUtil.getResourceId(this, "id", "b_showPW")) {
			if (passwordVisible) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordToggleButton.setBackgroundResource(ResourceUtil.getResourceId(this,
						"drawable", "password_visible_icon"));
				passwordVisible = false;
			} else {
				passwordInput
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordToggleButton.setBackgroundResource(ResourceUtil.getResourceId(this,
						"drawable", "password_invisible_icon"));
				passwordVisible = true;
			}

			// Changing the input type can move the cursor, so it is placed back at the end of the
			// password text.
			passwordInput.setSelection(passwordInput.getText().length());
		} else if (viewId == ResourceUtil.getResourceId(this, "id", "b_clearAccountName")) {
			accountInput.setText("");
		} else if (viewId == ResourceUtil.getResourceId(this, "id", "b_findPW")) {
			if( isRepeatedClick() )
				return;
			Intent intent = new Intent(this, FindPasswordActivity.class);
			// The trimmed account text is stored in accountName before the screen opens; the
			// screen's result returns under request code 6.
			accountName = accountInput.getText().toString().trim();
			intent.putExtra("current_account", accountName);
			intent.putExtra("rid", rid);
			intent.putExtra("appPackageName", appPackageName);
			startActivityForResult(intent, 6);
		} else if (viewId == ResourceUtil.getResourceId(this, "id", "b_login")) {
			if( isRepeatedClick() )
				return;
			// Checks run in this order and stop at the first failure: empty account, invalid
			// account, empty password, length outside 4 to 20 characters, a non-email account that
			// is not 11 characters long, no network, and for the email type an account with no
			// "@". Example: a password "abc" has 3 characters and shows the register error for the
			// password field.
			clearError();
			accountName = accountInput.getText().toString().trim();		
			password = passwordInput.getText().toString();

			if (accountName.length() == 0) {
				showErrorMessage(ResourceUtil.getResourceId(this, "string",
						"lenovouser_login_error5"));

				accountInput.requestFocus();
				markFieldError(true);
			} else if (!AccountUtil.isValidAccount(accountName)) {
				if ("phone".equalsIgnoreCase(loginType)) {
					showErrorMessage(ResourceUtil.getResourceId(this, "string",
							"lenovouser_phonenumber_format_error"));
				} else {
					showErrorMessage(ResourceUtil.getResourceId(this, "string",
							"lenovouser_email_format_error"));
				}
				accountInput.requestFocus();
				markFieldError(true);
			} else if (password.length() == 0) {
				showErrorMessage(ResourceUtil.getResourceId(this, "string",
						"lenovouser_login_error4"));
				passwordInput.requestFocus();
				markFieldError(false);
			} else if (password.length() < 4 || password.length() > 20) {
				showErrorMessage(ResourceUtil.getResourceId(this, "string",
						"lenovouser_register_error3"));
				passwordInput.requestFocus();
				markFieldError(false);
			} else {
				// An account without "@" must be exactly 11 characters, so a valid 10-character
				// number still fails here.
				if (!accountName.contains("@") && accountName.length() != 11) {
					showErrorMessage(ResourceUtil.getResourceId(this, "string",
							"lenovouser_phonenumber_format_error"));
					accountInput.requestFocus();
					markFieldError(true);
				} else {
				if ("phone".equalsIgnoreCase(loginType)) {
					if (NetworkTypeUtil.isNetworkAvailable(PsLoginCommonActivity.this)) {
						ProgressHelper.reset();
						ProgressHelper.commit();
					} else {
						ProgressHelper.reset();
						ProgressHelper.commit();
						Toast.makeText(
								this,
								ResourceUtil.getResourceId(this, "string",
										"lenovouser_login_networkfailure"),
								Toast.LENGTH_LONG).show();
						// The return skips starting the login thread and the progress dialog when
						// there is no network.
						return;
					}
				} else { // email type
					if (accountName.contains("@")) {
						if (NetworkTypeUtil.isNetworkAvailable(PsLoginCommonActivity.this)) {
							ProgressHelper.reset();
							ProgressHelper.commit();
						} else {
							ProgressHelper.reset();
							ProgressHelper.commit();
							Toast.makeText(
									this,
									ResourceUtil.getResourceId(this, "string",
											"lenovouser_login_networkfailure"),
									Toast.LENGTH_LONG).show();
							return;
						}
					} else { // phone number
						showErrorMessage(ResourceUtil.getResourceId(this, "string",
								"lenovouser_login_error7"));
						accountInput.requestFocus();
						markFieldError(true);
						return;
					}
				}
				// The thread starts before the progress dialog is shown, and state 5 shows that
				// dialog with the "logging in" text.
				LoginThread loginThread = new LoginThread(this);
				loginThread.start();

				showDialogState(5);
				}
			}
		}
	}
	

	void showErrorMessage(int resId) {
		errorText.setText(resId);
		errorText.setVisibility(View.VISIBLE);
		
		// Dismissing here means that showing an error also closes any progress dialog that is
		// still up.
		progressDialog.dismiss();
		
	}
	
	public final void showDialogState(int state) {
		// State 1 replaces the progress dialog with a network-failure dialog that has a single OK
		// button; state 5 shows progress; any other value does nothing.
		switch (state) {
		case 1:
			progressDialog.dismiss();
			int networkFailure = ResourceUtil.getResourceId(this, "string",
					"lenovouser_login_networkfailure");
			int OK = ResourceUtil.getResourceId(this, "string",
					"lenovouser_btn_ok");
			DialogUtil.showDialog(this, null, networkFailure, null, -1, OK, true, null,
					false);
			break;
		case 5:
			String strLogining = getString(ResourceUtil.getResourceId(this, "string",
					"login_common_logining"));

			DialogUtil.showProgressDialog(this, this.progressDialog, strLogining);
			break;
		default:
		}
	}

	final void clearError() {
		// Only the text is hidden and the flag reset; any error background that markFieldError set
		// on a field row is left as it is.
		errorText.setVisibility(View.INVISIBLE);
		hasError = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("PsLoginCommonActivity", "requestCode = " + requestCode
				+ ",resultCode = " + resultCode + ",data = " + data);
		if (resultCode == RESULT_OK) {
			if (9 == requestCode) {
				if (data == null) {
					return;
				} else {
					String st = data.getStringExtra("st");
					String stTTl = data.getStringExtra("ttl");
					// && binds tighter than ||, so the name returned by the phone-code screen
					// replaces accountName when st starts with the prefix checked here, or when no
					// account name was ever set.
					if (st != null && st.startsWith("USS-0701") || TextUtils.isEmpty(accountName)) {
						accountName = data.getStringExtra("name");
					}
					// The "ret" extra defaults to false when the returned intent lacks it.
					STInfo stInfo = StInfoFactory.create(data.getBooleanExtra("ret", false), st, stTTl);
					finishWithResult(true, true, stInfo);
				}
			} else if(6 == requestCode) {
				// A normal result from the find-password screen only fills the account field with
				// the returned username; the user still has to sign in.
				String username = data.getStringExtra("username");
				accountInput.setText(username); // Setting account of find
				// password page.
			}
		} else if (6==requestCode &&resultCode==8) {
			String st = data.getStringExtra("st");
			Logger.debug("PsLoginCommonActivity", "st = " + st);
			finishWithResult(true, true,
					StInfoFactory.create(true, st, data.getStringExtra("ttl")));
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void finishWithResult(boolean success, boolean ret, STInfo stInfo) {
		String st = stInfo.getSt();
		String stTTL = stInfo.getStTTL();

		Intent intent = new Intent();
		intent.putExtra("ret", ret);
		intent.putExtra("st", st);
		intent.putExtra("ttl", stTTL);
		intent.putExtra("name", accountName);
		// The result code is RESULT_OK whether or not success is set; the caller tells the outcome
		// apart through the "ret", "st" and "ttl" extras, while only the broadcast changes with
		// success.
		setResult(RESULT_OK, intent);

		if (success) {
			sendBroadcast(new Intent("com.lenovo.lsf.id.action.LOGIN_SUCCESS"),
					"com.lenovo.lsf.permission.setup_wizard");
		} else {
			sendBroadcast(new Intent("com.lenovo.lsf.id.action.LOGIN_FAILED"),
					"com.lenovo.lsf.permission.setup_wizard");
		}
		finish();
	}

	void markFieldError(boolean account) {
		
		hasError = true;
		// true marks the account row and false the password row; both use the same error
		// background.
		if (account) {
			accountLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable",
					"edite_background_error"));
			if ("phone".equalsIgnoreCase(loginType)) {               //  Only for type phone
			}
		} else {
			passwordLayout
					.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable",
							"edite_background_error"));
		}
	}

	final boolean isRepeatedClick(){
		long currentClickTime = System.currentTimeMillis();
		// Rejected clicks do not move lastClickTime, so the one-second window is measured from the
		// last accepted click: with clicks at 0 ms, 600 ms and 1100 ms, the second is rejected and
		// the third is accepted. The absolute value also counts a clock set back by less than a
		// second as a repeat.
		boolean isRepeated = Math.abs(currentClickTime - lastClickTime) < 1000;
		if( !isRepeated ){
			lastClickTime = currentClickTime;
		}
		return isRepeated;
	}
}
