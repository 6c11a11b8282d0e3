/*
 * Shows the currently selected tracking device on one screen: a header with avatar, name, online
 * state and battery, a map locked against gestures with a marker at the device's position, an
 * address line, health figures, and action buttons. The hosting MainActivity drives it by calling
 * refreshDevice with a DeviceListModel, or setEmpty when there is no device; these switch between
 * the device panel and the add-device panel and set isEmpty, which gates the chat and phone
 * actions and the health request. Requests go out through the inherited postJasonRequest with a
 * tag, and replies come back through onRequestSuccess or onRequestFailure, which branch on that
 * tag ("Address", "HealthInfo", "SendCommand"). Device ID, user ID, model and token are read from
 * the "globalvariable" preferences, which also carry flags written before other screens are
 * opened. initViews must run (from onCreateView) before any refresh call, because every view field
 * stays null until then.
 */
package com.lenovo.xiaole.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.activity.AddDeviceActivity;
import com.lenovo.xiaole.activity.CommandGridViewActivity;
import com.lenovo.xiaole.activity.DeviceInformationActivity;
import com.lenovo.xiaole.activity.DeviceListActivity;
import com.lenovo.xiaole.activity.HealthBloodPressureActivity;
import com.lenovo.xiaole.activity.HealthHearRateActivity;
import com.lenovo.xiaole.activity.HealthSleepActivity;
import com.lenovo.xiaole.activity.HealthStepActivity;
import com.lenovo.xiaole.activity.LocationActivity;
import com.lenovo.xiaole.activity.MainActivity;
import com.lenovo.xiaole.activity.RecordingActivity;
import com.lenovo.xiaole.model.DeviceListModel;
import com.lenovo.xiaole.model.GetAddressByLatLngRequestModel;
import com.lenovo.xiaole.model.HealthInfoModle;
import com.lenovo.xiaole.model.HealthInfoRequestModel;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.CaseData;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.io.Serializable;

/**
 * Relies on BaseFragment for showProgressDialog, showToast, postJasonRequest and the two request
 * callbacks; the last argument of each postJasonRequest call is the tag that onRequestSuccess uses
 * to pick its branch.
 */
public class MainFragment extends BaseFragment {

    /**
     * Inflated once in onCreateView; every findViewById in initViews searches inside it, so it
     * must be set before initViews runs.
     */
    private View rootView;                                                                          //Main_Fragment的view

    private LinearLayout Device_LinearLayout;                                                       //设备信息栏
    private RelativeLayout Device_RelativeLayout;                                                   //已添加设备

    private CircularImage DeviceHead_CircularImage;                                                 //已添加设备头像
    private TextView DeviceName_TextView;                                                           //已添加设备名称
    private ImageView DeviceState_ImageView;                                                        //已添加设备在线状态
    private LinearLayout DeviceBattery_LinearLayout;                                                //设备电量栏
    private ImageView DeviceBattery_ImageView;                                                      //已添加设备电量
    private TextView DeviceBattery_TextView;                                                        //已添加设备电量

    private RelativeLayout AddDevice_RelativeLayout;                                                //添加设备栏
    private TextView AddDevice_TextView;                                                            //添加设备
    private TextView SwitchDevice_TextView;                                                         //切换设备

    /**
     * Private preferences file "globalvariable"; it supplies DeviceID, UserID, TypeValue,
     * Access_Token and the Sleep flag on each request or refresh, with missing keys falling back
     * to -1 or "".
     */
    private SharedPreferences globalVariablesp;                                                     //全局变量

    /**
     * Starts as a fresh model and is replaced only by refreshDevice; setEmpty leaves it unchanged,
     * so the visibility and icon choices that setHealthInfo makes after setEmpty still follow the
     * last device shown, or this default model if none was ever shown.
     */
    DeviceListModel deviceListModel = new DeviceListModel();                                        //设备数据实体类

    private TextView Location_TextView;                                                             //位置TextView
    private TextView Chat_TextView;                                                                 //聊天TextView
    private TextView Phone_TextView;                                                                //电话TextView
    private TextView More_TextView;                                                                 //更多TextView

    private Context context;                                                                        //上下文

    /**
     * mMapView gets the fragment lifecycle calls in onCreateView, onResume, onPause,
     * onSaveInstanceState and onDestroy; aMap and mUiSettings are the controller and settings
     * obtained from it in initViews.
     */
    private TextureMapView mMapView = null;
    private AMap aMap = null;
    private UiSettings mUiSettings;

