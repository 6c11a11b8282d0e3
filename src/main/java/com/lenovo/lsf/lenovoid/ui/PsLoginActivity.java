/*
 * Runs the account login screen. It offers either a one-key SMS login or an account-name form,
 * sends the actual login to child activities, and turns their results into an STInfo. That STInfo
 * goes to a static listener and, inside the account APK, to the AccountManager caller. onCreate
 * reads the intent extras and any third-party callback URI, and onResume rebuilds the views,
 * listeners and theme each time the screen returns. onClick, onActivityResult, onNewIntent and
 * onRequestPermissionsResult send every outcome to finishWithInfo or handleLoginSuccess. A
 * third-party callback is a URI that starts with openAppScheme and "://"; its decoded query is
 * split by parseCallbackParams and branched on its errors and isbd keys, and finishWithInfo fills
 * resultBundle before finish answers authenticatorResponse.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.userauth.LocalAccountStore;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.userauth.onekey.OnekeyLoginManager;
import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.AccountStore;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.AppInfoUtils;
import com.lenovo.lsf.lenovoid.utility.ClickableSpanHelper;
import com.lenovo.lsf.lenovoid.utility.CodecUtil;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.ThemeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class PsLoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the SEND_SMS runtime permission; onRequestPermissionsResult matches it and
	 * starts the one-key login once the permission is granted.
	 */
	private final int smsRequestCode = 120;
	/**
	 * Request code used when INTERNET is asked for again through AccountUtil; in onActivityResult
	 * a RESULT_CANCELED with this code finishes the activity.
	 */
	private final int internetRequestCode = 200;
	private RelativeLayout phoneLoginLayout;
	private RelativeLayout emailLoginLayout;
	private RelativeLayout sinaLoginLayout;
	private RelativeLayout qqLoginLayout;
	private RelativeLayout phoneCodeLoginLayout;
	private View otherLoginView;
	private TextView privacyText;
	/**
	 * Cached callback scheme, the package name plus a fixed suffix. It is static, so
	 * getOpenAppScheme builds it once per process, and it must be set before any startsWith test
	 * against a data string, because it starts as null.
	 */
	private static String openAppScheme = null;
	private String callPackageName = null;
	/**
	 * Last third-party type passed to thirdLogin; it holds a fixed default until a third-party
	 * login starts.
	 */
	String thirdPartyType = "sina";

	/**
	 * Set only inside the account APK when AccountManager started the screen; finish() answers it
	 * and then sets it to null, so the caller gets one answer.
	 */
	private AccountAuthenticatorResponse authenticatorResponse = null;
	/**
	 * set result for accountAuthenticatorResponse
	 */
	private Bundle resultBundle = null;
	/**
	 * Rebuilt on every onResume with the current loginCallback, so a start() after a resume
	 * reports to the new handler.
	 */
	OnekeyLoginManager onekeyLoginManager = null;
	private boolean isUserCenter = false;

	/**
	 * Base of the third-party authorization URL that thirdLogin builds.
	 */
	String serverBaseUrl = "https://uss.example/";

	private String loginType = "phone";// 默认手机号码
	EditText accountEdit;
	/**
	 * Time in milliseconds of the last accepted click, read and updated by isRepeatedClick.
	 */
	private long lastClickTime;
	private TextView titleText;
	private ImageView titleBackImage;
	private RelativeLayout titleLayout;
	private ImageView logoImage;
	private ScrollView scrollView;
	/**
	 * Theme and feature settings. When null, the fixed logo drawable and a fixed link color are
	 * used, and no login entry is hidden beyond what the one-key flag decides.
	 */
	private LenovoSetBean setBean;
	RelativeLayout accountNameLayout;
	Button loginButton;

	/**
	 * Static, so it outlives any single instance; onBackPressed reports a cancel to it and then
	 * clears it.
	 */
	private static OnAuthenListener authenListener = null;

	/**
	 * Static listener set through setStInfoListener. finishWithInfo notifies it, and clears it on
	 * every path that reaches finish; onBackPressed notifies and clears it too.
	 */
	private static OnSTInfoListener stInfoListener = null;

	/**
	 * 返回码
	 */
	private static final int REQUEST_BACK_CODE = 7;
	/**
	 * Result code of AccountBindingActivity, which openAccountBinding starts.
	 */
	private static final int REQUEST_INFO_CODE = 8;
	/**
	 * Shared by startCommonLogin and startPhoneCodeLogin; their results may carry the account name
	 * in a name extra.
	 */
	private static final int REQUEST_ACCOUNTNAME_FROM_CODE = 9;
	/**
	 * Used by finishWithInfo for the confirm web page it opens on a USS-0701 token.
	 */
	private static final int REQUEST_LOGINCONFIRM_CODE = 10;
	/**
	 * Static request id. onCreate overwrites it only when the intent has extras, so an intent
	 * without extras keeps the value of an earlier instance. An empty value makes a third-party
	 * success open the account info page instead of running LoginTask.
	 */
	static String requestId = null;

	/**
	 * When true, a successful account-APK login with no listener opens the sync settings action
	 * instead of the account info page.
	 */
	private boolean showLecloud = false;

	TextView errorText;
	/**
	 * 页面切换按钮
	 */

	private TextView emailLoginText;
	private TextView cooperationLoginText;
	private TextView otherLoginText;
	private TextView onekeyInfoText;
	/**
	 * Caller package and signature from the intent, forwarded to the child login and registration
	 * activities and to OnekeyLoginManager.
	 */
	String appPackageName;
	String appSign;
	/**
	 * One dialog shared by the one-key progress states and the third-party success path;
	 * dismissProgress clears it together with the views found in it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Cancel button of the custom progress view; it starts disabled and its listener is
	 * ResendClickListener.
	 */
	Button progressCancelButton;
	private TextView progressTitleText;
	private TextView progressTipsText;
	private TextView registerText;
	PsLoginHandler loginCallback;
	/**
	 * Trimmed text of accountEdit at the last form login tap, passed to PsLoginCommonActivity as
	 * uName.
	 */
	private String userName;
	/**
	 * Account name reported to AccountManager; it comes from a child result or, in finishWithInfo,
	 * from the stored user name.
	 */
	String accountName;
	/**
	 * True when the main button starts the one-key SMS login instead of reading accountEdit; set
	 * in onCreate and set again in onResume when setBean exists.
	 */
	private boolean onekeyMode;
	Resources resources;
	/**
	 * Set by onNewIntent and read in onResume, so a screen brought back by a callback URI is not
	 * closed just because an account is already stored.
	 */
	private volatile boolean fromNewIntent = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.debug("PsLoginActivity",
				"protected void onCreate()");
		// The status bar color can only be set from API 21, and the translucent flag must be
		// cleared first or the color does not show.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(android.graphics.Color.parseColor("#0f66ad"));
		}
		// The isuercenter extra later decides which account info screen openAccountInfo starts.
		isUserCenter = getIntent().getBooleanExtra("isuercenter", false);

		// First one-key choice: it needs a SIM card and a device that supports it. onResume may
		// replace it from the theme settings.
		onekeyMode = AccountStore.hasSimCard(this) && !DeviceTypeUtil.isOnekeyUnsupported(this);
		// Inside the account APK the AccountManager response comes in the intent;
		// onRequestContinued tells the caller that this UI is still handling the request.
		if (AccountUtil.isAccountApk(this)) {
			authenticatorResponse = getIntent().getParcelableExtra(
					AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
			if (authenticatorResponse != null) {
				authenticatorResponse.onRequestContinued();
			}
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "activity_ps_login"));
		resources = getResources();
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// rid, CallPackageName and source are read only when extras exist; without extras the
		// static requestId keeps its earlier value.
		if (data != null) {
			requestId = data.getString("rid");
			callPackageName = data
					.getString("CallPackageName");
			AppInfoUtils.setSource(data.getString("source"));
		}
		appPackageName = intent.getStringExtra("appPackageName");
		appSign = intent.getStringExtra("appSign");
		showLecloud = intent.getBooleanExtra("show_lecloud", false);

		String dataurl = getIntent().getDataString();
		getOpenAppScheme(this);
		if (null != dataurl && dataurl.startsWith(openAppScheme)) {
			String params = dataurl.substring(dataurl.indexOf(openAppScheme) + openAppScheme.length() + 3);
			String p = null;
			try {
				// The whole query is URL-decoded before it is split into pairs.
				p = URLDecoder.decode(params, "UTF-8");
				HashMap map = parseCallbackParams(p);
				String err = (String) map.get("errors");
				// An errors value takes priority over isbd. Only values that contain 191 or 193
				// show a toast; any other error is dropped without a message.
				if (err != null) {
					if (err.contains("191")) {
						Toast.makeText(
								this,
								ResourceUtil.getResourceId(
										this,
										"string",
										"account_link_third_accout_timeout"),
										Toast.LENGTH_LONG).show();
					} else if (err.contains("193")) {
						Toast.makeText(
								this,
								ResourceUtil.getResourceId(
										this,
										"string",
										"account_binding_error"),
										Toast.LENGTH_LONG).show();
					}
				} else {
					String isbd = (String) map.get("isbd");
					// isbd 0 sends the third-party data to the binding screen and 1 treats it as a
					// finished login; any other value or a missing key does nothing.
					if ("0".equals(isbd)) {
						openAccountBinding(map);
					} else if ("1".equals(isbd)) {
						handleLoginSuccess(map);
					}
				}
			} catch (UnsupportedEncodingException e) {
				Logger.debug("PsLoginActivity", e.toString());
			}
		}
		// Loaded after the intent handling. onResume reads it, so it has to be set before the
		// first onResume.
		setBean = ThemeUtil.getSetBean(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("PsLoginActivity",
				"protected void onResume()");
		// A stored user closes the screen, unless the screen came back through onNewIntent. In the
		// account APK the user comes from LocalAccountStore, otherwise from NormalSingleUserAuth.
		// finish() does not return from onResume, so the rest of the setup still runs.
		boolean flag = false;
		flag =TextUtils.isEmpty(AccountUtil.isAccountApk(this)?LocalAccountStore
				.getCurrentAccount(this):NormalSingleUserAuth.getUserName(this))?false:true;
        if(fromNewIntent){
            flag = false;
        }
		if(flag){
			finish();
		}
		/**
		 * 登录结果回调处理
		 */
		loginCallback = new PsLoginHandler(this);
		/**
		 * 一键登录处理类
		 */
		onekeyLoginManager = new OnekeyLoginManager(this,
				loginCallback,
				40L,
				requestId,"onekey",appPackageName,appSign);
		titleText = (TextView) findViewById(ResourceUtil.getResourceId(
				this, "id", "title_text"));
		titleText.setOnClickListener(this);

		titleBackImage = (ImageView) findViewById(ResourceUtil.getResourceId(
				this, "id", "title_back"));
		titleBackImage.setOnClickListener(this);

		titleLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(
				this, "id", "title_layout"));

		logoImage = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id",
				"img_logo"));
        scrollView = (ScrollView)findViewById(ResourceUtil.getResourceId(
                this, "id", "sc_background"));

		TextView lefactoryFlag = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"lefactory_flag"));
		// The factory flag is shown only when the channel meta-data equals one fixed value.
		String devicename = AccountUtil.getMetaData("lenovo:channel",
				this);
		if ("lenovo_lefactory".equals(devicename)) {
			lefactoryFlag.setVisibility(View.VISIBLE);
		}

		loginButton = (Button) findViewById(ResourceUtil.getResourceId(
				this, "id", "b_login_button1"));
		loginButton.setOnClickListener(this);

		accountEdit = (EditText) findViewById(ResourceUtil.getResourceId(
				this, "id", "et_login_edit"));

		errorText = (TextView) findViewById(ResourceUtil.getResourceId(
				this, "id", "tv_commonError"));

		accountNameLayout = (RelativeLayout) findViewById(
				ResourceUtil.getResourceId(this, "id", "re_accountname"));


		registerText = (TextView) findViewById(ResourceUtil.getResourceId(
				this, "id", "tv_login_register"));
		registerText.setOnClickListener(PsLoginActivity.this);
		// Inflated without a parent. showStateDialog 7 and 8 put this view inside a dialog, and
		// its entries get their listeners further down.
		otherLoginView = getLayoutInflater().inflate(ResourceUtil.getResourceId(this, "layout",
				"other_login"), null);
		phoneLoginLayout = (RelativeLayout) otherLoginView
				.findViewById(ResourceUtil.getResourceId(this, "id",
						"other_login_phone"));
		emailLoginLayout = (RelativeLayout) otherLoginView
				.findViewById(ResourceUtil.getResourceId(this, "id",
						"other_login_email"));
		sinaLoginLayout = (RelativeLayout) otherLoginView
				.findViewById(ResourceUtil.getResourceId(this, "id",
						"other_login_sina"));
		qqLoginLayout = (RelativeLayout) otherLoginView
				.findViewById(ResourceUtil.getResourceId(this, "id",
						"other_login_qq"));
		phoneCodeLoginLayout = (RelativeLayout) otherLoginView.findViewById(ResourceUtil.getResourceId(
				this, "id", "other_login_phone_authen_code"));
		privacyText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "tv_provicy"));
		// LinkMovementMethod makes the clickable span set at the end of onResume respond to taps.
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());


		// With theme settings, login_style and a SIM card decide one-key mode, and the
		// device-support check from onCreate no longer applies.
		if(setBean != null){
			onekeyMode =setBean.login_style && AccountStore.hasSimCard(this);
		}

		otherLoginText = (TextView) findViewById(ResourceUtil.getResourceId(
				this, "id", "tv_otherlogin"));

		cooperationLoginText = (TextView) findViewById(ResourceUtil.getResourceId(
				this, "id", "tv_cooperationlogin"));

		onekeyInfoText = (TextView) findViewById(ResourceUtil.getResourceId(
				this, "id", "tv_onekeylogin_infor"));
		// One-key mode hides the account field and enables the button, since it needs no input.
		// The form branch starts the button disabled while the field is empty.
		if(onekeyMode){
			loginButton.setText(ResourceUtil.getResourceId(this, "string",
					"login_entrance_onekey_text"));
			onekeyInfoText.setVisibility(View.VISIBLE);
			otherLoginText.setOnClickListener(this);
			otherLoginText.setVisibility(View.VISIBLE);
			cooperationLoginText.setVisibility(View.GONE);
			accountEdit.setVisibility(View.GONE);
			accountNameLayout.setVisibility(View.GONE);
			loginButton.setEnabled(true);
		}else{
			loginButton.setText(ResourceUtil.getResourceId(this, "string",
					"login_entrance_next_text"));
			emailLoginText = (TextView) findViewById(ResourceUtil.getResourceId(
					this, "id", "tv_emaillogin"));
			emailLoginText.setOnClickListener(this);
			cooperationLoginText.setOnClickListener(this);
			cooperationLoginText.setVisibility(View.VISIBLE);
			accountEdit.setVisibility(View.VISIBLE);
			accountNameLayout.setVisibility(View.VISIBLE);
			otherLoginText.setVisibility(View.GONE);
			onekeyInfoText.setVisibility(View.GONE);

			if(TextUtils.isEmpty(accountEdit.getText().toString())){
				loginButton.setEnabled(false);
			}
			// In form mode the phone and email entries are hidden from the other-login view,
			// because the field itself takes both.
			emailLoginLayout.setVisibility(View.GONE);
			phoneLoginLayout.setVisibility(View.GONE);
		}

		accountEdit
				.addTextChangedListener(new LoginButtonTextWatcher(this));
		phoneLoginLayout.setOnClickListener(new PhoneLoginClickListener(this));

		emailLoginLayout.setOnClickListener(new EmailLoginClickListener(this));

		sinaLoginLayout.setOnClickListener(new SinaLoginClickListener(this));

		qqLoginLayout.setOnClickListener(new QqLoginClickListener(this));
		phoneCodeLoginLayout.setOnClickListener(new SubmitClickListener(this));
		if(setBean == null){
			logoImage.setBackgroundResource(ResourceUtil.getResourceId(PsLoginActivity.this, "drawable", "com_lenovo_lsf_onekey_pic2"));
		}else{
			if(setBean.hide_firstpage_backimg){
				titleBackImage.setVisibility(View.GONE);
			}else{
				titleBackImage.setVisibility(View.VISIBLE);
			}
			// temp is only false: each method switched off in the settings hides its entry in the
			// other-login view.
			boolean temp = false;
			if(setBean.login_coo_phone == temp){
				phoneLoginLayout.setVisibility(View.GONE);
			}
			if(setBean.login_coo_mail == temp){
				emailLoginLayout.setVisibility(View.GONE);
			}
			if(setBean.login_coo_sina == temp){
				sinaLoginLayout.setVisibility(View.GONE);
			}
			if(setBean.login_coo_qq == temp){
				qqLoginLayout.setVisibility(View.GONE);
			}
			if(setBean.login_coo_msgonekey == temp){
				phoneCodeLoginLayout.setVisibility(View.GONE);
			}
			// If every method is off, the link to the other-login dialog becomes INVISIBLE, so it
			// keeps its space in the layout.
			if(onekeyMode){
				// no other login method enabled
				if (!(setBean.login_coo_mail
						|| setBean.login_coo_msgonekey
						|| setBean.login_coo_phone
						|| setBean.login_coo_qq
						|| setBean.login_coo_sina)) {
					otherLoginText.setVisibility(View.INVISIBLE);
				}


			}else{
				// no cooperation login method enabled
				if (!(setBean.login_coo_msgonekey
						|| setBean.login_coo_qq
						|| setBean.login_coo_sina)) {
					cooperationLoginText.setVisibility(View.INVISIBLE);
				}
                // Phone only switches to a phone keypad with a phone hint, and mail only sets a
                // mail hint; both or neither keep the hint and input type from the layout.
                if (setBean.login_coo_phone && !setBean.login_coo_mail) {
                    accountEdit.setHint(ResourceUtil.getResourceId(
                            this, "string",
                            "error_empty_phone"));
                    accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                }else if(!setBean.login_coo_phone && setBean.login_coo_mail){
                    accountEdit.setHint(ResourceUtil.getResourceId(
                            this, "string",
                            "mail_input"));
                }
			}

			// Each themed value falls back to its default_ counterpart when the custom value is
			// null.
			if(setBean.actionbar_color == null){
				ThemeUtil.applyBackgroundColor(titleLayout,setBean.default_color);
				ThemeUtil.applyStatusBarColor(this,setBean.default_color);
			}else{
                ThemeUtil.applyStatusBarColor(this,setBean.actionbar_color);
                ThemeUtil.applyBackgroundColor(titleLayout,setBean.actionbar_color);
			}
			if(setBean.user_loginImage == null){
				ThemeUtil.applyDrawable(logoImage,this,"drawable",setBean.default_logo);
			}else{
                 ThemeUtil.applyDrawable(logoImage,this,"drawable",setBean.user_loginImage);
			}
			// Only the link that is visible in the current mode gets the text color.
			if(setBean.text_color == null){
				if(onekeyMode){
					ThemeUtil.applyTextColor(otherLoginText,setBean.default_color);
				}else{
					ThemeUtil.applyTextColor(cooperationLoginText,setBean.default_color);
				}
			}else{
				if(onekeyMode){
					ThemeUtil.applyTextColor(otherLoginText,setBean.text_color);
				}else{
                    ThemeUtil.applyTextColor(cooperationLoginText,setBean.text_color);
				}
			}
			if(setBean.select_button_drawable == null){
				ThemeUtil.applyButtonDrawable(loginButton,this,"drawable",setBean.default_button_drawable);
			}else{
				ThemeUtil.applyButtonDrawable(loginButton,this,"drawable",setBean.select_button_drawable);
			}
			if(setBean.select_background == null){
                ThemeUtil.applyBackgroundColor(scrollView,setBean.default_background);
			}else {
                ThemeUtil.applyBackgroundColor(scrollView,setBean.select_background);
			}
		}
		// The privacy line is the notice text followed by the service text, and only the service
		// part is clickable.
		String messagePrivacy = getString(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_loginpage_privcay"));
		String messagePrivacyService = getString(ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_lenovouser_userinfo_privacy"));

        TextView view=privacyText;
		ServiceProtocolClickListener ds= new ServiceProtocolClickListener(this);
		SpannableString spannableString = new SpannableString(messagePrivacy + messagePrivacyService);

		// endIndex is the start of the service part. For a 10-character notice and a 4-character
		// service text, the span covers 10 to 14.
		int endIndex = spannableString.length()-messagePrivacyService.length();
		int endIndex2 = spannableString.length();
		// The link color is the text color if set, then the default color; without settings a
		// fixed blue is used.
		if (setBean != null) {
			if(setBean.text_color == null){
                spannableString.setSpan(new ClickableSpanHelper(ds, setBean.default_color), endIndex, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                spannableString.setSpan(new ClickableSpanHelper(ds,setBean.text_color), endIndex, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableString.setSpan(new ClickableSpanHelper(ds, "#2196F3"), endIndex, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
		view.setText(spannableString);

		// Registered once per instance, on the first resume, for local broadcasts with action
		// CLOSE_SDK_ALL_ACTIVITIES; onDestroy unregisters it.
		if(closeSdkReceiver==null) {
			closeSdkReceiver = new CloseSdkReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
			LocalBroadcastManager.getInstance(this).registerReceiver(closeSdkReceiver, intentFilter);
		}
	}

	private CloseSdkReceiver closeSdkReceiver;

	@Override
	protected void onDestroy() {
		// The dialog is cancelled first so it does not outlive the window.
		if (progressDialog != null)
			progressDialog.cancel();
		if(closeSdkReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(closeSdkReceiver);
		}
		Logger.debug("PsLoginActivity",
				"protected void onDestroy()");
		super.onDestroy();
	}

	/**
	 * Looks up a string resource named by a fixed prefix plus name; used for the texts of the
	 * settings dialog.
	 */
	private int getStringResId(String name) {
		return ResourceUtil.getResourceId(this, "string", "com_lenovo_lsf_" + name);
	}

	@Override
	public void onClick(View v) {
		// Taps within 500 ms of the last accepted tap are ignored. Ids are compared against
		// runtime resource lookups because every view is found by resource name.
		if(!isRepeatedClick()){
			int id = v.getId();
			if (id == ResourceUtil.getResourceId(this, "id",
					"title_back")) {
				finishWithInfo(false, StInfoFactory.create(false, "USS-C0001", null));
			} else if (id == ResourceUtil.getResourceId(this, "id",
					"b_login_button1")) {
				// One-key checks run in this order: the settings dialog, then SIM, airplane mode
				// and network. The SMS permission is checked only when all of them pass.
				if (onekeyMode) {
					if (AccountUtil.shouldShowSettingsDialog()) {
						DialogUtil.showDialog(this,
								"msg_title",
								getStringResId("msg_content"), null, getStringResId("lenovouser_btn_ok"),
								getStringResId("lenovouser_btn_cancel"),
								true, new NetworkCheckCallback(this),true);

					} else if (!AccountStore.hasSimCard(this)) {
						Toast.makeText(this, ResourceUtil.getResourceId(this, "string", "sim_error"), Toast.LENGTH_LONG).show();
					} else if (AccountStore.isAirplaneMode(this)) {
						Toast.makeText(this, ResourceUtil.getResourceId(this, "string", "onekey_airplanemode"), Toast.LENGTH_LONG).show();
					} else if (!NetworkTypeUtil
							.isNetworkAvailable(this)) {

						MessageUtil
								.showToast(
										this,
										"lenovouser_login_networkfailure");
					} else {

						// Runtime permissions exist from API 23; below that the login starts at
						// once. These are the same steps as the grant path in
						// onRequestPermissionsResult.
						if (Build.VERSION.SDK_INT >= 23) {
							if (checkSelfPermission(Manifest.permission.SEND_SMS)
									!= PackageManager.PERMISSION_GRANTED) {
								requestPermissions(new String[]{Manifest.permission.SEND_SMS}, smsRequestCode);
							} else {
								onekeyLoginManager.start();
								loginCountdown.start();
								loginStartTime = System.currentTimeMillis();
								showStateDialog(6);
							}
						} else {
							onekeyLoginManager.start();
							loginCountdown.start();
							loginStartTime = System.currentTimeMillis();
							showStateDialog(6);
						}
					}
				} else {//非一键登录
					// The trimmed input is kept in userName, which startCommonLogin forwards.
					userName = accountEdit.getText()
							.toString().trim();
					// Phone-only settings accept only a phone number; an empty or malformed value
					// marks the field and keeps focus on it.
					if (setBean != null && setBean.login_coo_phone && !setBean.login_coo_mail) {
						if(!AccountUtil.hasText(userName) || !AccountFormatUtil.isPhoneNumber(userName)) {
							errorText.setText(ResourceUtil.getResourceId(
									this,
									"string",
									"error_wrong_phone"));
							errorText.setVisibility(View.VISIBLE);
							showAccountInputError();
							accountEdit.requestFocus();
						}
						else{
							startCommonLogin("phone");
						}
					}else if(setBean != null && !setBean.login_coo_phone && setBean.login_coo_mail){

						if(!AccountUtil.hasText(userName) || !AccountFormatUtil.isEmail(userName)) {
							errorText.setText(ResourceUtil.getResourceId(this, "string", "error_wrong_email"));
							errorText.setVisibility(View.VISIBLE);
							showAccountInputError();
							accountEdit.requestFocus();
						}
						else
						{
							startCommonLogin("email");
						}
					}else{
						boolean flag = AccountUtil.hasText(userName)
								&&(AccountFormatUtil.isPhoneNumber(userName) || AccountFormatUtil.isEmail(userName));
						if (flag) {
							if(accountEdit.getText().toString().trim().contains("@")){
								startCommonLogin("email");
							}else {
								startCommonLogin("phone");
							}
						} else {
							errorText.setText(ResourceUtil.getResourceId(this, "string", "login_num_msg_error"));
							errorText.setVisibility(View.VISIBLE);
							showAccountInputError();
							accountEdit.requestFocus();
						}
					}

				}
			}
			else if(id == ResourceUtil.getResourceId(this, "id",
					"b_login_button2")){
				// Opens email registration; its result returns under REQUEST_BACK_CODE.
				Intent intent = new Intent(PsLoginActivity.this,
						RegistByEmailActivity.class);
				intent.putExtra("rid", requestId);
				PsLoginActivity.this.startActivityForResult(intent,
						REQUEST_BACK_CODE);
			}
			else if (id == ResourceUtil.getResourceId(this, "id",
					"tv_otherlogin")) {
				showStateDialog(7);
			}else if (id == ResourceUtil.getResourceId(this, "id",
					"tv_login_register")){
				// The registration target follows the same phone and mail settings; only the email
				// screen gets no package, signature or caller extras.
				if(setBean != null && setBean.login_coo_phone && !setBean.login_coo_mail){
					Intent intent = new Intent(PsLoginActivity.this,
							RegistByPhoneActivity.class);
					intent.putExtra("rid", requestId);
					intent.putExtra("CallPackageName",
							callPackageName);
					intent.putExtra("appPackageName",appPackageName);
					intent.putExtra("appSign",appSign);
					PsLoginActivity.this.startActivityForResult(intent,
							REQUEST_BACK_CODE);
				}else if (setBean != null && !setBean.login_coo_phone && setBean.login_coo_mail){
					Intent intent = new Intent(PsLoginActivity.this,
							RegistByEmailActivity.class);
					intent.putExtra("rid", requestId);
					PsLoginActivity.this.startActivityForResult(intent,
							REQUEST_BACK_CODE);
				}else {
					Intent intent = new Intent(PsLoginActivity.this,
							RegistByPhoneActivity.class);
					intent.putExtra("rid", requestId);
					intent.putExtra("CallPackageName",
							callPackageName);

					intent.putExtra("appPackageName",appPackageName);
					intent.putExtra("appSign",appSign);
					PsLoginActivity.this.startActivityForResult(intent,
							REQUEST_BACK_CODE);
				}

			}else if(id==ResourceUtil.getResourceId(this, "id",
					"tv_emaillogin")){
				startCommonLogin("email");
			}else if(id==ResourceUtil.getResourceId(this, "id",
					"tv_cooperationlogin")){
				showStateDialog(8);
			}
		}
	}

	/**
	 * Shows the error background on the input frame.
	 */
	private void showAccountInputError() {
		accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(PsLoginActivity.this, "drawable", "edite_background_error"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		HashMap map;
		STInfo info;
		String st;
		Logger.debug("PsLoginActivity",
				"protected void onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK and RESULT_CANCELED are handled; other result codes do nothing.
		if (resultCode == RESULT_OK) {
			// Request code 5 is the web login started by thirdLogin; its returned data URI is
			// parsed the same way as in onCreate and onNewIntent.
			if (5 == requestCode) {
                String dataurl = data.getDataString();
                if (dataurl != null && dataurl.startsWith(openAppScheme)) {
                    Logger.debug("PsLoginActivity",
                            "protected void processThirdCallback()");
                    String params = dataurl.substring(dataurl.indexOf(openAppScheme) + openAppScheme.length() + 3);
                    String p = null;

                    try {
                        p = URLDecoder.decode(params, "UTF-8");
                        map = parseCallbackParams(p);
                        String err = (String) map.get("errors");
                        if (err != null) {
                            if (err.contains("191")) {
                                showToastResource("account_link_third_accout_timeout");
                            } else if (err.contains("193")) {
                                showToastResource("account_binding_error");
                            }
                        } else {
                            String str = (String) map.get("isbd");
                            if ("0".equals(str)) {
                                openAccountBinding(map);
                            } else if ("1".equals(str)) {
                                handleLoginSuccess(map);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        Logger.debug("PsLoginActivity",
                                e.toString());
                    }
                }
            }else if (REQUEST_INFO_CODE == requestCode) {
				if ("sina".equals(thirdPartyType)) {
				}
				// A st of USS-0195 is reported as a failure; any other value is reported as a
				// token together with its ttl.
				String authtoken = data.getStringExtra("st");
				if ("USS-0195".equalsIgnoreCase(authtoken)) {
					finishWithInfo(false, StInfoFactory.create(false, authtoken, null));
				} else {
					String ttl = data.getStringExtra("ttl");
					finishWithInfo(true, StInfoFactory.create(true, authtoken, ttl));
				}
			} else if (REQUEST_BACK_CODE == requestCode) {
				// A registration screen that returns no data is reported as failure USS-C1000.
				if (data != null) {
					String error =  data.getStringExtra("st");
					String ttl =  data.getStringExtra("ttl");
					info = StInfoFactory.create(data.getBooleanExtra("ret", false),
						 error,
						 ttl
						);
				 finishWithInfo(data.getBooleanExtra("ret", false),
						info
						);

			 } else {
				 finishWithInfo(
						false,StInfoFactory.create(false, "USS-C1000", null));
			 }
			} else if (REQUEST_ACCOUNTNAME_FROM_CODE == requestCode) {
				st = data.getStringExtra("st");
				String ttl =  data.getStringExtra("ttl");
				// The returned name replaces accountName when none is known yet, or when the token
				// starts with USS-0701, which finishWithInfo turns into a confirm page for that
				// account.
				if ((st != null && st.startsWith("USS-0701")) || TextUtils.isEmpty(accountName)) {
					accountName = data.getStringExtra("name");
				}
				info = StInfoFactory.create(
						data.getBooleanExtra("ret", false),
						st,ttl);
				finishWithInfo(data.getBooleanExtra("ret",
						false),info
						);

			} else if (REQUEST_LOGINCONFIRM_CODE == requestCode) {
                // The confirm page returns its token under authtoken, and this path always reports
                // success.
                st = data.getStringExtra("authtoken");
                String ttl = data.getStringExtra("ttl");
                info = StInfoFactory.create(true, st, ttl);
                finishWithInfo(true,info);
			}else if (internetRequestCode == requestCode && hasInternetPermission()) {
				AccountUtil.requestPermission(
						PsLoginActivity.this,
						Manifest.permission.INTERNET, internetRequestCode);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled confirm page reports its errorCode extra, or USS-C1000 when no data
			// comes back.
			if (REQUEST_LOGINCONFIRM_CODE == requestCode) {
				String errorCode = "USS-C1000";
                if (data != null) {
                    errorCode =  data.getStringExtra("errorCode");
                }
				Logger.debug("PsLoginActivity", "REQUEST_LOGINCONFIRM_CODE RESULT_CANCELED code = "+errorCode);
				finishWithInfo(false, StInfoFactory.create(false, errorCode, null));
			} else if (internetRequestCode == requestCode) {
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.debug("PsLoginActivity",
				"protected void onNewIntent()");
		// Set before parsing, so the onResume that follows does not close the screen for an
		// already stored account.
		fromNewIntent = true;
		String dataurl = intent.getDataString();
		getOpenAppScheme(this);
		// Same parsing as in onCreate, for a callback URI delivered to the running instance.
		if (null != dataurl && dataurl.startsWith(openAppScheme)) {
			String params = dataurl.substring(dataurl.indexOf(openAppScheme) + openAppScheme.length() + 3);
			String p = null;
			try {
				p = URLDecoder.decode(params, "UTF-8");
				HashMap map = parseCallbackParams(p);
				String err = (String) map.get("errors");
				if (err != null) {
					if (err.contains("191")) {
						Toast.makeText(
								this,
								ResourceUtil.getResourceId(
										this,
										"string",
										"account_link_third_accout_timeout"),
								Toast.LENGTH_LONG).show();
					} else if (err.contains("193")) {
						Toast.makeText(
								this,
								ResourceUtil.getResourceId(
										this,
										"string",
										"account_binding_error"),
								Toast.LENGTH_LONG).show();
					}
				} else {
					String isbd = (String) map.get("isbd");
					if ("0".equals(isbd)) {
						openAccountBinding(map);
					} else if ("1".equals(isbd)) {
						handleLoginSuccess(map);
					}
				}
			} catch (UnsupportedEncodingException e) {
				Logger.debug("PsLoginActivity",
						e.toString());
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * 绑定账号，跳到第三方绑定页面
	 */
	private void openAccountBinding(HashMap map) {
		// Forwards each field the callback carried; a missing key becomes a null extra. The result
		// comes back under REQUEST_INFO_CODE.
		Intent intent = new Intent(this, AccountBindingActivity.class);
		intent.putExtra("appkey", (String)map.get("appkey"));
		intent.putExtra("accesstoken", (String)map.get("accesstoken"));
		intent.putExtra("refreshtoken", (String)map.get("refreshtoken"));
		intent.putExtra("oauthversion", (String)map.get("oauthversion"));
		intent.putExtra("screenname", (String)map.get("screenname"));
		intent.putExtra("tid", (String)map.get("tid"));
		intent.putExtra("email", (String)map.get("email"));
		intent.putExtra("name", (String)map.get("name"));
		intent.putExtra("existed", (String)map.get("existed"));
		intent.putExtra("thirddesc", (String)map.get("thirddesc"));
		intent.putExtra("profileimageurl", (String)map.get("profileimageurl"));
		intent.putExtra("otherInfo", (String)map.get("otherInfo"));
		intent.putExtra("reveal_ScreenName", (String) map.get("reveal_ScreenName"));
		intent.putExtra("rid", requestId);
		intent.putExtra("appPackageName",appPackageName);
		intent.putExtra("appSign",appSign);
		startActivityForResult(intent, REQUEST_INFO_CODE);
	}

	/**
	 * The progress dialog stays up while LoginTask runs with a request id; without one it is
	 * dismissed in this method.
	 */
	private void handleLoginSuccess(HashMap map) {
        progressDialog = new ProgressDialog(PsLoginActivity.this);
		int id = ResourceUtil.getResourceId(this, "string",
				"lenovouser_login_progess");
		DialogUtil.showProgressDialog(PsLoginActivity.this, progressDialog,
				resources.getString(id));
		String un = (String) map.get("un");
		// isRegist is always null on this path.
		String isRegist = null;
		String lpsutgt = (String) map.get("lpsutgt");
		String ttl = (String) map.get("ttl");
		String Userid = (String) map.get("Userid");
		// The callback's un, lpsutgt, ttl and Userid are stored twice: once as login data for the
		// request id, and once as account info with the account type detected from name.
		AccountLoginHelper.saveLoginData(
				PsLoginActivity.this, requestId,Userid, un,
				isRegist, lpsutgt, ttl);
		String name = (String) map.get("name");
		int isphone = AccountUtil.detectAccountType(name);
		AccountLoginHelper.saveAccountInfo(PsLoginActivity.this, un,
				 lpsutgt, ttl,
				 Userid, isphone);
		DataStore.getInstance();
		DataStore.putString(PsLoginActivity.this,
				"UserName", un);
		// With a request id the result goes through LoginTask; without one the screen shows the
		// success toast, opens account info and closes.
		if (!TextUtils.isEmpty(requestId)) {
			LoginTask task = new LoginTask(this, un);
			task.execute(new String[] { requestId });

		} else {
			// 页面处理登录成功弹出提示框并启动用户账号信息显示页面。
			if ("sina".equals(thirdPartyType)) {
			}
			dismissProgress();
			Toast.makeText(getApplicationContext(), getString(ResourceUtil.getResourceId(this, "string", "login_common_loginsuccess_toast")), Toast.LENGTH_SHORT).show();
			openAccountInfo();
			finish();
		}
	}

    /**
     * Can be called when no dialog exists. A dismiss that throws is logged, and the dialog and its
     * views are still cleared, so the next showProgressDialog builds a new one.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch(Exception e) {
                Logger.debug("PsLoginActivity",
                        e.toString());
            }
            progressDialog = null;
            progressCancelButton = null;
            progressTitleText = null;
            progressTipsText = null;
            progressCancelButton = null;
        }
    }

	@Override
	public void finish() {
		// The response is cleared after use, so the AccountManager caller is answered once. A null
		// resultBundle becomes a canceled error; this happens when a failure built an Intent
		// without extras.
		if (AccountUtil
				.isAccountApk(this)
				&& authenticatorResponse != null) {
			if (resultBundle != null) {
				authenticatorResponse.onResult(resultBundle);
			} else
				authenticatorResponse.onError(
						AccountManager.ERROR_CODE_CANCELED,
						"canceled");
			authenticatorResponse = null;
		}
		super.finish();
	}

	/**
	 * Replaces any earlier listener; finishWithInfo and onBackPressed clear it after they notify
	 * it.
	 */
	public static void setStInfoListener(OnSTInfoListener listener) {
		stInfoListener = listener;
	}

	/**
	 * The reported token is the st on success and the error code otherwise.
	 */
	public final void finishWithInfo(boolean ret,  STInfo stInfo) {
        String token = null;
        if(stInfo.isStinfo()){
            token = stInfo.getSt();
        }else{
            token = stInfo.getErrorCode();
        }
		// The listener is told first, even on the USS-0701 path, which then opens the confirm page
		// and returns without finishing.
		if (stInfoListener != null) {
			stInfoListener
					.onFinished(stInfo);
		}
		Logger.debug("PsLoginActivity", "show account info apk:  "
				+ AccountUtil
				.isAccountApk(PsLoginActivity.this));

		// Send the account authenticator result.
		if (AccountUtil
				.isAccountApk(this)) {
			// Without a name from a child result, the stored user name is reported.
			if (TextUtils.isEmpty(accountName)) {
				accountName = NormalSingleUserAuth
						.getUserName(this);
			}
			// A USS-0701 token carries a URL after its eight-character prefix, and only that
			// remainder is passed as url. The confirm page returns under REQUEST_LOGINCONFIRM_CODE
			// and calls this method again.
			if (token != null
					&& token.startsWith("USS-0701")) {
				String url = token.substring(8,
						token.length());
				Intent intent = new Intent(this,
						ThirdLoginWebView.class);
				intent.putExtra("url", url);
				intent.putExtra("current_account", accountName);
				intent.putExtra("rid", requestId);
				startActivityForResult(intent,
						REQUEST_LOGINCONFIRM_CODE);
				return;
			} else {
				Intent responseIntent = new Intent();
				// Success puts name, type and token into the intent, so resultBundle carries them
				// to authenticatorResponse in finish. Failure leaves the intent empty, so
				// getExtras gives null and finish reports a cancel.
				if (ret) {
					Account account = StInfoFactory.getAccount(
							this, accountName);
					responseIntent.putExtra(
							AccountManager.KEY_ACCOUNT_NAME,
							(account != null) ? account.name
									: accountName);
					responseIntent.putExtra(
							AccountManager.KEY_ACCOUNT_TYPE,
							AccountUtil
									.getAccountType(this));
					responseIntent.putExtra(
							AccountManager.KEY_AUTHTOKEN,
							 token);

					resultBundle = responseIntent
							.getExtras();
					setResult(Activity.RESULT_OK,
							responseIntent);

				} else {
					resultBundle = responseIntent
							.getExtras();
					setResult(Activity.RESULT_CANCELED,
							responseIntent);
				}
			}
		}

		Logger.debug("PsLoginActivity",
				"show account info callbackinfo == null :  "
						+ (stInfoListener == null));
		Logger.debug("PsLoginActivity",
				"show account info ret :  " + ret
						+ "   rid: "
						+ ((TextUtils.isEmpty(requestId)) ? true
								: false));

		// The screen opens a follow-up page itself only after a successful account-APK login with
		// no registered listener.
		if (stInfoListener == null && ret
				&& AccountUtil
				.isAccountApk(PsLoginActivity.this)) {

			Logger.debug("PsLoginActivity",
					"starting cloud sync");
			if (showLecloud) {
				// If no activity handles the sync action, the account info page opens instead.
				try {
					startActivity(new Intent(
							"com.lenovo.leos.cloud.sync.intent.action.SYNC_SETTING"));
				} catch (Exception e) {
					openAccountInfo();
				}
			} else {
				// No page opens when a request id is present.
				if (TextUtils.isEmpty(requestId)) {
					openAccountInfo();
					Logger.debug("PsLoginActivity",
							"start account info");
				}
			}
		}
		// Cleared before finish, so a later instance does not report to the old listener.
		stInfoListener = null;
		finish();
	}

	@Override
	public void onBackPressed() {
		// The listeners receive USS-C0001, the same code the title back button reports.
		super.onBackPressed();

		if (authenListener != null) {
			authenListener.onFinished(
					false, "USS-C0001");
			authenListener = null;
		}
		if (stInfoListener != null) {
			stInfoListener
					.onFinished(StInfoFactory.create(false, "USS-C0001", null));
			stInfoListener = null;
		}
		finish();

	}

	/**
	 * 登录成功，跳转到帐户信息界面
	 */
	private void openAccountInfo() {
		// isUserCenter picks the account info screen. REORDER_TO_FRONT brings an instance already
		// in the task to the front instead of stacking a new one.
		Intent intent;
		if (isUserCenter) {
            intent = new Intent(PsLoginActivity.this, ApkAccountInfoActivity.class);
		} else {
			intent = new Intent(PsLoginActivity.this,
					AccountInfoActivity.class);
		}
		intent.putExtra("rid", requestId);
		intent.putExtra("isuercenter", isUserCenter);

		if (!TextUtils.isEmpty(accountName)) {
			intent.putExtra("current_account",
					accountName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * type is phone or email in every call here; the child result returns under
	 * REQUEST_ACCOUNTNAME_FROM_CODE.
	 */
	protected final void startCommonLogin(String type) {
		Intent intent = new Intent(PsLoginActivity.this,
				PsLoginCommonActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("rid", requestId);
		intent.putExtra("CallPackageName",
				callPackageName);
		intent.putExtra("appPackageName",appPackageName);
		intent.putExtra("appSign", appSign);
		intent.putExtra("uName", userName);
		startActivityForResult(intent, REQUEST_ACCOUNTNAME_FROM_CODE);
	}

    /**
     * Shares the request code with startCommonLogin, so onActivityResult handles both results the
     * same way.
     */
    protected final void startPhoneCodeLogin() {
        Intent intent = new Intent(PsLoginActivity.this,
                PsLoginPhoneCodeActivity.class);
        intent.putExtra("rid", requestId);
        intent.putExtra("CallPackageName",
                callPackageName);
        intent.putExtra("appPackageName",appPackageName);
        intent.putExtra("appSign", appSign);
        startActivityForResult(intent, REQUEST_ACCOUNTNAME_FROM_CODE);
    }

	/** Shows the progress or choice dialog for the given state. **/
	public final void showStateDialog(int id) {
		// Ids 0 and 6 share one progress dialog and only change its texts, 1 shows a network
		// failure message, and 7 and 8 show the same other-login view under different titles. Any
		// other id does nothing.
		switch (id) {
		case 1:
			DialogUtil.showDialog(this,null,ResourceUtil.getResourceId(this, "string",
					"lenovouser_login_networkfailure"),null,-1,
					ResourceUtil.getResourceId(this, "string",
							"lenovouser_btn_ok"),true,null,false);
			break;
		case 0:
			showProgressDialog(getString(ResourceUtil.getResourceId(this, "string",
					"login_entrance_onekey_logining_title")),getString(ResourceUtil.getResourceId(this, "string",
					"login_entrance_onekey_logining_tips")
					));
			break;
		case 6:
			showProgressDialog(getString(ResourceUtil.getResourceId(this, "string",
					"login_entrance_onekey_authentication_title")),getString(ResourceUtil.getResourceId(this, "string",
					"login_entrance_onekey_authentication_tips")
			));
			break;
		case 7:
			DialogUtil.showDialog(this,
					"login_entrance_otherlogin_text",
					-1,
					otherLoginView,
					-1,
					ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_logining_dialog_cancle"),
					false,
					null,false);
			break;
		case 8:
			DialogUtil.showDialog(this,
					"login_entrance_cooperationaccountlogin_text",
					-1,
					otherLoginView,
					-1,
					ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_logining_dialog_cancle"),
					false,
					null,false);
			break;

		default:
			break;
		}
	}

	private void showProgressDialog(String title,String tips) {
		try {
			// The dialog is built only once, and later calls only swap the title and tips. If
			// show() throws, the method returns with the dialog set but no texts bound, so later
			// calls leave it unchanged until dismissProgress.
			if (progressDialog==null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
				try {
					progressDialog.show();
				}catch (Exception e){
					Logger.debug("PsLoginActivity",e.toString());
					return;
				}
				View progress_custom = ((LayoutInflater) getSystemService
						(Activity.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getResourceId(this,"layout","alert_dialog_onekey_doing"),null);
				progressTitleText = (TextView)progress_custom.findViewById(ResourceUtil.getResourceId(this,"id","alert_progress_dialog_title"));
				progressTitleText.setText(title);
				progressTipsText = (TextView)progress_custom.findViewById(ResourceUtil.getResourceId(this,"id","iv_progress_dialog_tips"));
				progressTipsText.setText(tips);
				progressCancelButton = (Button)progress_custom.findViewById(ResourceUtil.getResourceId(this,"id","alert_progress_dialog_cancle"));
				progressCancelButton.setText(ResourceUtil.getResourceId(this,"string","login_entrance_onekey_logining_dialog_cancle"));
				progressCancelButton.setTextColor( Color.parseColor("#d1d1d1"));
				progressCancelButton.setOnClickListener(new ResendClickListener(this));
				// The cancel button starts disabled and grey; ResendClickListener handles it once
				// it is enabled.
				progressCancelButton.setEnabled(false);
				progressDialog.setContentView(progress_custom);
			}else{
				if (progressTitleText!=null && progressTipsText!=null){
					progressTitleText.setText(title);
					progressTipsText.setText(tips);
				}
			}
		}catch (Exception e){
			Logger.debug("PsLoginActivity",e.toString());
		}
	}

	/**
	 * Splits on & and then on =, keeping only the first value part. For a=1&b&c=x=y this gives a→1
	 * and c→x, and b is dropped because it has no =. A repeated key keeps its last value, and keys
	 * are trimmed but values are not.
	 */
	static HashMap parseCallbackParams(String orgin){
		HashMap map = new HashMap();
		String[] params = orgin.split("&");
		if(params!=null){
			for(int i=0;i<params.length;i++){
				String[] pair = params[i].split("=");
				if(pair!=null && pair.length>1){
					map.put(pair[0].trim(), pair[1]);
				}
			}
		}
		return map;
	}

	/**
	 * Returns the cached value after the first call, so the package of the first context is used
	 * for the rest of the process.
	 */
	private static String getOpenAppScheme(Context context){
		if(openAppScheme==null){
			openAppScheme = context.getPackageName() + ".openapp.lenovoid";
		}
		return openAppScheme;
	}

	private void showToastResource(String str) {
		int resId = ResourceUtil.getResourceId(this, "string",str);
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Math.abs also rejects a click when the clock moves back by less than 500 ms. A rejected
	 * click does not move lastClickTime: taps at 1000, 1300 and 1600 ms are accepted, ignored and
	 * accepted.
	 */
	final boolean isRepeatedClick(){
		long curTime = System.currentTimeMillis();
		boolean flag = false;
		if (Math.abs(curTime - lastClickTime) < 500) {
			return true;
		}
		lastClickTime = curTime;
		return flag;
	}

	/**
	 * Time the current one-key attempt started, set together with the countdown.
	 */
	long loginStartTime;

	/**
	 * Countdown that runs with each one-key attempt; it is created with the instance, so it exists
	 * before the first click.
	 */
	CountDownTimer loginCountdown = new ResendCountDownTimer(this);

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Code 0 handles a network-access result, with a grant value of 255 handled apart from
		// grant and deny; smsRequestCode handles SEND_SMS.
		switch (requestCode) {
			case 0:
				if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					AccountUtil.onNetworkAllowed(this);
				} else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
					// If AccountUtil.requestPermission returns false, a blocked-network dialog
					// opens with ActivityFinishCallback as its callback.
					if (!AccountUtil.requestPermission(
							PsLoginActivity.this,
							Manifest.permission.INTERNET, internetRequestCode)) {
						DialogUtil.showDialog(this,"network_checkdialog_title_tip",ResourceUtil.getResourceId(this, "string", "network_blocked"),
								null,ResourceUtil.getResourceId(this, "string","lenovouser_btn_ok"),-1,false,new ActivityFinishCallback(this),true);
					}
				} else if(grantResults.length > 0 && grantResults[0] == 255) {
					// On a non-WIFI connection that is available, the request is made again; on
					// WIFI or with no network, access is allowed at once.
					if(!"WIFI".equalsIgnoreCase(NetworkTypeUtil.getNetworkType(this)) && NetworkTypeUtil.isNetworkAvailable(this)) {
						if (!AccountUtil.requestPermission(
								PsLoginActivity.this,
								Manifest.permission.INTERNET, internetRequestCode)) {
							DialogUtil.showDialog(this,"network_checkdialog_title_tip",ResourceUtil.getResourceId(this, "string", "network_blocked"),
									null,ResourceUtil.getResourceId(this, "string","lenovouser_btn_ok"),-1,false,new ActivityFinishCallbackAlt(this),true);
						}
					}else{
						AccountUtil.onNetworkAllowed(this);
					}
				}
				break;
			case smsRequestCode:
				// A grant runs the same steps as the one-key button.
				if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					onekeyLoginManager.start();
					loginCountdown.start();
					loginStartTime = System.currentTimeMillis();
					showStateDialog(6);
				} else if (shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS) && !AccountUtil.requestPermission(this, Manifest.permission.SEND_SMS, smsRequestCode)) {
					DialogUtil.showDialog(this,null,
							ResourceUtil.getResourceId(this, "string", "no_such_permission_sms"), null,-1,
							ResourceUtil.getResourceId(this, "string", "lenovouser_btn_ok"), true, null, true);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private static final String PERMISSIONS =
			"content://com.android.security.provider.ContentProvider/InternetPerm";

	// Reads the mobile and wifi internet flags; true when access still has to be requested.
	private boolean hasInternetPermission(){
		boolean flag = false;
		Uri uri = Uri.parse(PERMISSIONS);
		Cursor cursor = null;
		int wifiPerm = 0;
		int mobilePerm = 0;

		try {
			cursor = getContentResolver().query(uri, null,
					null, null, null);

			// No provider, no row, an exception, or no flag that allows the current network all
			// return true, meaning access still needs asking for.
			if (cursor == null) {
				return true;
			}
			if (cursor.moveToFirst()) {
				// Column 0 is read as the mobile flag and column 1 as the wifi flag; a value of 1
				// allows that network.
				mobilePerm = cursor.getInt(0);
				wifiPerm = cursor.getInt(1);
				Logger.debug("PsLoginActivity", "mobilePerm = "+mobilePerm);
				Logger.debug("PsLoginActivity", "wifiPerm = "+wifiPerm);

				// Mobile permission allows any network, while the wifi permission counts only when
				// the current type is WIFI. Both allowed cases call onNetworkAllowed and return
				// false.
				if(mobilePerm == 1) {
					AccountUtil.onNetworkAllowed(this);
				} else {
					if (wifiPerm == 1){
						if("WIFI".equalsIgnoreCase(NetworkTypeUtil.getNetworkType(this))){
							AccountUtil.onNetworkAllowed(this);
						}else {
							return true;
						}
					} else {
						return true;
					}
				}
			} else {
				return true;
			}
		}catch (Exception e) {
			flag = true;
		}finally {
			// The cursor is closed in finally, so the early returns inside the try close it as
			// well.
			if (cursor != null) {
				cursor.close();
			}
		}

		return flag ;
	}

	void startLoginThread(String s) {
		new LoginActivityThread(this, s).start();
	}

	/** The one-key login timed out: tells the user with the named message. */
	void showWebPage(String name) {
		MessageUtil.showToast(this, name);
	}

	/** Starts the one-key login again once its cancel button was enabled. */
	void resendMessage() {
		onekeyLoginManager.start();
		loginCountdown.start();
		showStateDialog(6);
	}

	/** The SMS has gone out: the dialog now shows that the login is under way. */
	void changeViewVisibility() {
		showStateDialog(0);
	}

	void showMessage(String s) {
		MessageUtil.showToast(this, s);
	}

	/**
	 * 打开三方登录授权页面
	 */
	void thirdLogin(String type) {
		thirdPartyType = type;
		String url = serverBaseUrl + "wauthen/oauth?";
		String deviceId = AppInfoUtils.getDeviceId(this);
		try {
			// The device id is encoded with the package name; if that throws, the plain id is
			// sent.
			deviceId = CodecUtil.encode(deviceId, getPackageName());
		} catch (Exception e) {
			// keep the plain value when encoding fails
		}
		// redirect.uri is the callback scheme, so the login page comes back through a URI that
		// request code 5 in onActivityResult, onCreate or onNewIntent parse.
		String fullUrl = url + "source=" + AppInfoUtils.getSource(this) + "&dit="
				+ AppInfoUtils.getDeviceIdType(this) + "&edi=" + deviceId + "&dc="
				+ AppInfoUtils.getDeviceCategory() + "&dv=" + AppInfoUtils.getDeviceVendor() + "&dm="
				+ AppInfoUtils.getDeviceModel() + "&os=android&ov=" + AppInfoUtils.getOsVersion()
				+ "&cn=" + getPackageName() + "&cv=" + AppInfoUtils.getClientVersion(this)
				+ "&d=small&n=" + type + "&redirect.uri=" + getOpenAppScheme(this) + "&ctx=999999&lang="
				+ AppInfoUtils.getLanguage(this);
		Intent intent = new Intent(this, ThirdLoginWebView.class);
		intent.putExtra("url", fullUrl);
		// The result comes back under request code 5.
		startActivityForResult(intent, 5);
	}

	void handleLoginError(String error) {
		// Closes any progress before a message appears. Codes that start with USS map to fixed
		// messages; only USS-0195 and USS-0999 finish the screen, and unknown USS codes show the
		// network failure dialog.
		dismissProgress();
		if (error.substring(0, 3).equalsIgnoreCase("USS")) {
			if (error.equalsIgnoreCase("USS-0100")) {
				MessageUtil.showToast(this,
						ResourceUtil.getResourceId(this, "string", "lenovouser_login_error7"));
			} else if (error.equalsIgnoreCase("USS-0101")) {
				String language = AppInfoUtils.getLanguage(this);
				// USS-0101 chooses its message by SIM presence and the zh-CN language.
				if (AccountStore.hasSimCard(this) && language.equalsIgnoreCase("zh-CN")) {
					MessageUtil.showToast(this,
							ResourceUtil.getResourceId(this, "string", "login_password_error"));
				} else {
					MessageUtil.showToast(this,
							ResourceUtil.getResourceId(this, "string", "lenovouser_login_error2"));
				}
			} else if (error.equalsIgnoreCase("USS-0103")) {
				MessageUtil.showToast(this,
						ResourceUtil.getResourceId(this, "string", "lenovouser_login_error1"));
			} else if (error.equalsIgnoreCase("USS-0151")) {
				MessageUtil.showToast(this,
						ResourceUtil.getResourceId(this, "string", "lenovouser_login_error6"));
			} else if (error.equalsIgnoreCase("USS-0111")) {
				MessageUtil.showToast(this,
						ResourceUtil.getResourceId(this, "string", "lenovouser_login_error8"));
			} else if (error.equalsIgnoreCase("USS-0105")) {
				MessageUtil.showToast(this,
						ResourceUtil.getResourceId(this, "string", "lenovouser_login_error3"));
			} else if (error.equalsIgnoreCase("USS-0110")) {
				Toast.makeText(this,
						resources.getString(ResourceUtil.getResourceId(this, "string",
						"lenovouser_onekey_imeiinvalid")), Toast.LENGTH_SHORT).show();
			} else if ("USS-0195".equals(error)) {
				Toast.makeText(this,
						resources.getString(ResourceUtil.getResourceId(this, "string", "psauthen_error9")),
						Toast.LENGTH_SHORT).show();
				finishWithInfo(false, StInfoFactory.create(false, error, null));
			} else if (error.equalsIgnoreCase("USS-0999")) {
				Toast.makeText(this,
						resources.getString(ResourceUtil.getResourceId(this, "string", "psauthen_text20")),
						Toast.LENGTH_SHORT).show();
				finishWithInfo(true, StInfoFactory.create(false, error, null));
			} else if ("USS-0190".equals(error)) {
				showStateDialog(1);
			} else {
				showStateDialog(1);
			}
		} else if ("error connect server".equalsIgnoreCase(error)) {
			onekeyLoginManager.stop();
			Toast.makeText(this,
					resources.getString(ResourceUtil.getResourceId(this, "string",
					"lenovouser_login_error21")), Toast.LENGTH_SHORT).show();
		} else if ("register progress at server failed".equalsIgnoreCase(error)) {
			onekeyLoginManager.stop();
			Toast.makeText(this,
					resources.getString(ResourceUtil.getResourceId(this, "string",
					"lenovouser_login_error22")), Toast.LENGTH_SHORT).show();
		} else if ("error data".equalsIgnoreCase(error)) {
			onekeyLoginManager.stop();
			Toast.makeText(this,
					resources.getString(ResourceUtil.getResourceId(this, "string",
					"lenovouser_login_error23")), Toast.LENGTH_SHORT).show();
		}
	}

	void showLoginNotification() {
		// Stores a fixed marker value before the notification is posted.
		SharedPreferences.Editor editor = getSharedPreferences("lenovoid_reg_pwd", 0).edit();
		editor.putString("lenovoid_reg_pwd_key", "lenovoid_reg_pwd_value");
		editor.commit();
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(ResourceUtil.getResourceId(this, "drawable", "lenovo_account_icon"));
		builder.setTicker(resources.getString(ResourceUtil.getResourceId(this, "string", "notification")));
		builder.setWhen(System.currentTimeMillis());
		Intent intent = new Intent(this, AccountInfoActivity.class);
		intent.setPackage(getPackageName());
		intent.putExtra("source", AppInfoUtils.getSource(this));
		// NEW_TASK lets the notification start the activity outside any current task, and
		// REORDER_TO_FRONT reuses an existing instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("rid", requestId);
		// Falls back to the account APK's local current account when no user name is stored.
		String currentAccount = NormalSingleUserAuth.getUserName(this);
		if (TextUtils.isEmpty(currentAccount) && AccountUtil.isAccountApk(this)) {
			Logger.debug("PsLoginActivity", "currentAccount == null");
			currentAccount = LocalAccountStore.getCurrentAccount(this);
		}
		intent.putExtra("current_account", currentAccount);
		// The same number is used as the PendingIntent request code and the notification id, so a
		// new notification replaces the old one; FLAG_ONE_SHOT lets the intent fire once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345678, intent, PendingIntent.FLAG_ONE_SHOT);
		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);
		builder.setContentTitle(resources.getString(ResourceUtil.getResourceId(this, "string", "ui_name")));
		builder.setContentText(resources.getString(ResourceUtil.getResourceId(this, "string",
				"notification")));
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(12345678, builder.build());
	}

}
