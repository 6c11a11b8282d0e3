/*
 * Hosts a three-page swipe screen tied to a bottom radio group, and keeps the user's device list
 * in step with a server. While the activity is resumed and the first page is showing, a background
 * service runs. Its broadcasts reach TimeIntervalReceiver, which posts the device-list request,
 * and onRequestSuccess stores the reply in deviceListModelList. Updated then picks the current
 * device, writes its fields to the "globalvariable" preferences through saveDeviceSP, and hands it
 * to the home fragment. The same preferences supply the user id, the token and the push counts
 * behind the message-tab icon.
 */
package com.lenovo.xiaole.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.fragment.MainFragment;
import com.lenovo.xiaole.fragment.MessageFragment;
import com.lenovo.xiaole.fragment.MyFragment;
import com.lenovo.xiaole.model.DeviceListModel;
import com.lenovo.xiaole.model.DeviceListRequestModel;
import com.lenovo.xiaole.server.TimeIntervalService;
import com.lenovo.xiaole.util.AppManager;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance; the first back press sets it true and a timer
	 * resets it after 2000 ms.
	 */
	private static Boolean isExit = false;// 退出标识，作用是双击返回键退出程序
	private Context context;
	public ViewPager mainViewPager;
	private RadioGroup mainTitleGroup;
	private SharedPreferences globalVariablesp;

	private TimeIntervalReceiver timeIntervalReceiver;// 定时广播
	private IntentFilter intentFilter;// 用于接收广播
	private Intent TimeIntervalIntent;// 定时服务
	/**
	 * MainViewPageAdapter returns these for positions 0, 1 and 2, and the activity calls into them
	 * directly through these fields.
	 */
	public MainFragment mainFragment = new MainFragment();
	public MessageFragment messageFragment = new MessageFragment();
	public MyFragment myFragment = new MyFragment();
	/**
	 * Cleared and refilled in place on each successful device-list reply; Updated and saveDeviceSP
	 * index into it.
	 */
	public List<DeviceListModel> deviceListModelList;// 设备列表
	/**
	 * Stays true until the first device-list reply of any state arrives, so the loading dialog is
	 * shown only for requests before then; a failed request leaves it true.
	 */
	private Boolean isFirst = true;

	/** 用户设备列表实体 */
	private DeviceListRequestModel personDeviceListModel;
	public RadioButton main_bottom_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);


	}

	@Override
	protected void initViews() {
		context = this;
		// Mode 0 is private mode; these preferences hold the session and the selected device's
		// details.
		globalVariablesp = getSharedPreferences("globalvariable", 0);

		intentFilter = new IntentFilter();
		// The service action ends with the package name, and onReceive rebuilds the same string to
		// tell it apart from the push-count action.
		intentFilter.addAction("TimeIntervalService_Action"
				+ new ToolsClass().GetPackageName(context));// 定时服务返回消息
		intentFilter.addAction("PushCount_Action");
		timeIntervalReceiver = new TimeIntervalReceiver();

		TimeIntervalIntent = new Intent(context, TimeIntervalService.class);
		// The interval is passed to the service as the TimeInterval extra; start and stop both
		// reuse this one intent.
		TimeIntervalIntent.putExtra("TimeInterval", 10000);// 10秒监听一次

		mainViewPager = (ViewPager) findViewById(R.id.main_view_pager);
		mainTitleGroup = (RadioGroup) findViewById(R.id.radio_group);
		main_bottom_message=(RadioButton) findViewById(R.id.main_bottom_message);

		// A limit of 2 keeps both other pages alive beside the current one, so all three fragments
		// stay attached while swiping.
		mainViewPager.setOffscreenPageLimit(2);
		MainViewPageAdapter mainViewPageAdapter = new MainViewPageAdapter(
				getSupportFragmentManager());
		mainViewPager.setAdapter(mainViewPageAdapter);

		mainViewPager.addOnPageChangeListener(onPageChangeListener);
		mainTitleGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.main_bottom_main:
							mainViewPager.setCurrentItem(0);
							break;
						case R.id.main_bottom_message:
							mainViewPager.setCurrentItem(1);
							break;
						case R.id.main_bottom_my:
							mainViewPager.setCurrentItem(2);
							break;
                        default:
                            break;
                    }
                    // Runs after every tab change, refreshing the message icon and, on page 1, the
                    // message fragment.
                    setPush();
                }
			});

		deviceListModelList = new ArrayList<>();
		personDeviceListModel = new DeviceListRequestModel();
		// -1 and an empty token are the defaults when no login has been saved.
		personDeviceListModel.UserId = globalVariablesp.getInt("UserID", -1);
		personDeviceListModel.Token = globalVariablesp.getString(
				"Access_Token", "");
		personDeviceListModel.MapType = "Google";
		personDeviceListModel.GroupId = 0;

		mainViewPager.setCurrentItem(0);

	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			((RadioButton)mainTitleGroup.getChildAt(position)).setChecked(true);
			Updated();
			// Polling runs only on the home page; moving to any other page stops the service.
			if(position==0){
				startTimeIntervalService();
			}else{
				stopTimeIntervalService();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 设置推送图标
     */
	public void setPush() {
		Log.i("PushCount","MainsetPushS="+globalVariablesp.getInt("PushAlarmCount", 0));
		// The tab shows the "new" icon when either stored count is positive, e.g. alarm count 0
		// and request count 3.
		if((globalVariablesp.getInt("PushAlarmCount", 0)>0)||(globalVariablesp.getInt("PushRequestCount", 0)>0)){
			Drawable top1 = getResources().getDrawable(R.drawable.main_bottom_message_select_new);
			main_bottom_message.setCompoundDrawablesWithIntrinsicBounds(null,top1,null, null);
		}else{
			Drawable top1 = getResources().getDrawable(R.drawable.main_bottom_message_select);
			main_bottom_message.setCompoundDrawablesWithIntrinsicBounds(null,top1,null, null);
		}
		// The message fragment is refreshed only while it is the visible page; any exception it
		// throws is caught and logged.
		if(mainViewPager.getCurrentItem()==1){
			try{
				messageFragment.setPush();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		Log.i("PushCount","MainsetPushE="+globalVariablesp.getInt("PushAlarmCount", 0));
	}

	@Override
	public void onRequestSuccess(String result, String type) {
		super.onRequestSuccess(result, type);

		if (type.equals("PersonDeviceList")) {// 获取设备列表
			// States 0, 100 and 2001 count as success; any other state leaves the list unchanged.
			if (JsonManage.returnState(result) == Constant.State_0
					|| JsonManage.returnState(result) == Constant.State_100
					|| JsonManage.returnState(result) == Constant.State_2001) {
				if (JsonManage.getJsonManage()
						.returnDeviceListReturnModel(result).Items.size() == 0) {
					// An empty reply clears the list without calling Updated, so the device stored
					// in preferences stays as it was.
					deviceListModelList.clear();

					if(mainViewPager.getCurrentItem()==0){
						mainFragment.setEmpty();
					}

				} else {
					deviceListModelList.clear();
					deviceListModelList.addAll(JsonManage.getJsonManage()
							.returnDeviceListReturnModel(result).Items);
					Updated();
				}
			}

			isFirst = false;
		}

	}

	@Override
	public void onRequestFailure(Exception e, String type) {
		super.onRequestFailure(e, type);
		if(mainViewPager.getCurrentItem()==0){
			// Only the home page's pull-to-refresh spinner is stopped; on other pages a failure
			// has no visible effect here.
			mainFragment.mySwipeRefreshLayout.stopRefresh();
		}
	}

	public void Updated() {

		if (deviceListModelList.size() > 0) {
			// Example: ids [7, 12, 30] with stored DeviceID 12 give index 1; a stored id not in
			// the list, such as the default -1, falls back to index 0.
			int DeviceIndex = 0;//当前设备索引，默认为第一个
			for (int i = 0; i < deviceListModelList.size(); i++) {
				if (deviceListModelList.get(i).Id == globalVariablesp.getInt(
						"DeviceID", -1)) {
					DeviceIndex = i;
					break;
				}
			}
			DeviceListModel deviceListModel = deviceListModelList
					.get(DeviceIndex);
			// Writing the chosen device back means the first item becomes the stored device once
			// the earlier one is gone from the list.
			saveDeviceSP(DeviceIndex);//保存当前设备信息

			if(mainViewPager.getCurrentItem()==0){
				mainFragment.refreshDevice(deviceListModel);
			}
		}
	}

	/**
	 * 保存设备信息
	 *
	 * @param dindex
	 *            第几个设备
     */
	public void saveDeviceSP(int dindex) {
		// 保存设备信息
		globalVariablesp
				.edit()
				.putInt("DeviceID", deviceListModelList.get(dindex).Id)
				.putInt("Status", deviceListModelList.get(dindex).Status)
				.putInt("Model", deviceListModelList.get(dindex).Model)
				.putInt("PositionType",
						deviceListModelList.get(dindex).PositionType)
				.putString("NickName", deviceListModelList.get(dindex).NickName)
				.putString("IMEI",
						deviceListModelList.get(dindex).SerialNumber)
				.putString("HeadImage", deviceListModelList.get(dindex).Avatar)
				.putString("Battery", deviceListModelList.get(dindex).Battery)
				.putString("Signal", deviceListModelList.get(dindex).Signal)
				.putString("Satellite",
						deviceListModelList.get(dindex).Satellite + "")
				.putString("Latitude", deviceListModelList.get(dindex).Latitude)
				.putString("Longitude",
						deviceListModelList.get(dindex).Longitude)
				.putBoolean("IsShared",
						deviceListModelList.get(dindex).IsShared)
				.putInt("UserGroupId",
						deviceListModelList.get(dindex).UserGroupId)
				.putInt("NewVoiceCount",
						deviceListModelList.get(dindex).NewVoiceCount)
				.putString("TypeValue",
						deviceListModelList.get(dindex).TypeValue)
				.putString("HomeFx", deviceListModelList.get(dindex).HomeFx)
				.putString("DeviceParams",
						deviceListModelList.get(dindex).DeviceParams)
				.putString("SIM", deviceListModelList.get(dindex).Sim)
				.putString("MainPhone",
						deviceListModelList.get(dindex).MainPhone)
				.putString("SaleServiceName",
						deviceListModelList.get(dindex).SaleServiceName)
				.putString("SaleServiceInfo",
						deviceListModelList.get(dindex).SaleServiceInfo)
				.putString("SaleServicePhone",
						deviceListModelList.get(dindex).SaleServicePhone)
				.putBoolean("QuickListen",
						deviceListModelList.get(dindex).QuickListen)
				.putBoolean("Period",
						deviceListModelList.get(dindex).FenceConfig.Period)
				.putString("AlarmType",
						deviceListModelList.get(dindex).FenceConfig.AlarmType)
				.putInt("Maximum",
						deviceListModelList.get(dindex).FenceConfig.Maximum)
				.putBoolean("IsNeedSwitch",
						deviceListModelList.get(dindex).FenceConfig.IsNeedSwitch)
				.putBoolean("Step",
						deviceListModelList.get(dindex).HealthConfig.Step)
				.putBoolean("Sleep",
						deviceListModelList.get(dindex).HealthConfig.Sleep)
				.putBoolean("HeartRate",
						deviceListModelList.get(dindex).HealthConfig.HeartRate)
				.putBoolean(
						"BloodPressure",
						deviceListModelList.get(dindex).HealthConfig.BloodPressure)
				.putBoolean("BloodSugar",
						deviceListModelList.get(dindex).HealthConfig.BloodSugar)
				.putBoolean("IsMonitor",
						deviceListModelList.get(dindex).IsMonitor)
				.putInt("DeviceType", deviceListModelList.get(dindex).DeviceType)
				.commit();
	}

	/**
	 * 开启定时服务
	 */
	public void startTimeIntervalService() {
		try {
			// Calling startService while the service is already running delivers the intent again
			// rather than creating a second instance; failures are logged and ignored.
			startService(TimeIntervalIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭定时服务
	 */
	public void stopTimeIntervalService() {
		try {
			// Failures are logged and ignored, so stopping a service that is not running does no
			// harm here.
			stopService(TimeIntervalIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void initTitleMenu() {
		setTitleBarState(8);
	}

	/**
	 * ViewPager适配器
   	 */
	private class MainViewPageAdapter extends FragmentStatePagerAdapter {
		public MainViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Positions outside 0 to 2 would return null, but getCount limits the pager to three
			// pages.
			Fragment ft = null;
			switch (arg0) {
				case 0:
					ft = mainFragment;
					break;
				case 1:
					ft = messageFragment;
					break;
				case 2:
					ft = myFragment;
					break;
                default:
                    break;
            }
			return ft;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	public class TimeIntervalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Compared against the same package-suffixed string registered in initViews.
			if (action.equals("TimeIntervalService_Action"
					+ new ToolsClass().GetPackageName(context))) {//定时刷新设备列表

				if(isFirst){
					// The loading dialog is shown only while no device-list reply has arrived yet.
					showProgressDialog(context.getString(R.string.app_Loading));
				}

				// The body is personDeviceListModel as JSON; the reply comes back to
				// onRequestSuccess or onRequestFailure with type PersonDeviceList.
				postJasonRequest("https://api.example/api/Device/PersonDeviceList",
						JSON.toJSONString(personDeviceListModel),
						"PersonDeviceList");

			}else if(action.equals("PushCount_Action")){
				setPush();
			}
		}
	}

	@Override
	public void onResume() {
		// This registration pairs with unregisterReceiver in onPause, so broadcasts are handled
		// only while the activity is in the foreground.
		registerReceiver(timeIntervalReceiver, intentFilter);
		if(mainViewPager.getCurrentItem()==0){
			startTimeIntervalService();
		}
		// When the ID API reports OFFLINE, the login screen opens and this activity finishes.
		if ("104".equals("104")&&LenovoIDApi.getStatus(context)==LOGIN_STATUS.OFFLINE){
			startActivity(new Intent(context,LenovoLoginActivity.class));
			finish();
		}
		// Refreshes the message icon with counts that may have changed while paused.
		setPush();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops polling while paused; onResume restarts it only if the home page is showing.
		unregisterReceiver(timeIntervalReceiver);
		stopTimeIntervalService();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exitBy2Click and never reaches super.onKeyDown; other keys do.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void exitBy2Click() {
		// The first press shows a hint; a second press within 2000 ms exits through AppManager.
		if (isExit == false) {
			isExit = true; // 准备退出
			showToast(context.getString(R.string.app_DoubleClick));

			final Timer tExit = new Timer();
			// The timer thread clears the flag after 2000 ms, so any later press starts over with
			// the hint.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			AppManager.getAppManager().AppExit(context);
		}
	}
}