    /**
     * Set true only after initViews has bound all views; lazyLoad returns early while it is false.
     */
    private boolean isPrepared;
    private TextView LocationTime_TextView;                                                         //位置更新时间
    private TextView LocationAddress_TextView;                                                      //位置地址

    /**
     * True until refreshDevice runs and again after setEmpty; while true, the chat and phone
     * buttons do nothing and setHealthInfo sends no HealthInfo request.
     */
    private Boolean isEmpty = true;
    //Health
    private LinearLayout Health_LinearLayout;                                                       //健康栏
    private TextView Step_TextView;                                                                 //步数
    private TextView Distance_TextView;                                                             //里程
    private TextView Calories_TextView;                                                             //卡路里
    private TextView HeartRate_TextView;                                                            //心率
    private TextView HeartRateTime_TextView;                                                        //心率时间
    private TextView BloodPressure_TextView;                                                        //血压
    private TextView BloodPressureTime_TextView;                                                    //血压时间
    private TextView Sleep_TextView;                                                                //睡眠

    private ImageView LocationLeft_Image;                                                           //位置
    private ImageView StepLeft_Image;                                                               //步数
    private ImageView HeartRateLeft_Image;                                                          //心率
    private ImageView BloodPressureLeft_Image;                                                      //血压
    private ImageView SleepLeft_Image;                                                              //睡眠

    //Health
    private RelativeLayout Location_RelativeLayout;                                                 //位置RelativeLayout
    private RelativeLayout Step_RelativeLayout;                                                     //步数RelativeLayout
    private RelativeLayout HeartRate_RelativeLayout;                                                //心率RelativeLayout
    private RelativeLayout BloodPressure_RelativeLayout;                                            //血压RelativeLayout
    private RelativeLayout Sleep_RelativeLayout;                                                    //睡眠RelativeLayout

