/*
 * Shows one tracked device on a map and keeps its position current while the screen is in the
 * foreground. In onResume a timer service is started and a receiver registered; each broadcast it
 * sends triggers a POST for the user's device list. The response is searched for the device ID
 * saved in shared preferences, the device's avatar is loaded as a bitmap, and setView draws a
 * marker with an info window once both the map and the data are ready. Alongside this, a location
 * client tracks the phone's own position, which the navigation dialog uses as the route start when
 * it hands off to an external map app or web page.
 */
package com.lenovo.xiaole.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.DeviceListModel;
import com.lenovo.xiaole.model.DeviceListRequestModel;
import com.lenovo.xiaole.server.TimeIntervalService;
import com.lenovo.xiaole.util.CaseData;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.OpenLocalMapUtil;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆定位类
 */
public class LocationActivity extends BaseActivity {


    private Context context;

    /**
     * Colours for the custom my-location accuracy circle: a blue edge with alpha 180 of 255 (about
     * 70% opaque) and a nearly clear fill with alpha 10.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    private IntentFilter intentFilter; //用于接收广播
    private TimeIntervalReceiver timeIntervalReceiver;  //广播接收者，用于获取设备最新位置
    private Intent TimeIntervalIntent; //用于启动服务对象，获取设备最新位置
    private MapView mMapView = null; //地图控件
    private AMap aMap = null; //地图对象
    private UiSettings mUiSettings; //地图UI设置对象

    private TextView History_TextView, Geofence_TextView; //历史轨迹，电子围栏
    private TextView PopNickName_TextView, LocationTime_TextView, LocationType_TextView; //弹出窗设备信息各字段
    private View CarInformationPopupWindow; //设备信息弹出窗
    private Marker selectMarker = null; //地图上标记对象
    private LatLng myLocationLatLng = null; //我的位置latlng对象
    private LatLng selectLocationLatLng = null; //选择位置latlng
    /**
     * Starts at 17 and is overwritten after every camera move, so each periodic recentre keeps the
     * zoom the user last chose instead of snapping back to 17.
     */
    private float zoomInt = 17; //地图缩放级别
    private int pitchAngle = 0; //地图倾斜角度

    private Bitmap markBitmap; // 标记的图片对象
    private AMapLocationClient locationClient = null; //用于获取当前手机位置
    private AMapLocationClientOption locationOption = null; //定位属性
    private DeviceListModel deviceListModel; //存放对象用于拼合设备数据
    /**
     * One request object is reused for every periodic POST; its fields are refilled from
     * preferences on each broadcast.
     */
    private DeviceListRequestModel personDeviceListModel = new DeviceListRequestModel(); //POST请求设备列表的参数
    /**
     * Replaced in full on each accepted response with a non-empty item list; it keeps the previous
     * entries when the list comes back empty.
     */
    public List<DeviceListModel> deviceListModelList = new ArrayList<DeviceListModel>(); //设备列表的集合对象
    private SharedPreferences globalVariablesp; //获取当前选择的设备ID

    private CheckBox Map_Type_CheckBox, Location_Type_CheckBox; //切换地图类型按钮，切换跟踪模式按钮
    /**
     * Stays true until the first device-list response with an accepted state arrives, and while
     * true each broadcast shows the loading dialog.
     */
    private Boolean isFirst = true; //第一次载入标志
    private Boolean isMapLoding = false; //地图是否载入完成标志
    private Boolean showPopupWindow = true; //设置标记弹出窗是否出现

