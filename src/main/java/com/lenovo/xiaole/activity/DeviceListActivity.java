/*
 * Shows the user's devices in a pull-to-refresh list and stores the one the user picks as the
 * current device. The list starts from the "DeviceList" intent extra. It is reloaded from the
 * PersonDeviceList service whenever the refresh layout fires its listener, and onResume calls the
 * layout's autuRefresh each time the screen comes back. Replies clear and refill the same list and
 * update the adapter. Tapping an item copies that device's fields into the "globalvariable"
 * preferences read by other screens, then closes the activity. The add row marks the add-device
 * flow in those preferences before opening AddDeviceActivity.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.DeviceListAdapter;
import com.lenovo.xiaole.model.DeviceListModel;
import com.lenovo.xiaole.model.DeviceListRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity {
    private Context context;
    private SharedPreferences globalVariablesp;
    public MySwipeRefreshLayout mySwipeRefreshLayout;
    private ListView listView;
    private DeviceListAdapter deviceListAdapter;

    /**
     * The adapter is built on this list object after initViews replaces it with the intent list.
     * Replies only clear and refill it, so saveDeviceSP indexes the same items by click position.
     */
    List<DeviceListModel> deviceListModelList = new ArrayList<DeviceListModel>();
    /**
     * Request body for the device list: it is filled once in initViews with user, token, map type
     * and group 0, then reused for every refresh.
     */
    DeviceListRequestModel personDeviceListModel = new DeviceListRequestModel();
    private RelativeLayout AddDevice_RelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicelist);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", context.MODE_PRIVATE);

        // Replaces the empty list above with the one the caller passed, so the adapter starts with
        // those devices before any request returns.
        deviceListModelList = (List<DeviceListModel> )getIntent().getSerializableExtra("DeviceList");
        personDeviceListModel.UserId = globalVariablesp.getInt("UserID",-1);
        personDeviceListModel.Token = globalVariablesp.getString("Access_Token", "");
        personDeviceListModel.MapType = Constant.MapType;
        personDeviceListModel.GroupId = 0;

        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // The same request object is posted on every pull; its values are not reread from
                // preferences after initViews.
                postJasonRequest("https://service.example/api/Device/PersonDeviceList",
                        JSON.toJSONString(personDeviceListModel), "PersonDeviceList");
            }
        });

        deviceListAdapter = new DeviceListAdapter(context, deviceListModelList);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(deviceListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // saveDeviceSP commits synchronously before finish, so the screen shown next can
                // read the new current device.
                saveDeviceSP(position);
                finish();
            }
        });

        AddDevice_RelativeLayout = (RelativeLayout)findViewById(R.id.AddDevice_RelativeLayout);
        AddDevice_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both marks are committed synchronously before AddDeviceActivity is started.
                globalVariablesp.edit().putString("RoleFormMark", "AddDevice")
                        .putString("DeviceInfoFormMark", "AddDevice").commit();
                startActivity(new Intent(context,AddDeviceActivity.class));
            }
        });
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.deviceList_Title));
        setLeftImage(R.mipmap.title_back);
    }

    @Override
    public void onRequestSuccess(String response, String MethodName) {
        super.onRequestSuccess(response, MethodName);
        if (MethodName.equals("PersonDeviceList"))
        {
            // States 0, 100 and 2001 count as a good reply; the state is parsed from the response
            // again for each comparison.
            if (JsonManage.returnState(response) == Constant.State_0
                    || JsonManage.returnState(response) == Constant.State_100
                    || JsonManage.returnState(response) == Constant.State_2001)
            {
                // An empty Items list shows the empty-result toast and clears the rows, so devices
                // from an earlier load do not stay on screen.
                if (JsonManage.getJsonManage().returnDeviceListReturnModel(response).Items.size()==0)
                {
                    showToast(this.getString(R.string.app_LoadingEmpty));
                    deviceListModelList.clear();
                    //更新View
                    deviceListAdapter.updateListView(deviceListModelList);
                }
                else
                {
                    // Clearing and then adding keeps the same list object the adapter was given,
                    // instead of replacing it. The response is parsed a second time here to get
                    // Items.
                    deviceListModelList.clear();
                    deviceListModelList.addAll(JsonManage.getJsonManage().returnDeviceListReturnModel(response).Items);
                    //更新View
                    deviceListAdapter.updateListView(deviceListModelList);
                }
            }
            else
            {
                // Any other state keeps the current rows and only shows the load-failure toast.
                showToast(this.getString(R.string.app_LoadingFailure));
            }
        }
        // Runs for every successful reply, whatever the method name, so the refresh also stops for
        // replies this screen ignores.
        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onRequestFailure(Exception e, String MethodName) {
        super.onRequestFailure(e, MethodName);
        // A failed request also stops the refresh and leaves the list unchanged.
        mySwipeRefreshLayout.stopRefresh();
    }

    /**
     * Copies the fields of the device at position into preferences in one commit. For example,
     * position 2 writes item 2's Id as DeviceID and its TypeValue as TypeValue, which
     * Command_TimeInterval_Activity later sends. Some keys differ from the field names:
     * SerialNumber goes to IMEI, Avatar to HeadImage and Sim to SIM, and Satellite is stored as a
     * string. FenceConfig and HealthConfig must be present on the item, because their fields are
     * read directly.
     */
    public void saveDeviceSP(int position) {
        globalVariablesp.edit().putInt("DeviceID", deviceListModelList.get(position).Id)
                .putInt("Status", deviceListModelList.get(position).Status)
                .putInt("Model", deviceListModelList.get(position).Model)
                .putInt("PositionType", deviceListModelList.get(position).PositionType)
                .putString("NickName", deviceListModelList.get(position).NickName)
                .putString("IMEI", deviceListModelList.get(position).SerialNumber)
                .putString("HeadImage", deviceListModelList.get(position).Avatar)
                .putString("Battery", deviceListModelList.get(position).Battery)
                .putString("Signal", deviceListModelList.get(position).Signal)
                .putString("Satellite", deviceListModelList.get(position).Satellite+"")
                .putString("Latitude", deviceListModelList.get(position).Latitude)
                .putString("Longitude", deviceListModelList.get(position).Longitude)
                .putBoolean("IsShared", deviceListModelList.get(position).IsShared)
                .putInt("UserGroupId", deviceListModelList.get(position).UserGroupId)
                .putInt("NewVoiceCount", deviceListModelList.get(position).NewVoiceCount)
                .putString("TypeValue", deviceListModelList.get(position).TypeValue)
                .putString("HomeFx", deviceListModelList.get(position).HomeFx)
                .putString("DeviceParams", deviceListModelList.get(position).DeviceParams)
                .putString("SIM", deviceListModelList.get(position).Sim)
                .putString("MainPhone", deviceListModelList.get(position).MainPhone)
                .putString("SaleServiceName", deviceListModelList.get(position).SaleServiceName)
                .putString("SaleServiceInfo", deviceListModelList.get(position).SaleServiceInfo)
                .putString("SaleServicePhone", deviceListModelList.get(position).SaleServicePhone)
                .putBoolean("QuickListen", deviceListModelList.get(position).QuickListen)
                .putBoolean("Period", deviceListModelList.get(position).FenceConfig.Period)
                .putString("AlarmType", deviceListModelList.get(position).FenceConfig.AlarmType)
                .putInt("Maximum", deviceListModelList.get(position).FenceConfig.Maximum)
                .putBoolean("IsNeedSwitch", deviceListModelList.get(position).FenceConfig.IsNeedSwitch)
                .putBoolean("Step", deviceListModelList.get(position).HealthConfig.Step)
                .putBoolean("Sleep", deviceListModelList.get(position).HealthConfig.Sleep)
                .putBoolean("HeartRate", deviceListModelList.get(position).HealthConfig.HeartRate)
                .putBoolean("BloodPressure", deviceListModelList.get(position).HealthConfig.BloodPressure)
                .putBoolean("BloodSugar", deviceListModelList.get(position).HealthConfig.BloodSugar)
                .putBoolean("IsMonitor", deviceListModelList.get(position).IsMonitor)
                .putInt("DeviceType",deviceListModelList.get(position).DeviceType)
                .commit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void onResume() {
        // Called on every resume, including the first one and after returning from
        // AddDeviceActivity, before the base onResume runs.
        mySwipeRefreshLayout.autuRefresh();
        super.onResume();
    }
}