    /**
     * Pulling it asks the host activity to restart its service; the spinner is stopped when a
     * HealthInfo reply arrives, when any request fails, or in setEmpty.
     */
    public MySwipeRefreshLayout mySwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is not attached here and is handed
        // back to the framework as the fragment's view.
        rootView = inflater.inflate(R.layout.fragment_health_layout, null);
        // Views are bound before isPrepared is set, and lazyLoad comes after both, because it
        // returns at once unless isPrepared is true.
        initViews();
        isPrepared = true;
        lazyLoad();
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        return rootView;
    }

    /**
     * Needs the fragment attached, since context comes from getActivity; binds every view,
     * configures the map once per map instance and points all clickable views at the shared
     * onClickListener.
     */
    private void initViews() {
        //获得上下文
        context = getActivity();
        //全局变量
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        //获取地图控件引用
        mMapView = (TextureMapView) rootView.findViewById(R.id.map);

        // aMap is null on first run; when the view is recreated, the new TextureMapView returns a
        // different map, so the settings and click listener are reapplied to it, while the same
        // map is left as it is.
        if (aMap == null || aMap != mMapView.getMap()) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            //隐藏放大缩小按钮
            mUiSettings.setZoomControlsEnabled(false);
            //显示指南针
            mUiSettings.setCompassEnabled(true);
            //显示比例尺
            mUiSettings.setScaleControlsEnabled(true);
            //地图点击事件
            aMap.setOnMapClickListener(
                    new AMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            // With all gestures disabled below, a tap is the only reaction the map
                            // gives, and any tap point opens the full location screen.
                            startActivity(new Intent(context, LocationActivity.class));
                        }
                    }
            );
            //禁用所有手势事件
            mUiSettings.setAllGesturesEnabled(false);
        }

        mySwipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.MyRefreshLayout);
        // A pull-to-refresh casts the host to MainActivity, so this fragment only works inside
        // that activity; any other host throws ClassCastException on the first pull.
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                ((MainActivity) getActivity()).startTimeIntervalService();
            }
        });

        //Device
        Device_LinearLayout = (LinearLayout) rootView.findViewById(R.id.Device_LinearLayout);

        //has added the device.
        Device_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.Device_RelativeLayout);
        DeviceHead_CircularImage = (CircularImage) rootView.findViewById(R.id.DeviceHead_CircularImage);
        DeviceName_TextView = (TextView) rootView.findViewById(R.id.DeviceName_TextView);
        DeviceState_ImageView = (ImageView) rootView.findViewById(R.id.DeviceState_ImageView);
        DeviceBattery_LinearLayout = (LinearLayout) rootView.findViewById(R.id.DeviceBattery_LinearLayout);
        DeviceBattery_ImageView = (ImageView) rootView.findViewById(R.id.DeviceBattery_ImageView);
        DeviceBattery_TextView = (TextView) rootView.findViewById(R.id.DeviceBattery_TextView);
        //has added the device.

        //no device was added.
        AddDevice_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.AddDevice_RelativeLayout);
        AddDevice_TextView = (TextView) rootView.findViewById(R.id.AddDevice_TextView);
        //no device was added.

        SwitchDevice_TextView = (TextView) rootView.findViewById(R.id.SwitchDevice_TextView);                      //切换设备
        Location_TextView = (TextView) rootView.findViewById(R.id.Location_TextView);                              //位置
        Chat_TextView = (TextView) rootView.findViewById(R.id.Chat_TextView);                                      //聊天
        Phone_TextView = (TextView) rootView.findViewById(R.id.Phone_TextView);                                    //电话
        More_TextView = (TextView) rootView.findViewById(R.id.More_TextView);                                      //更多

        LocationTime_TextView = (TextView) rootView.findViewById(R.id.LocationTime_TextView);                      //位置更新时间
        LocationAddress_TextView = (TextView) rootView.findViewById(R.id.LocationAddress_TextView);                //位置地址

        //Health
        Step_TextView = (TextView) rootView.findViewById(R.id.Step_TextView);
        Distance_TextView = (TextView) rootView.findViewById(R.id.Distance_TextView);
        Calories_TextView = (TextView) rootView.findViewById(R.id.Calories_TextView);
        HeartRate_TextView = (TextView) rootView.findViewById(R.id.HeartRate_TextView);
        HeartRateTime_TextView = (TextView) rootView.findViewById(R.id.HeartRateTime_TextView);
        BloodPressure_TextView = (TextView) rootView.findViewById(R.id.BloodPressure_TextView);
        BloodPressureTime_TextView = (TextView) rootView.findViewById(R.id.BloodPressureTime_TextView);
        Sleep_TextView = (TextView) rootView.findViewById(R.id.Sleep_TextView);

        LocationLeft_Image = (ImageView) rootView.findViewById(R.id.LocationLeft_Image);                            //位置
        StepLeft_Image = (ImageView) rootView.findViewById(R.id.StepLeft_Image);                                    //步数
        HeartRateLeft_Image = (ImageView) rootView.findViewById(R.id.HeartRateLeft_Image);                          //心率
        BloodPressureLeft_Image = (ImageView) rootView.findViewById(R.id.BloodPressureLeft_Image);                  //血压
        SleepLeft_Image = (ImageView) rootView.findViewById(R.id.SleepLeft_Image);                                  //睡眠

        Health_LinearLayout = (LinearLayout) rootView.findViewById(R.id.Health_LinearLayout);
        Location_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.Location_RelativeLayout);
        Step_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.Step_RelativeLayout);
        HeartRate_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.HeartRate_RelativeLayout);
        BloodPressure_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.BloodPressure_RelativeLayout);
        Sleep_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.Sleep_RelativeLayout);
        //Health

        Device_LinearLayout.setOnClickListener(onClickListener);                                                    //设备信息栏
        SwitchDevice_TextView.setOnClickListener(onClickListener);                                                  //切换设备
        AddDevice_TextView.setOnClickListener(onClickListener);                                                     //添加设备
        Location_TextView.setOnClickListener(onClickListener);                                                      //位置
        Chat_TextView.setOnClickListener(onClickListener);                                                          //聊天
        Phone_TextView.setOnClickListener(onClickListener);                                                         //电话
        More_TextView.setOnClickListener(onClickListener);                                                          //更多

        Location_RelativeLayout.setOnClickListener(onClickListener);
        Step_RelativeLayout.setOnClickListener(onClickListener);
        HeartRate_RelativeLayout.setOnClickListener(onClickListener);
        BloodPressure_RelativeLayout.setOnClickListener(onClickListener);
        Sleep_RelativeLayout.setOnClickListener(onClickListener);
    }

    /**
     * Most branches just open another screen; some first write preference keys with commit(),
     * which writes synchronously, so the values are stored before startActivity is called.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent;
            switch (id) {
                case R.id.Device_LinearLayout:
                    // Stores an empty DeviceInfoFormMark, replacing the "AddDevice" value that the
                    // add-device branch writes under the same key.
                    globalVariablesp.edit().putString("DeviceInfoFormMark", "").commit();
                    startActivity(new Intent(context, DeviceInformationActivity.class));
                    break;
                case R.id.SwitchDevice_TextView:
                    intent = new Intent();
                    intent.setClass(context, DeviceListActivity.class);
                    // Hands the host's device list to the list screen as an extra; the
                    // Serializable cast throws at runtime if that list's class does not implement
                    // Serializable.
                    intent.putExtra("DeviceList", (Serializable) ((MainActivity) getActivity()).deviceListModelList);
                    startActivity(intent);
                    break;
                case R.id.AddDevice_TextView:
                    // Writes RoleFormMark and DeviceInfoFormMark as "AddDevice" in a single commit
                    // before opening the add-device screen.
                    globalVariablesp.edit().putString("RoleFormMark", "AddDevice").putString("DeviceInfoFormMark", "AddDevice").commit();
                    startActivity(new Intent(context, AddDeviceActivity.class));
                    break;
                case R.id.Location_TextView:
                    // Shows a loading dialog, then sends command code "0039" for the stored
                    // device, user, model and token; with missing preferences the IDs go out as -1
                    // and the strings as "". The reply is handled in the "SendCommand" branch of
                    // onRequestSuccess.
                    showProgressDialog(context, getString(R.string.app_Loading));
                    SendCommandModel sendCommandModel_Location = new SendCommandModel();
                    sendCommandModel_Location.DeviceId = globalVariablesp.getInt("DeviceID", -1);
                    sendCommandModel_Location.UserId = globalVariablesp.getInt("UserID", -1);
                    sendCommandModel_Location.DeviceModel = globalVariablesp.getString("TypeValue", "");
                    sendCommandModel_Location.Token = globalVariablesp.getString("Access_Token", "");
                    sendCommandModel_Location.CmdCode = "0039";
                    postJasonRequest(context, "https://api.tracker.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel_Location), "SendCommand");
                    break;
                case R.id.Chat_TextView:
                    // Ignored until a device is shown; the current device's Id is stored as
                    // PushDeviceID and PushIMEI is blanked before the recording screen opens.
                    if (!isEmpty) {
                        globalVariablesp.edit().putString("PushIMEI", "").putInt("PushDeviceID", deviceListModel.Id).commit();
                        startActivity(new Intent(context, RecordingActivity.class));
                    }
                    break;
                case R.id.Phone_TextView:
                    // With an empty Sim the user gets the missing-SIM dialog; otherwise
                    // ACTION_CALL dials "tel:" plus the Sim directly, and any exception from
                    // startActivity, such as a missing call permission, is caught and ignored, so
                    // the tap then has no visible effect.
                    if (!isEmpty) {
                        if (deviceListModel.Sim.equals("")) {
                            showDialog();
                        } else {
                            try {
                                Intent intent_Phone_TextView = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + deviceListModel.Sim));
                                startActivity(intent_Phone_TextView);
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case R.id.More_TextView:
                    // The remaining branches open the command grid and the location, step, heart
                    // rate, blood pressure and sleep detail screens without passing any data.
                    startActivity(new Intent(context, CommandGridViewActivity.class));
                    break;
                case R.id.Location_RelativeLayout:
                    startActivity(new Intent(context, LocationActivity.class));
                    break;
                case R.id.Step_RelativeLayout:
                    startActivity(new Intent(context, HealthStepActivity.class));
                    break;
                case R.id.HeartRate_RelativeLayout:
                    startActivity(new Intent(context, HealthHearRateActivity.class));
                    break;
                case R.id.BloodPressure_RelativeLayout:
                    startActivity(new Intent(context, HealthBloodPressureActivity.class));
                    break;
                case R.id.Sleep_RelativeLayout:
                    startActivity(new Intent(context, HealthSleepActivity.class));
                    break;
            }
        }
    };

    /**
     * Built on context, so it needs the fragment attached; Confirm opens the device information
     * screen and then dismisses, while Cancel only dismisses.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.health_SIM_Null))
                .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(context, DeviceInformationActivity.class));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.app_Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Switches to device mode. isEmpty is cleared before setHealthInfo so that the health request
     * is sent, and the model is stored before setDeviceInfo and setHealthInfo read it. Any
     * exception is printed and ends the method, so later steps are skipped: if setDeviceInfo
     * throws while building the marker position, setHealthInfo never runs and the health rows keep
     * their old values.
     */
    public void refreshDevice(DeviceListModel deviceListModel) {
        try {
            isEmpty = false;
            Device_RelativeLayout.setVisibility(View.VISIBLE);
            Health_LinearLayout.setVisibility(View.VISIBLE);
            AddDevice_TextView.setVisibility(View.GONE);
            AddDevice_RelativeLayout.setVisibility(View.GONE);
            mySwipeRefreshLayout.setVisibility(View.VISIBLE);
            this.deviceListModel = deviceListModel;
            setDeviceInfo();
            setHealthInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the add-device panel. isEmpty is set first so that setHealthInfo only updates
     * row visibility and icons and sends no request; stopRefresh clears any spinner left running
     * on the now-hidden refresh layout.
     */
    public void setEmpty() {
        try {
            isEmpty = true;
            Device_RelativeLayout.setVisibility(View.GONE);
            Health_LinearLayout.setVisibility(View.GONE);
            AddDevice_TextView.setVisibility(View.VISIBLE);
            AddDevice_RelativeLayout.setVisibility(View.VISIBLE);
            mySwipeRefreshLayout.setVisibility(View.GONE);
            mySwipeRefreshLayout.stopRefresh();
            setHealthInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from deviceListModel, redraws the map marker and camera, and then requests
     * the address; it throws if a coordinate cannot be converted, and refreshDevice catches that.
     */
    public void setDeviceInfo() {
        LoadImageManager.loadImage(context, deviceListModel.Avatar, DeviceHead_CircularImage);

        // A blank nickname falls back to the serial number, e.g. SerialNumber 12345 shows as
        // "ID:12345".
        if (deviceListModel.NickName.equals("")) {
            DeviceName_TextView.setText("ID:" + deviceListModel.SerialNumber);
        } else {
            DeviceName_TextView.setText(deviceListModel.NickName);
        }

        // Status 1 or 2 shows the online icon and the battery bar; any other value shows the
        // offline icon and makes the battery bar INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        if (deviceListModel.Status == 1 || deviceListModel.Status == 2) {
            DeviceState_ImageView.setImageResource(R.mipmap.online);
            DeviceBattery_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            DeviceState_ImageView.setImageResource(R.mipmap.offline);
            DeviceBattery_LinearLayout.setVisibility(View.INVISIBLE);
        }

        // CaseData maps the battery value to an icon resource; the text is the raw value plus a
        // percent sign, e.g. 80 gives "80%".
        DeviceBattery_ImageView.setImageResource(new CaseData().returnElectricityIconID(deviceListModel.Battery));
        DeviceBattery_TextView.setText(deviceListModel.Battery + "%");

        try {
            // Keeps the first 16 characters of the converted time; if the result is shorter or the
            // conversion throws, the exception is printed and the previous text stays.
            LocationTime_TextView.setText(new ToolsClass().getStringToCal(deviceListModel.DeviceUtcTime).subSequence(0, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DeviceType 2 selects the elder marker; 1 and every other value select the children
        // marker, so the initial value, the first branch and the else branch all give the same
        // icon.
        int idValue = R.mipmap.children_location_mark;
        //位置标记图标
        if (deviceListModel.DeviceType == 1) {
            idValue = R.mipmap.children_location_mark;
        } else if (deviceListModel.DeviceType == 2) {
            idValue = R.mipmap.elder_location_mark;
        } else {
            idValue = R.mipmap.children_location_mark;
        }

        // Clearing removes the previous marker so that only one is drawn; an exception here is
        // ignored and the new marker is still added.
        try {
            aMap.clear();
        } catch (Exception e) {
        }
        // The marker sits at Latitude/Longitude converted through Double.valueOf; if that
        // conversion throws, the camera move and address request below are skipped as well.
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(Double.valueOf(deviceListModel.Latitude), Double.valueOf(deviceListModel.Longitude)))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), idValue))));

        // Jumps without animation to the same point at zoom 17, with tilt 0 and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition
                (new CameraPosition(new LatLng(Double.valueOf(deviceListModel.Latitude), Double.valueOf(deviceListModel.Longitude)),
                        17, 0, 0)));
        //获得位置地址
        GetAddressByLatLngRequestModel getAddressByLatLngRequestModel = new GetAddressByLatLngRequestModel();
        // The address lookup uses OLat/OLng rather than the Latitude/Longitude used for the
        // marker; the reply, tagged "Address", fills LocationAddress_TextView.
        getAddressByLatLngRequestModel.Lat = deviceListModel.OLat;
        getAddressByLatLngRequestModel.Lng = deviceListModel.OLng;
        getAddressByLatLngRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        postJasonRequest(context, "https://api.tracker.example/api/Location/Address", JSON.toJSONString(getAddressByLatLngRequestModel), "Address");
    }

    /**
     * Step, heart rate and blood pressure rows follow the device's HealthConfig flags, while the
     * sleep row follows the stored "Sleep" preference, which is hidden when absent. It then
     * requests health data only if a device is shown and picks the icon set by DeviceType.
     */
    public void setHealthInfo() {
        if (deviceListModel.HealthConfig.Step) {
            Step_RelativeLayout.setVisibility(View.VISIBLE);
        } else {
            Step_RelativeLayout.setVisibility(View.GONE);
        }

        if (deviceListModel.HealthConfig.HeartRate) {
            HeartRate_RelativeLayout.setVisibility(View.VISIBLE);
        } else {
            HeartRate_RelativeLayout.setVisibility(View.GONE);
        }

        if (deviceListModel.HealthConfig.BloodPressure) {
            BloodPressure_RelativeLayout.setVisibility(View.VISIBLE);
        } else {
            BloodPressure_RelativeLayout.setVisibility(View.GONE);
        }

        if (globalVariablesp.getBoolean("Sleep", false)) {
            Sleep_RelativeLayout.setVisibility(View.VISIBLE);
        } else {
            Sleep_RelativeLayout.setVisibility(View.GONE);
        }

        if (!isEmpty) {
            HealthInfoRequestModel healthInfoRequestModel = new HealthInfoRequestModel();
            // The device ID comes from preferences, not from deviceListModel.Id; the reply is
            // handled in the "HealthInfo" branch, which also stops the refresh spinner.
            healthInfoRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
            healthInfoRequestModel.Token = globalVariablesp.getString("Access_Token", "");
            postJasonRequest(context, "https://api.tracker.example/api/Device/HealthInfo", JSON.toJSONString(healthInfoRequestModel), "HealthInfo");
        }

        // DeviceType 2 uses the elder icon set and every other type the children set; each
        // button's drawable is placed above its text at its intrinsic size.
        if (deviceListModel.DeviceType == 2) {
            Drawable d = getResources().getDrawable(R.mipmap.elder_main_location);
            Location_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            d = getResources().getDrawable(R.mipmap.elder_main_phone);
            Phone_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            // Any positive NewVoiceCount selects the unread chat icon, e.g. 3 gives the unread
            // icon and 0 the plain one.
            if (deviceListModel.NewVoiceCount > 0) {
                d = getResources().getDrawable(R.mipmap.elder_main_chat_unread);
            } else {
                d = getResources().getDrawable(R.mipmap.elder_main_chat);
            }
            Chat_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            d = getResources().getDrawable(R.mipmap.elder_main_more);
            More_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            LocationLeft_Image.setImageResource(R.mipmap.elder_location);
            StepLeft_Image.setImageResource(R.mipmap.elder_step);
            HeartRateLeft_Image.setImageResource(R.mipmap.elder_heartrate);
            BloodPressureLeft_Image.setImageResource(R.mipmap.elder_bloodpressure);
            SleepLeft_Image.setImageResource(R.mipmap.elder_sleep);
        } else {
            Drawable d = getResources().getDrawable(R.mipmap.children_main_location);
            Location_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            d = getResources().getDrawable(R.mipmap.children_main_phone);
            Phone_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            if (deviceListModel.NewVoiceCount > 0) {
                d = getResources().getDrawable(R.mipmap.children_main_chat_unread);
            } else {
                d = getResources().getDrawable(R.mipmap.children_main_chat);
            }
            Chat_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            d = getResources().getDrawable(R.mipmap.children_main_more);
            More_TextView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            LocationLeft_Image.setImageResource(R.mipmap.children_location);
            StepLeft_Image.setImageResource(R.mipmap.children_step);
            HeartRateLeft_Image.setImageResource(R.mipmap.children_heartrate);
            BloodPressureLeft_Image.setImageResource(R.mipmap.children_bloodpressure);
            SleepLeft_Image.setImageResource(R.mipmap.children_sleep);
        }
    }

    @Override
    public void onRequestSuccess(String result, String method) {
        super.onRequestSuccess(result, method);
        int state;
        if (method.equals("Address")) {
            // State_0 shows the returned address; any other state blanks the text, so an address
            // from an earlier device does not stay on screen.
            if (JsonManage.returnState(result) == Constant.State_0) {
                LocationAddress_TextView.setText(JsonManage.returnAddressString(result));
            } else {
                LocationAddress_TextView.setText("");
            }
        } else if (method.equals("HealthInfo")) {
            // State_0 or State_100 parses the reply into a model; any other state shows a fresh
            // HealthInfoModle, so every field shows that model's default values. The spinner is
            // stopped in both cases.
            if (JsonManage.returnState(result) == Constant.State_0 || JsonManage.returnState(result) == Constant.State_100) {
                UpdatedHealthInfo(JsonManage.getJsonManage().returnHealthInfoModle(result));
            } else {
                UpdatedHealthInfo(new HealthInfoModle());
            }
            mySwipeRefreshLayout.stopRefresh();
        } else if (method.equals("SendCommand")) {
            // The state is parsed once; 0 and 1803 each have their own success-side message, 5, 6,
            // 1800, 1801 and 1802 each have their own message, and any other value gives the
            // generic send-failure toast.
            state = JsonManage.returnState(result);
            if (state == Constant.State_0 || state == Constant.State_1803) {
                if (state == Constant.State_0) {
                    showToast(context, getString(R.string.Command_SendSuccess));
                } else if (state == Constant.State_1803) {
                    showToast(context, getString(R.string.app_State_1803));
                }
            } else if (state == Constant.State_5) {
                showToast(context, getString(R.string.app_State_5));
            } else if (state == Constant.State_6) {
                showToast(context, getString(R.string.app_State_6));
            } else if (state == Constant.State_1800) {
                showToast(context, getString(R.string.app_State_1800));
            } else if (state == Constant.State_1801) {
                showToast(context, getString(R.string.app_State_1801));
            } else if (state == Constant.State_1802) {
                showToast(context, getString(R.string.app_State_1802));
            } else {
                showToast(context, getString(R.string.Command_SendFailure));
            }
        }
    }

    @Override
    public void onRequestFailure(Exception error, String method) {
        super.onRequestFailure(error, method);
        mySwipeRefreshLayout.stopRefresh();
    }

    /**
     * Each value is turned into text by string concatenation. Heart rate and blood pressure share
     * LastUpdateTime, and blood pressure prints min before max, e.g. BloodMin 80 and BloodMax 120
     * give "80/120".
     */
    public void UpdatedHealthInfo(HealthInfoModle healthInfoModle) {
        Step_TextView.setText("" + healthInfoModle.Step);
        Distance_TextView.setText("" + healthInfoModle.Distance);
        Calories_TextView.setText("" + healthInfoModle.Energy);
        HeartRate_TextView.setText("" + healthInfoModle.HeartRate);
        HeartRateTime_TextView.setText("" + healthInfoModle.LastUpdateTime);
        BloodPressure_TextView.setText("" + healthInfoModle.BloodMin + "/" + healthInfoModle.BloodMax);
        BloodPressureTime_TextView.setText("" + healthInfoModle.LastUpdateTime);
        // Sleep reads as total, deep and light hours with localized labels, e.g. SleepAll 8,
        // DeepSleep 5, LightSleep 3 gives "8 <hour> <deep>: 5 <hour> <light>: 3 <hour>".
        Sleep_TextView.setText("" + healthInfoModle.SleepAll + " " + this.getString(R.string.app_Unit_Hour)
                + " " + context.getString(R.string.health_sleepdeep) +
                ": " + healthInfoModle.DeepSleep + " " + this.getString(R.string.app_Unit_Hour)
                + " " + context.getString(R.string.health_sleeplight) + ": " + healthInfoModle.LightSleep + " " + this.getString(R.string.app_Unit_Hour));
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }
}
