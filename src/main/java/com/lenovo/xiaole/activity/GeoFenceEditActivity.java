/*
 * Lets the user place, size and name a circular geofence on a Baidu map for the device stored in
 * shared preferences, then create, edit or delete it through JSON POST requests. The map centre is
 * the fence centre: every status change copies the centre into geoFenceModel and resizes a fixed
 * grey circle image via Circle(), and each finished move reverse-geocodes the centre into an
 * address. The radius comes from a SeekBar in 10 m steps. FromMark ("Add" or "Edit") chooses the
 * starting point, the title buttons and which request the confirm dialog sends. The result of
 * every request is handled in onRequestSuccess.
 */
package com.lenovo.xiaole.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.GeoFenceModel;
import com.lenovo.xiaole.model.GeofenceRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

public class GeoFenceEditActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * Held statically because the static metersToRadius reads it directly instead of its map
     * argument.
     */
    private static MapView mMapView;
    private SeekBar Radius_SeekBar;
    private TextView CurrentRadiusText;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch = null; // 搜索模块
    private SharedPreferences globalVariablesp;
    private Context context;
    private TextView Address_TextView;
    /**
     * Last known device position from preferences; used as the start point for "Add" and for the
     * device marker.
     */
    private LatLng carLatLng;
    private OverlayOptions carOverlay;
    private ImageView CircleGrey_ImageView;
    private RelativeLayout Address_Rl;
    /**
     * Replaced at the end of initViews by the model passed in the intent, so this default instance
     * is only what early callbacks could see.
     */
    private GeoFenceModel geoFenceModel = new GeoFenceModel();
    private GeofenceRequestModel geofenceRequestModel = new GeofenceRequestModel();
    /**
     * "Add" or "Edit", read from the intent in initViews; initTitleMenu and the confirm dialog
     * also branch on it.
     */
    private String FromMark = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_edit_view);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", 0);
        FromMark = getIntent().getStringExtra("FromMark");
        // The request wrapper carries the stored access token, and the fence model is attached as
        // its Item when the user confirms.
        geofenceRequestModel.Token = globalVariablesp.getString("Access_Token","");
        CurrentRadiusText = (TextView) findViewById(R.id.CurrentRadiusText);
        Address_TextView = (TextView) findViewById(R.id.Address_TextView);
        CircleGrey_ImageView = (ImageView) findViewById(R.id.CircleGrey_ImageView);
        Address_Rl = (RelativeLayout) findViewById(R.id.Address_Rl);
        Address_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(true);
        //比例尺
        mMapView.showScaleControl(true);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.animateMapStatus(msu);
        // These map callbacks use mSearch, Radius_SeekBar and carLatLng, which are assigned
        // further down in this method.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             *
             * @param status 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 地图状态开始改变（带改变原因）
             *
             * @param status 地图状态改变开始时的地图状态
             * @param reason 改变原因
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            /**
             * 地图状态改变结束
             *
             * @param status 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Runs once a pan or animation ends, so the address label follows the final centre
                // rather than every intermediate frame.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(status.target.latitude, status.target.longitude)));
            }

            /**
             * 地图状态变化时会触发此回调
             * @param mapStatus 地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Fires repeatedly while the map moves, keeping the fence centre equal to the map
                // centre and the circle overlay scaled to it.
                geoFenceModel.Latitude = "" + mapStatus.target.latitude;
                geoFenceModel.Longitude = "" + mapStatus.target.longitude;
                Circle();
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param latLng 点击的地理坐标
             */
            public void onMapClick(LatLng latLng) {
                geoFenceModel.Latitude = "" + latLng.latitude;
                geoFenceModel.Longitude = "" + latLng.longitude;

                // Only recentres the map; the status-change callbacks then overwrite Latitude and
                // Longitude with the new centre and trigger the reverse geocode.
                moveToPoint(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Clears any overlays before the device marker is added again below.
                try {mBaiduMap.clear(); } catch (Exception e) {e.printStackTrace(); }
                // Progress is in 10 m units, so a 500 m radius gives progress 50. Setting it fires
                // onProgressChanged, which refreshes the radius label and the circle. A radius
                // under 300 m is raised to 300 by that listener.
                Radius_SeekBar.setProgress((int) geoFenceModel.Radius / 10);
                // An empty address means none was stored, so the device position is
                // reverse-geocoded to fill the label. Otherwise the stored address is shown as is.
                if (geoFenceModel.Address.equals("")) {
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(carLatLng.latitude,carLatLng.longitude)));
                } else {
                    Address_TextView.setText(geoFenceModel.Address);
                }
                int IconId;
                // Preference Status 1 or 2 selects the online marker icon; any other value,
                // including a missing one (-1), selects the offline icon.
                if (globalVariablesp.getInt("Status", -1) == 1 || globalVariablesp.getInt("Status", -1) == 2) {
                    IconId = R.mipmap.location_online;
                } else
                    IconId = R.mipmap.location_offline;
                BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(IconId);
                carOverlay = new MarkerOptions().position(carLatLng).icon(carIcon);
                mBaiduMap.addOverlay(carOverlay);
            }
        });

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        Radius_SeekBar = (SeekBar) findViewById(R.id.Radius_SeekBar);
        Radius_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress below 30 is forced to 30, so the minimum radius is 300 m. The nested
                // setProgress(30) re-enters this listener with 30 and again yields 300. Otherwise,
                // for example, progress 45 gives 450 m.
                if (progress < 30) {
                    Radius_SeekBar.setProgress(30);
                    geoFenceModel.Radius = 300;
                } else {
                    geoFenceModel.Radius = progress * 10;
                }
                CurrentRadiusText.setText((int) (geoFenceModel.Radius * 1.0) + getResources().getString(R.string.Geofence_Meter));
                Circle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Defaults of "0.0" give a 0,0 position when no location was saved. parseDouble throws if
        // the stored text is not a number.
        carLatLng = new LatLng(Double.parseDouble(globalVariablesp.getString("Latitude", "0.0")), Double.parseDouble(globalVariablesp.getString("Longitude", "0.0")));
        // The caller must pass a GeoFenceModel extra; the fields set below assume it is non-null.
        geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");
        geoFenceModel.DeviceId = globalVariablesp.getInt("DeviceID",-1);
        geoFenceModel.Token = globalVariablesp.getString("Access_Token","");
        // "Add" starts the fence at the device position. "Edit" shows the fence name as the title
        // and centres on the saved fence coordinates.
        if (FromMark.equals("Add")) {
            geoFenceModel.Latitude = globalVariablesp.getString("Latitude", "0.0");
            geoFenceModel.Longitude = globalVariablesp.getString("Longitude", "0.0");
            moveToPoint(carLatLng);
        } else if (FromMark.equals("Edit")) {
            setCenterText(geoFenceModel.FenceName);
            moveToPoint(new LatLng(Double.parseDouble(geoFenceModel.Latitude), Double.parseDouble(geoFenceModel.Longitude)));
        }
    }

    @Override
    public void onRequestSuccess(String result, String methodName) {
        super.onRequestSuccess(result, methodName);
        // Handles create, edit and delete the same way: state 0 shows success and closes the
        // screen, and any other state only shows a failure toast.
        if (JsonManage.returnState(result) == Constant.State_0) {
            showToast(getString(R.string.app_Success));
            finish();
        } else {
            showToast(getString(R.string.app_Failure));
        }
    }

    @Override
    public void onRequestFailure(Exception ex, String methodName) {
        super.onRequestFailure(ex, methodName);
    }

    // 按围栏半径调整圆形遮罩的像素大小
    public void Circle() {
        LatLng Ll = new LatLng(Double.parseDouble(geoFenceModel.Latitude), Double.parseDouble(geoFenceModel.Longitude));
        int mRadiusPix = metersToRadius(Float.valueOf(String.valueOf(geoFenceModel.Radius * 2)), mMapView, Ll.latitude);
        ViewGroup.LayoutParams para = CircleGrey_ImageView.getLayoutParams();
        para.height = mRadiusPix;
        para.width = mRadiusPix;
        CircleGrey_ImageView.setLayoutParams(para);
    }

    /**
     * Converts meters to pixels with the projection's equator scale, then divides by cos(latitude)
     * because a meter covers more pixels away from the equator. At 60° the cosine is 0.5, so 600 m
     * at the equator scale doubles in pixels. Any exception, for example before the map has a
     * projection, returns 0.
     */
    public static int metersToRadius(float meters, MapView map, double latitude) {
        int radius = 0;
        try {
            radius = (int) (mMapView.getMap().getProjection().metersToEquatorPixels(meters) / Math.cos(Math.toRadians(latitude)));
        } catch (Exception ex) {
        }
        return radius;
    }

    private void moveToPoint(LatLng latLng) {

        // Animated moves go through the status-change listener, so the centre, circle and address
        // update just as they do for a manual pan.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 地址转化为经纬度的结果
     *
     * @param result
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Only a failure is handled here, by clearing the address. A successful forward geocode
        // leaves the model unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            geoFenceModel.Address = "";
            Address_TextView.setText(geoFenceModel.Address);
        }
    }

    /**
     * 经纬度转化为地址
     *
     * @param result
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            geoFenceModel.Address = "";
            Address_TextView.setText(geoFenceModel.Address);
        } else {
            // The address is built by joining province, city, district, street and street number
            // with no separators, and is stored in the model so it is sent with the fence.
            geoFenceModel.Address = result.getAddressDetail().province + result.getAddressDetail().city + result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber;
            Address_TextView.setText(geoFenceModel.Address);
        }
    }

    @Override
    protected void initTitleMenu() {
        // The complete button always opens the settings dialog. The delete button is added only
        // when editing an existing fence.
        setTitleBarState(0);
        setCenterText(getString(R.string.Geofence_Title));
        setLeftImage(R.mipmap.title_back);
        setRightImage(R.mipmap.complete);

        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingAlertDialog();
            }
        });

        if (FromMark.equals("Edit")) {
            setRightImage2(R.mipmap.deleted);
            getRightImage2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(getString(R.string.Geofence_DeleteGeofence_Tips));
                }
            });
        }
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which) {
        // Sends the bare fence model, which already carries DeviceId and Token, rather than the
        // request wrapper used by create and edit. The reply goes to onRequestSuccess.
        postJasonRequest("https://api.example/api/Geofence/DeleteGeofence", JSON.toJSONString(geoFenceModel), "DeleteGeofence");
    }

    public void SettingAlertDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View DialogView = inflater.inflate(R.layout.geofence_setting_view, null, true);
        final EditText GeofenceName_EditText = (EditText) DialogView.findViewById(R.id.GeofenceName_EditText);
        final RadioGroup AlarmType_RadioGroup = (RadioGroup) DialogView.findViewById(R.id.AlarmType_RadioGroup);
        final RadioButton AlarmTypeIn_RadioButton = (RadioButton) DialogView.findViewById(R.id.AlarmTypeIn_RadioButton);
        final RadioButton AlarmTypeOut_RadioButton = (RadioButton) DialogView.findViewById(R.id.AlarmTypeOut_RadioButton);
        final RadioButton AlarmTypeInOut_RadioButton = (RadioButton) DialogView.findViewById(R.id.AlarmTypeInOut_RadioButton);
        GeofenceName_EditText.setText(geoFenceModel.FenceName);
        // Pre-checks the radio button for the stored alarm type: 1 is entering, 2 is leaving, 3 is
        // both. Any other value leaves all three unchecked.
        switch (geoFenceModel.AlarmType) {
            case 1:
                geoFenceModel.AlarmType = 1;
                AlarmTypeIn_RadioButton.setChecked(true);
                break;
            case 2:
                geoFenceModel.AlarmType = 2;
                AlarmTypeOut_RadioButton.setChecked(true);
                break;
            case 3:
                geoFenceModel.AlarmType = 3;
                AlarmTypeInOut_RadioButton.setChecked(true);
                break;
            default:
                break;
        }

        // Writes the chosen type into geoFenceModel straight away, so the change stays in the
        // model even if the dialog is cancelled.
        AlarmType_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.AlarmTypeIn_RadioButton:
                        geoFenceModel.AlarmType = 1;
                        break;
                    case R.id.AlarmTypeOut_RadioButton:
                        geoFenceModel.AlarmType = 2;
                        break;
                    case R.id.AlarmTypeInOut_RadioButton:
                        geoFenceModel.AlarmType = 3;
                        break;
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(DialogView);
        // Only the two buttons close the dialog; back presses and outside taps are ignored.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name only shows a toast. The AlertDialog still dismisses on the
                // positive button, so the user has to reopen it.
                if (GeofenceName_EditText.getText().toString().equals("")) {
                    showToast(getString(R.string.Geofence_Name_NULL));
                } else {
                    geoFenceModel.FenceName = GeofenceName_EditText.getText().toString();


                    // The model goes into the request wrapper. The posted URL and method name then
                    // depend on FromMark, and a FromMark that is neither value sends nothing after
                    // the progress dialog appears.
                    geofenceRequestModel.Item = geoFenceModel;
                    showProgressDialog();
                    if (FromMark.equals("Add")) {
                        postJasonRequest("https://api.example/api/Geofence/CreateGeofence", JSON.toJSONString(geofenceRequestModel), "CreateGeofence");
                    } else if (FromMark.equals("Edit")) {
                        postJasonRequest("https://api.example/api/Geofence/EditGeofence", JSON.toJSONString(geofenceRequestModel), "EditGeofence");
                    }
                }
            }
        });
        builder.setNegativeButton(getString(R.string.app_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView has to receive the activity's pause, resume and destroy calls so the map
        // rendering follows the activity lifecycle.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
