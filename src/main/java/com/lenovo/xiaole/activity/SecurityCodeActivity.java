/*
 * Runs the security-code step of adding a device. A tap on the countdown label posts command 0110
 * for the device stored under AddDeviceID. A state-0 reply makes the label unclickable and starts
 * TimeIntervalService with its receiver, which counts 60 down as matching broadcasts arrive. The
 * submit button posts the typed code to ValidateCode and, on state 0, replaces this screen with
 * AddDeviceNextActivity. Countdown, the label's clickable flag and the receiver registration are
 * shared state: onPause always calls stopTimeIntervalService, and onResume restarts it only while
 * the label is unclickable, so a running countdown resumes after the activity returns.
 */
package com.lenovo.xiaole.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.model.ValidateCodeModel;
import com.lenovo.xiaole.server.TimeIntervalService;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;

public class SecurityCodeActivity extends BaseActivity {
	
	private Context context;
	private EditText SecurityCode_EditText;
	private TextView Countdown_TextView;
	private Button Submit_Button;
	private SharedPreferences globalVariablesp;
	/**
	 * Number of broadcasts handled since the last resend tap; before each tick increments it, the
	 * label shows 60 minus this value.
	 */
	private int Countdown = 0;
	
    private TimeIntervalReceiver timeIntervalReceiver;
    private IntentFilter intentFilter;
    private Intent TimeIntervalIntent;
    