    private RelativeLayout More_RelativeLayout; //背景
    private ImageView Battery_ImageView, Signal_ImageView, Satellite_ImageView, More_ImageView, Navigation_ImageView; //电量，信号、星星图，更多选项按钮，出发按钮
    private LinearLayout DeviceParams_LinearLayout; //用于布局这三个按钮
    //更多选项及导航按钮点击事件处理
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The More icon and the overlay alternate visibility: opening hides the icon and shows
            // the overlay, and every other entry except Navigation closes the overlay again, so at
            // most one of the two is visible after any click.
            switch (v.getId()) {
                case R.id.More_ImageView:  //更多选项按钮，设置点击更多选项按钮以按钮背景可见或隐藏处理
                    More_ImageView.setVisibility(View.GONE);
                    More_RelativeLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.More_RelativeLayout: //点击按钮背景可隐藏更多选项按钮
                    More_RelativeLayout.setVisibility(View.GONE);
                    More_ImageView.setVisibility(View.VISIBLE);
                    break;
                case R.id.History_TextView: //可用于切换到历史轨迹界面
                    startActivity(new Intent(context, HistoryActivity.class));
                    More_RelativeLayout.setVisibility(View.GONE);
                    More_ImageView.setVisibility(View.VISIBLE);
                    break;
                case R.id.Geofence_TextView: //切换到电子围栏界面
                    startActivity(new Intent(context, GeofenceListActivity.class));
                    More_RelativeLayout.setVisibility(View.GONE);
                    More_ImageView.setVisibility(View.VISIBLE);
                    break;
                case R.id.Navigation_ImageView: //出发，通过弹出窗口到选择地图界面来导航到当前车辆所在位置
                    showChooseDialog();
                    break;
            }
        }
    };

    /**
     * mapView 的生命周期与 activity 同步
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // mMapView is only assigned in initMapView, so that must have run before this call for the
        // map view to receive the saved state.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写（地图生命周期）
    }

    /**
     * Shared between showChooseDialog and its click handler: the dialog's "which" index is looked
     * up in this list, so the list must not change while the dialog is open.
     */
    List<String> strList = new ArrayList<String>(); //存放可选的地图应用名字

    /**
     * 初始化所用控件和变量
     */
    @Override
    protected void initViews() {
        context = this;
        // The "globalvariable" preferences hold DeviceID, UserID and Access_Token, which the
        // receiver and the response handler read; a missing ID falls back to -1.
        globalVariablesp = getSharedPreferences("globalvariable", Activity.MODE_PRIVATE);
        intentFilter = new IntentFilter();
        // The action is the fixed prefix plus the package name, and TimeIntervalReceiver checks
        // for exactly the same string, so both places must build it the same way.
        intentFilter.addAction("TimeIntervalService_Action" + new ToolsClass().GetPackageName(context));
        timeIntervalReceiver = new TimeIntervalReceiver();
        TimeIntervalIntent = new Intent(context, TimeIntervalService.class);
        // The 10000 value is passed to the service under the "TimeInterval" key; the service
        // decides what it means and how often it broadcasts.
        TimeIntervalIntent.putExtra("TimeInterval", 10000);

        // Inflated once with no parent and returned by the info window adapter for the marker, so
        // setView updates these same text views on every refresh.
        CarInformationPopupWindow = LayoutInflater.from(context).inflate(R.layout.car_information_popuwindow_view, null);
        LocationTime_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationTime_TextView);
        LocationType_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationType_TextView);
        PopNickName_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.PopNickName_TextView);
        DeviceParams_LinearLayout = (LinearLayout) findViewById(R.id.DeviceParams_LinearLayout);
        Battery_ImageView = (ImageView) findViewById(R.id.Battery_ImageView);
        Signal_ImageView = (ImageView) findViewById(R.id.Signal_ImageView);
        Satellite_ImageView = (ImageView) findViewById(R.id.Satellite_ImageView);
        Navigation_ImageView = (ImageView) findViewById(R.id.Navigation_ImageView);

        Map_Type_CheckBox = (CheckBox) findViewById(R.id.Map_Type_CheckBox);
        // Switches between satellite and normal map tiles; it uses aMap, which initMapView assigns
        // at the end of this method before any user can tap.
        Map_Type_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }
        });
        Location_Type_CheckBox = (CheckBox) findViewById(R.id.Location_Type_CheckBox);
        // When checked, the map shows the phone's location dot with the custom icon and colours.
        // When unchecked, the camera goes back to the device and the dot is turned off. setView
        // only recentres while this box is unchecked, so tracking the phone is not interrupted by
        // device refreshes.
        Location_Type_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
                    // 自定义系统定位蓝点
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
                    myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
                    myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
                    myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    // selectLocationLatLng is only set inside setView, so a non-empty list is used
                    // as the sign that a device position may exist before moving the camera.
                    if (deviceListModelList.size() > 0) {
                        moveToPoint(selectLocationLatLng);
                    }
                    aMap.setMyLocationEnabled(false);

                }
            }
        });

        More_RelativeLayout = (RelativeLayout) findViewById(R.id.More_RelativeLayout);
        More_ImageView = (ImageView) findViewById(R.id.More_ImageView);
        History_TextView = (TextView) findViewById(R.id.History_TextView);
        Geofence_TextView = (TextView) findViewById(R.id.Geofence_TextView);

        // All five views share the single listener above, which dispatches on the view ID.
        More_RelativeLayout.setOnClickListener(onClickListener);
        More_ImageView.setOnClickListener(onClickListener);
        History_TextView.setOnClickListener(onClickListener);
        Geofence_TextView.setOnClickListener(onClickListener);
        Navigation_ImageView.setOnClickListener(onClickListener);

        // Must come after the popup and the device views are found, because the map listeners and
        // setView use them.
        initMapView();
    }


    /**
     * 出发时，弹出弹出窗口，选择导航应用
     */
    private void showChooseDialog() {
        // The list is rebuilt on every tap, so it reflects apps installed or removed since the
        // last time.
        strList.clear();
        if (ToolsClass.isInstalled(context, "com.baidu.BaiduMap")) {
            strList.add(getResources().getString(R.string.Location_Baidu));
        }
        if (ToolsClass.isInstalled(context, "com.autonavi.minimap")) {
            strList.add(getResources().getString(R.string.Location_Gaode));
        }
        // When neither app is installed, both entries are still offered and each falls through to
        // its web route below; for example, with only the AMap app installed the list holds just
        // the Gaode label.
        if (!ToolsClass.isInstalled(context, "com.baidu.BaiduMap") && !ToolsClass.isInstalled(context, "com.autonavi.minimap")) {
            strList.add(getResources().getString(R.string.Location_Baidu));
            strList.add(getResources().getString(R.string.Location_Gaode));
        }
        String[] items = strList.toArray(new String[strList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Items and strList share the same order, so the index "which" maps straight to a label in
        // strList.
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No route can be built until both the phone's fix and the device's position are
                // known; the tap then does nothing.
                if (myLocationLatLng == null || selectLocationLatLng == null) {
                    return;
                }
                // The choice is found by comparing the chosen label with the string resource, not
                // by its position, because the list length is one or two depending on which apps
                // are installed.
                if (strList.get(which).equals(getResources().getString(R.string.Location_Baidu))) {
                    com.baidu.mapapi.model.LatLng startLatLng = new com.baidu.mapapi.model.LatLng(myLocationLatLng.latitude, myLocationLatLng.longitude);
                    com.baidu.mapapi.model.LatLng endLatLng = new com.baidu.mapapi.model.LatLng(selectLocationLatLng.latitude, selectLocationLatLng.longitude);
                    if (ToolsClass.isInstalled(context, "com.baidu.BaiduMap")) {
                        // Opens the installed Baidu app through an intent URI for a driving route,
                        // with the phone as origin and the device as destination.
                        String uri = "intent://map/direction?origin=name:" + getString(R.string.Location_Start) + "|latlng:"
                                + startLatLng.latitude + ","
                                + startLatLng.longitude
                                + "&destination=name:" + getString(R.string.Location_End) + "|latlng:"
                                + endLatLng.latitude + "," + endLatLng.longitude
                                + "&coord_type=bd09ll&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                        Intent  intent = null;
                        try {
                            intent = Intent.parseUri(uri, 0);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    } else {
                        // Without the app, a web map URI is built by OpenLocalMapUtil from the
                        // same start and end points and opened with ACTION_VIEW in whatever app
                        // handles it.
                        Uri mapUri = Uri.parse(OpenLocalMapUtil.getWebBaiduMapUri(String.valueOf(startLatLng.latitude),
                                String.valueOf(startLatLng.longitude), getString(R.string.Location_Start), String.valueOf(endLatLng.latitude),
                                String.valueOf(endLatLng.longitude), getString(R.string.Location_End), "北京",
                                getString(R.string.app_name)));
                        Intent loction = new Intent(Intent.ACTION_VIEW, mapUri);
                        startActivity(loction);
                    }
                } else if (strList.get(which).equals(getResources().getString(R.string.Location_Gaode))) {
                    if (ToolsClass.isInstalled(context, "com.autonavi.minimap")) {
                        Intent intent = new Intent();
                        // Starts a route in the installed AMap app with slat/slon as the phone and
                        // dlat/dlon as the device, each given latitude first.
                        intent.setData(Uri.parse("androidamap://route?sourceApplication=softname"
                                + "&sname=" + getString(R.string.Location_Start)
                                + "&slat=" + myLocationLatLng.latitude
                                + "&slon=" + myLocationLatLng.longitude
                                + "&dname=" + getString(R.string.Location_End)
                                + "&dlat=" + selectLocationLatLng.latitude
                                + "&dlon=" + selectLocationLatLng.longitude
                                + "&dev=0&m=0&t=2"));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The web route puts longitude before latitude in each point; for example,
                        // a phone at 39.9, 116.4 is sent as from=116.4,39.9.
                        intent.setData(Uri.parse("http://uri.amap.com/navigation?from="
                                + myLocationLatLng.longitude + ","
                                + myLocationLatLng.latitude + "&to="
                                + selectLocationLatLng.longitude + "," + selectLocationLatLng.latitude + "" +
                                "&mode=car&src=nyx_super"));
                        startActivity(intent);
                    }
                }

            }
        }).create().show();

    }

    /**
     * 初始化地图操作，设置地图UI、定位及各监听，载入地图后拼合相应数据至地图相应对象
     */
    public void initMapView() {
        mMapView = (MapView) findViewById(R.id.map);
        // The guard means the map object, UI settings, location client and all map listeners are
        // set up only once, even if initMapView is called again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            /* 缩放按钮 */
            mUiSettings.setZoomControlsEnabled(false);
            /* 指南针 */
            mUiSettings.setCompassEnabled(true);
            /* 控制比例尺控件是否显示 */
            mUiSettings.setScaleControlsEnabled(true); //设置地图默认的比例尺是否显示。
            /* 地图载入完毕回调 */
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // The flag is set before calling setView, because setView draws nothing until
                    // the map has loaded and device data is present.
                    isMapLoding = true;
                    setView();
                }
            });
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Reads the zoom after each pan or pinch ends so that moveToPoint reuses it on
                    // the next refresh.
                    zoomInt = aMap.getCameraPosition().zoom;  //在拖动地图结束时--设置地图缩放级别
                }
            });
            // Creates the location client only; locating starts in onResume through startLocation.
            initLocation();
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Marks the info window as wanted so that later refreshes in setView keep
                    // showing it. Returning false leaves the map's default marker-click handling
                    // in place.
                    showPopupWindow = true;
                    selectMarker.showInfoWindow();
                    return false;
                }
            });
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Remembers that the user dismissed the info window, so later refreshes in
                    // setView keep it hidden.
                    showPopupWindow = false;
                    // 设备数据尚未载入时还没有标记
                    if (selectMarker != null) {
                        selectMarker.hideInfoWindow();
                    }
                }
            });
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Every marker gets the same prebuilt popup view; since this returns a view,
                    // getInfoContents below is not used for the frame.
                    return CarInformationPopupWindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

        }
    }

    /**
     * 地图载入完毕后，拼合相应数据至地图相应对象
     */
    public void setView() {
        // 地图可能先于设备数据载入完成
        if (isMapLoding && deviceListModel != null) {
            // Runs only when both conditions hold. onMapLoaded and the avatar callbacks both call
            // setView, so whichever of the two finishes last does the drawing; later refreshes
            // redraw each time a response arrives.
            selectLocationLatLng = new LatLng(Double.valueOf(deviceListModel.Latitude), Double.valueOf(deviceListModel.Longitude));
            View carLocationView = LayoutInflater.from(context).inflate(R.layout.location_mark_view, null);
            carLocationView.setDrawingCacheEnabled(true);
            RelativeLayout location_image_RelativeLayout = (RelativeLayout) carLocationView.findViewById(R.id.location_image_RelativeLayout);
            CircularImage location_image = (CircularImage) carLocationView.findViewById(R.id.location_image);
            int IconId;
            // Status 1 or 2 picks the online marker background; any other status value shows the
            // offline one.
            if (deviceListModel.Status == 1 || deviceListModel.Status == 2) {
                IconId = R.mipmap.device_location_online_bg;
            } else {
                IconId = R.mipmap.device_location_offline_bg;

            }
            location_image_RelativeLayout.setBackgroundResource(IconId);
            // markBitmap is always assigned before setView is reached from the response path,
            // either from the avatar download or from the default round image.
            location_image.setImageBitmap(markBitmap);
            try {
                // Removes the previous marker so that each refresh leaves one marker on the map;
                // any exception from clearing is ignored.
                aMap.clear();
            } catch (Exception e) {
            }
            // The inflated view with its background and avatar is turned into a marker icon at the
            // device position.
            selectMarker = aMap.addMarker(new MarkerOptions()
                    .position(selectLocationLatLng)
                    .icon(BitmapDescriptorFactory.fromView(carLocationView)));
            // An empty nickname hides the name line in the popup instead of showing a blank row.
            if (deviceListModel.NickName.equals("")) {
                PopNickName_TextView.setVisibility(View.GONE);
            } else {
                PopNickName_TextView.setVisibility(View.VISIBLE);
                PopNickName_TextView.setText(deviceListModel.NickName);
            }
            CaseData caseData = new CaseData();
            // CaseData maps the numeric PositionType to a string resource ID, and DeviceUtcTime is
            // turned into display text by ToolsClass.
            LocationType_TextView.setText(context.getString(caseData.returnLocationType(deviceListModel.PositionType)));
            ToolsClass toolsClass = new ToolsClass();
            String locationTime = toolsClass.getStringToCal(deviceListModel.DeviceUtcTime);
            LocationTime_TextView.setText(locationTime);
            // Reapplies the user's last choice from the marker-click and map-click listeners,
            // because the marker was just recreated.
            if (showPopupWindow) {  //设置标记弹出窗是否出现
                selectMarker.showInfoWindow();
            } else {
                selectMarker.hideInfoWindow();
            }

            // Follows the device only when phone tracking is off.
            if (!Location_Type_CheckBox.isChecked()) {    //移动至标记位置
                moveToPoint(selectLocationLatLng);
            }
            // All three status icons start hidden on each refresh, and only codes listed in
            // DeviceParams make one visible again.
            DeviceParams_LinearLayout.setVisibility(View.GONE);
            Battery_ImageView.setVisibility(View.GONE);
            Signal_ImageView.setVisibility(View.GONE);
            Satellite_ImageView.setVisibility(View.GONE);
            // DeviceParams is a comma-separated list of integer codes; for example, "203,201"
            // shows the satellite and battery icons, while a code other than 201, 202 or 203 shows
            // nothing.
            if (!deviceListModel.DeviceParams.equals("")) {
                String[] string = deviceListModel.DeviceParams.split(",");
                DeviceParams_LinearLayout.setVisibility(View.VISIBLE);
                int size;
                // At most the first three codes are read, which matches the three icon slots; for
                // example, "201,202,203,201" stops after 203.
                if (string.length > 3) {
                    size = 3;
                } else {
                    size = string.length;
                }
                for (int i = 0; i < size; i++) {
                    // Each entry must parse as an integer for Integer.valueOf; the value picks
                    // which icon to show, and CaseData maps the device's level to a drawable.
                    switch (Integer.valueOf(string[i])) {
                        case 201:
                            Battery_ImageView.setVisibility(View.VISIBLE);
                            Battery_ImageView.setImageResource(new CaseData().returnBattryIconID(deviceListModel.Battery));
                            break;
                        case 202:
                            Signal_ImageView.setVisibility(View.VISIBLE);
                            Signal_ImageView.setImageResource(new CaseData().returnSinalIconID(deviceListModel.Signal));
                            break;
                        case 203:
                            Satellite_ImageView.setVisibility(View.VISIBLE);
                            Satellite_ImageView.setImageResource(new CaseData().returnSatelliteIconID(deviceListModel.Satellite));
                            break;
                    }
                }
            } else {
                DeviceParams_LinearLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 移动至标记位置
     *
     * @param ll
     */
    private void moveToPoint(LatLng ll) {
        // The camera jumps without animation to the point at the current zoom and pitch, with
        // bearing 0 so north points up.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, zoomInt, pitchAngle, 0)));
    }

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        // Only configures the client and its listener here; startLocation starts it, and
        // destroyLocation releases it in onDestroy.
        locationClient = new AMapLocationClient(context);
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    // 高德获取当前手机定位函数回调
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                // Only a fix with error code 0 replaces myLocationLatLng; failed fixes keep the
                // last good position, which stays null until the first success.
                if (location.getErrorCode() == 0) {
                    /* 手机当前定位经纬度 */
                    myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        }
    };


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        mOption.setGpsFirst(false);// 设置是否gps优先
        mOption.setHttpTimeOut(30000);// 设置网络请求超时时间为30秒
        // With single-shot locating turned off below, the client keeps reporting every 5 seconds
        // until stopLocation or destroyLocation.
        mOption.setInterval(5000);// 设置定位间隔为5秒
        mOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);// 设置是否单次定位
        mOption.setOnceLocationLatest(false);
        // setLocationProtocol is static, so it sets the protocol for every location client in the
        // process, not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议
        mOption.setSensorEnable(false);// 设置是否使用传感器
        mOption.setWifiScan(true); // 设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); // 设置是否使用缓存定位
        return mOption;
    }

    /**
     * POST请求成功后Callback
     *
     * @param response
     * @param methodName
     */
    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        if (methodName.equals("PersonDeviceList")) { //设备列表
            // Any of three state codes counts as success; for other states the list, the view and
            // isFirst all stay unchanged.
            if (JsonManage.returnState(response) == Constant.State_0 || JsonManage.returnState(response) == Constant.State_100 || JsonManage.returnState(response) == Constant.State_2001) {
                // An empty Items list leaves the current marker and data in place.
                if (JsonManage.getJsonManage().returnDeviceListReturnModel(response).Items.size() > 0) {
                    deviceListModelList.clear();
                    deviceListModelList.addAll(JsonManage.getJsonManage().returnDeviceListReturnModel(response).Items);
                    int exist = -1;
                    for (int i = 0; i < deviceListModelList.size(); i++) {
                        // Finds the first device whose Id equals the saved DeviceID; with no saved
                        // ID the -1 default is used for the comparison.
                        if (deviceListModelList.get(i).Id == globalVariablesp.getInt("DeviceID", -1)) {
                            exist = i;
                            break;
                        }
                    }
                    // If the saved device is not in the list, deviceListModel keeps its previous
                    // value and nothing is redrawn.
                    if (exist != -1) {
                        deviceListModel = deviceListModelList.get(exist);
                        // An empty avatar URL uses the bundled round image straight away and draws
                        // synchronously.
                        if (deviceListModel.Avatar.isEmpty()) {
                            markBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_image_round);
                            setView();
                        } else {
                            // Glide loads the avatar as a Bitmap in the background; both the
                            // success and the failure callbacks set markBitmap and call setView,
                            // so the marker is drawn either way.
                            Glide.with(context).load(deviceListModel.Avatar).asBitmap().error(R.mipmap.default_image_round).
                                    into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            markBitmap = resource;
                                            setView();
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            markBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_image_round);
                                            setView();
                                        }
                                    });
                        }

                    }
                }
                // Cleared after any accepted response, even one with no items, so later broadcasts
                // refresh without the loading dialog.
                isFirst = false;
            }

        } else if (methodName.equals("Address")) { //设备地址
            if (JsonManage.returnState(response) == Constant.State_0) {
            }
        }

    }

    /**
     * POST请求失败后Callback
     *
     * @param e
     * @param methodName
     */
    @Override
    public void onRequestFailure(Exception e, String methodName) {
        super.onRequestFailure(e, methodName);
    }

    /**
     * 接收定时广播，POST请求设备列表以获取设备最新位置
     */
    public class TimeIntervalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Rebuilds the same action string used in initViews and ignores any other action.
            if (action.equals("TimeIntervalService_Action" + new ToolsClass().GetPackageName(context))) {
                // Any open progress dialog is dismissed first so that repeated broadcasts before
                // the first response leave only one loading dialog showing; a failure while
                // dismissing is only logged.
                if (isFirst) {
                    try {
                        dissmissProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showProgressDialog(context.getString(R.string.app_Loading));
                }
                // Credentials are read fresh on every broadcast; a missing UserID is sent as -1
                // and a missing token as an empty string, and GroupId is always 0.
                personDeviceListModel.UserId = globalVariablesp.getInt("UserID", -1);
                personDeviceListModel.Token = globalVariablesp.getString("Access_Token", "");
                personDeviceListModel.MapType = Constant.MapType;
                personDeviceListModel.GroupId = 0;
                // The result arrives in onRequestSuccess under the method name "PersonDeviceList",
                // which is how that method tells this response apart.
                postJasonRequest("https://deviceapi.example/api/Device/PersonDeviceList", JSON.toJSONString(personDeviceListModel), "PersonDeviceList");  //POST请求设备列表
            }
        }
    }

    /**
     * 启动定时广播服务
     */
    public void startTimeIntervalService() {
        // The receiver is registered before the service starts so the first broadcast is not
        // missed.
        registerReceiver(timeIntervalReceiver, intentFilter);
        startService(TimeIntervalIntent);
    }

    /**
     * 停止定时广播服务
     */
    public void stopTimeIntervalService() {
        // Must be paired with startTimeIntervalService, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(timeIntervalReceiver);
        stopService(TimeIntervalIntent);
    }

    /**
     * 设置标题
     */
    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.Location_Title));
        setLeftImage(R.mipmap.title_back);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Clearing both references lets the null check above skip the work if this is called
            // again.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * mapView 的生命周期与 activity 同步
     * 此方法必须重写（地图生命周期）
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released, then the location client, after the activity's own teardown.
        mMapView.onDestroy();
        destroyLocation();
    }

    /**
     * mapView 的生命周期与 activity 同步
     * 此方法必须重写（地图生命周期）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Periodic refreshes run only between onResume and onPause, so the device list is not
        // polled while the screen is in the background.
        startTimeIntervalService();
        mMapView.onResume();
        startLocation();
    }

    /**
     * mapView 的生命周期与 activity 同步
     * 此方法必须重写（地图生命周期）
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and unregisters the receiver; the phone location client keeps running
        // until destroyLocation in onDestroy.
        stopTimeIntervalService();
        mMapView.onPause();
    }


    /**
     * mapView 的生命周期与 activity 同步
     * 此方法必须重写（地图生命周期）
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view add its own state to the bundle that onCreate passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }


}