    private SendCommandModel sendCommandModel = new SendCommandModel();
    private ValidateCodeModel validateCodeModel = new ValidateCodeModel();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_code);
	}
	
	@Override
    protected void initViews() {
		
		context = this;
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		intentFilter = new IntentFilter();
    	// The action is suffixed with the package name, and onReceive rebuilds the same string and
    	// ignores any broadcast whose action differs.
    	intentFilter.addAction("TimeIntervalService_Action"+new ToolsClass().GetPackageName(context));
    	timeIntervalReceiver = new TimeIntervalReceiver();
    	
    	TimeIntervalIntent = new Intent(context,TimeIntervalService.class);
    	// The countdown counts received broadcasts, not elapsed time, so its real length depends
    	// on how often the service broadcasts with this value.
    	TimeIntervalIntent.putExtra("TimeInterval", 1000);
		
    	// Read only once here, so resend requests never see later changes to AddDeviceID,
    	// CheckDeviceModel or Access_Token; DeviceId falls back to -1 when the key is missing.
    	sendCommandModel.DeviceId=globalVariablesp.getInt("AddDeviceID", -1);
    	sendCommandModel.DeviceModel=globalVariablesp.getString("CheckDeviceModel", "");
    	sendCommandModel.Token=globalVariablesp.getString("Access_Token", "");
    	sendCommandModel.CmdCode="0110";
		
		SecurityCode_EditText = (EditText)findViewById(R.id.SecurityCode_EditText);
		
		Countdown_TextView = (TextView)findViewById(R.id.Countdown_TextView);
		Countdown_TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showProgressDialog(getString(R.string.app_Loading));
				postJasonRequest("https://api.watch.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");
				// The reset happens as soon as the request is posted, before any reply; the
				// countdown itself starts only on a state-0 reply in onRequestSuccess.
				Countdown=0;
				
			}
		});
		
		Submit_Button = (Button)findViewById(R.id.Submit_Button);
		Submit_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only an empty field is rejected here; whitespace or any other text goes to the
				// server as typed.
				if(SecurityCode_EditText.getText().toString().equals("")){
					
					Toast.makeText(context, context.getString(R.string.SecurityCode_Tips), Toast.LENGTH_SHORT).show();
					
				}
				else{
					
					validateCodeModel.ValidateCode = SecurityCode_EditText.getText().toString();
					// Unlike sendCommandModel, the device id and token are read again on every
					// submit.
					validateCodeModel.DeviceId = globalVariablesp.getInt("AddDeviceID", -1);
					validateCodeModel.Token = globalVariablesp.getString("Access_Token", "");
					
					showProgressDialog(getString(R.string.app_Loading));
					postJasonRequest("https://api.watch.example/api/Device/ValidateCode", JSON.toJSONString(validateCodeModel), "ValidateCode");
						
				}
				
			}
		});
		
	}
	
	@Override
	public void onRequestSuccess(String result, String modelType) {
		super.onRequestSuccess(result, modelType);
		
		int State=JsonManage.returnState(result);
		
		if(modelType.equals("SendCommand")){
			
			if(State==Constant.State_0){
				
				// The label stays unclickable until the countdown reaches 60, which blocks
				// resends. Stopping before starting leaves one receiver registration even when a
				// countdown was already running.
				Countdown_TextView.setClickable(false);
				stopTimeIntervalService();
				startTimeIntervalService();
				Toast.makeText(context, context.getResources().getString(R.string.app_Success), Toast.LENGTH_SHORT).show();
				
			}
			else if(State==Constant.State_1800){
				
				Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				
			}
			else if(State==Constant.State_1801){
				
				Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				
			}
			else if(State==Constant.State_1802){
				
				Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				
			}
			else {
				
				Toast.makeText(context, context.getResources().getString(R.string.app_Failure), Toast.LENGTH_SHORT).show();
				
			}
			
		}
		else if(modelType.equals("ValidateCode")){
			
			if(State==Constant.State_0){
				
				// This screen is finished, so going back from AddDeviceNextActivity does not
				// return to it.
				finish();
				startActivity(new Intent(context, AddDeviceNextActivity.class));
				
			}
			else if(State==Constant.State_4000){
				
				Toast.makeText(context, context.getResources().getString(R.string.app_State_4000), Toast.LENGTH_SHORT).show();
				
			}
			else if(State==Constant.State_1101){
				
				Toast.makeText(context, context.getResources().getString(R.string.app_State_1101), Toast.LENGTH_SHORT).show();
				
			}
			else {
				
				Toast.makeText(context, context.getResources().getString(R.string.SecurityCode_Failure), Toast.LENGTH_SHORT).show();
				
			}
			
		}
		
	}

	@Override
	public void onRequestFailure(Exception error, String modelType) {
		super.onRequestFailure(error, modelType);
		
	}
	
	public void startTimeIntervalService(){
    	
    	registerReceiver(timeIntervalReceiver, intentFilter);
    	startService(TimeIntervalIntent);
    	
	}
    
    public void stopTimeIntervalService(){
    	
    	try{
    		// unregisterReceiver throws IllegalArgumentException when the receiver is not
    		// registered; the catch lets onPause and onRequestSuccess call this whether or not a
    		// countdown is running.
    		unregisterReceiver(timeIntervalReceiver);
        	stopService(TimeIntervalIntent);
    	}
    	catch(Exception e){
    		
    	}
    	
    }
	
	public class TimeIntervalReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			
			if(action.equals("TimeIntervalService_Action"+new ToolsClass().GetPackageName(context))){
				
				// Trace: at Countdown 0 this shows (60), and at 59 it shows (1). At 60 the text is
				// replaced below by the resend label, the label becomes clickable and the receiver
				// and service are stopped, leaving Countdown at 61 until the next tap resets it.
				Countdown_TextView.setText("("+(60-Countdown)+")"+context.getResources().getString(R.string.SecurityCode_AfterResend));
				
				if(Countdown==60){
					
					Countdown_TextView.setText(context.getResources().getString(R.string.SecurityCode_Resend));
					Countdown_TextView.setClickable(true);
					stopTimeIntervalService();
					
				}
				
				Countdown++;
				
			}
			
		}
		
    }
	
	@Override
	protected void initTitleMenu() {
		
		setTitleBarState(0);
		
		setCenterText(getString(R.string.SecurityCode_Title));
		
		setLeftImage(R.mipmap.title_back);
		
	}
	
	@Override
    protected void onPause() {
		
		stopTimeIntervalService();
		
		super.onPause();
		
	}

	@Override
    protected void onResume() {
		
		// setOnClickListener makes the label clickable, and it turns clickable again at 60. So an
		// unclickable label means a countdown was interrupted by onPause, and it continues from
		// the kept Countdown value.
		if(!Countdown_TextView.isClickable()){
			startTimeIntervalService();
		}
		
		super.onResume();
		
	}

}
