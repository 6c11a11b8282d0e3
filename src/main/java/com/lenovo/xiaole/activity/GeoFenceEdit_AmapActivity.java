/*
 * Lets the user place and size a circular geofence on an AMap view, then create, edit or delete it
 * on the server. The map camera's centre is the fence centre. Each camera move copies the target
 * into the shared geoFenceModel and starts a reverse-geocode whose callback fills in the address.
 * It also calls Circle(), which turns the radius in metres into a pixel size at the current zoom
 * and resizes a grey circle image. The seek bar sets the radius in 100-metre steps from 300. The
 * complete button opens a dialog for name and alarm type whose confirm posts the model as JSON,
 * and onDialogClick posts the delete request.
 */
package com.lenovo.xiaole.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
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
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.GeoFenceModel;
import com.lenovo.xiaole.model.GeofenceRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

public class GeoFenceEdit_AmapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener{

    // 地图控制
    private MapView mMapView = null;
    private AMap aMap = null ;
    /**
     * Camera zoom that moveToPoint reuses, so jumping to a point keeps the user's zoom; it starts
     * at 16 and is refreshed on every camera change.
     */
    private float zoomInt = 16 ;
    /**
     * Tilt passed to moveToPoint; nothing here changes it, so the camera stays flat.
     */
    private int pitchAngle = 0 ;
    private UiSettings mUiSettings;

    private TextView CurrentRadiusText , Address_TextView ;
    private ImageView CircleGrey_ImageView ;
    private RelativeLayout Address_Rl ;

    private Context context ;
    private SharedPreferences globalVariablesp;
    /**
     * Vehicle position parsed from strings kept in preferences; when they are missing the "0.0"
     * defaults give latitude 0, longitude 0.
     */
    private LatLng carLatLng ;

    /**
     * Replaced in initViews by the object passed in the intent; every listener below then mutates
     * that one object in place.
     */
    private GeoFenceModel geoFenceModel = new GeoFenceModel();
    /**
     * Wrapper sent for create and edit: carries the token and, once the dialog is confirmed, the
     * fence as Item.
     */
    private GeofenceRequestModel geofenceRequestModel = new GeofenceRequestModel();

    // 跳转界面的判断标识
    private String FromMark = "";

    private SeekBar Radius_SeekBar ;

    private GeocodeSearch geocoderSearch ;
    /**
     * Holds the most recent reverse-geocode query; each camera move overwrites it, and results
     * arrive in onRegeocodeSearched.
     */
    private RegeocodeQuery query ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_edit_amap_view);

        // The map view needs its own lifecycle calls; the saved state goes here and onPause,
        // onResume and onDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        context = this ;
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        // 获取跳转标识
        FromMark = getIntent().getStringExtra("FromMark");

        // 接收车辆当前位置
        carLatLng = new LatLng(Double.parseDouble(globalVariablesp.getString("Latitude","0.0")), Double.parseDouble(globalVariablesp.getString("Longitude","0.0")));

        // For Add the list screen passes a fresh GeoFenceModel, and for Edit the tapped item.
        geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");

        // DeviceID reads as -1 when it was never stored.
        geoFenceModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        geoFenceModel.Token = globalVariablesp.getString("Access_Token", "");

        geofenceRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        CurrentRadiusText = (TextView)findViewById(R.id.CurrentRadiusText);
        Address_TextView = (TextView)findViewById(R.id.Address_TextView);
        CircleGrey_ImageView = (ImageView)findViewById(R.id.CircleGrey_ImageView);

        Address_Rl = (RelativeLayout)findViewById(R.id.Address_Rl);
        Address_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Results come back to this activity's onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mMapView = (MapView) findViewById(R.id.bmapView);

        // Guards the one-time map setup, so listeners are registered only when no map has been
        // obtained yet.
        if (aMap == null) {//map为AMap类实例
            aMap = mMapView.getMap();

            mUiSettings = aMap.getUiSettings();//实例化UiSettings类
            mUiSettings.setZoomControlsEnabled(false);//隐藏高德自带的缩放按钮
            mUiSettings.setCompassEnabled(true); // 显示指南针
            mUiSettings.setScaleControlsEnabled(true);

            // Runs when the map has loaded: clears overlays, then syncs the seek bar, shows or
            // looks up the address, and drops the vehicle marker.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // 清空用户地图图层
                    try {
                        aMap.clear();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Inverse of onProgressChanged, using integer division: radius 500 gives
                    // progress 2, and 550 also gives 2. When the value changes, onProgressChanged
                    // writes 500 back and redraws the circle.
                    Radius_SeekBar.setProgress((int)(geoFenceModel.Radius-300)/100);

                    // With no stored address, the vehicle position is reverse-geocoded instead of
                    // the fence centre.
                    if (geoFenceModel.Address.equals("")){
                        LatLonPoint latLonPoint = new LatLonPoint(carLatLng.latitude,carLatLng.longitude);

                        // 200f is the search radius in metres; GeocodeSearch.AMAP says the point
                        // is in AMap coordinates.
                        query = new RegeocodeQuery(latLonPoint, 200f,
                                GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                    }else {
                        Address_TextView.setText(geoFenceModel.Address);
                    }

                    // 车辆停靠点位置
                    int IconId = 0 ;
                    // Status 1 or 2 selects the online icon; any other value, including -1 when it
                    // is missing, selects the offline one.
                    if (globalVariablesp.getInt("Status", -1) == 1 || globalVariablesp.getInt("Status", -1) == 2){
                        IconId = R.mipmap.location_online ;
                    }else {
                        IconId = R.mipmap.location_offline ;
                    }

                    aMap.addMarker(new MarkerOptions()
                            .position(carLatLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), IconId))));
                }
            });

            // Fires repeatedly while the camera moves. Each call makes the camera target the new
            // fence centre, sends a geocode request and resizes the circle.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // Coordinates are kept as strings; Circle parses them back with
                    // Double.parseDouble.
                    geoFenceModel.Latitude = "" + cameraPosition.target.latitude;
                    geoFenceModel.Longitude = "" + cameraPosition.target.longitude;

                    LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude);

                    query = new RegeocodeQuery(latLonPoint, 200f,
                            GeocodeSearch.AMAP);

                    geocoderSearch.getFromLocationAsyn(query);

                    // Saved so that a later moveToPoint keeps the zoom the user chose.
                    zoomInt = cameraPosition.zoom;

                    Circle();
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                }
            });

            // A tap moves the centre there; the camera move then fires onCameraChange, which
            // geocodes the point and resizes the circle.
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    geoFenceModel.Latitude = "" + point.latitude;
                    geoFenceModel.Longitude = "" + point.longitude;

                    moveToPoint(point);
                }
            });

            // Assigned after the map-loaded listener is registered; that listener only reads it
            // once the map has loaded.
            Radius_SeekBar = (SeekBar) findViewById(R.id.Radius_SeekBar);
            Radius_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Progress 0 gives 300 m and each step adds 100 m, so progress 5 gives 800 m.
                    geoFenceModel.Radius = progress*100+300 ;
                    // Shows whole metres followed by the localized unit string.
                    CurrentRadiusText.setText((int)(geoFenceModel.Radius*1.0)+getResources().getString(R.string.Geofence_Meter));

                    Circle();
                }
            });

            // RELATIVE: 围栏的编辑
            if (FromMark.equals("Edit")) {
                // Editing shows the fence name as the title and centres on the stored coordinates;
                // that camera move triggers the geocode and circle sizing.
                setCenterText(geoFenceModel.FenceName);

                moveToPoint(new LatLng(Double.parseDouble(geoFenceModel.Latitude),Double.parseDouble(geoFenceModel.Longitude)));
            }
            // Relative: 围栏的添加
            else if (FromMark.equals("Add")){
                // When adding, the centre starts at the vehicle, copied from the raw preference
                // strings.
                geoFenceModel.Latitude = globalVariablesp.getString("Latitude","0.0");
                geoFenceModel.Longitude = globalVariablesp.getString("Longitude","0.0");
                moveToPoint(carLatLng);
            }
        }
    }

    /**
     * Shared by create, edit and delete, since URLTag is not checked. State 0 shows success and
     * closes the screen; any other state shows a failure toast and stays.
     */
    @Override
    public void onRequestSuccess(String data, String URLTag) {
        super.onRequestSuccess(data, URLTag);

        if (JsonManage.returnState(data) == Constant.State_0.intValue()) {
            showToast(getString(R.string.app_Success));
            finish();
        }else {
            showToast(getString(R.string.app_Failure));
        }
    }

    @Override
    public void onRequestFailure(Exception e, String URLTag) {
        // Only delegates to the base class.
        super.onRequestFailure(e, URLTag);
    }

    /**
     * Sets the grey circle image's width and height to the fence diameter in pixels at the current
     * zoom.
     */
    public void Circle() {
        // 使用经纬度 构建点  计算画布上的点
        LatLng geoFenceLatLng = new LatLng(Double.parseDouble(geoFenceModel.Latitude),Double.parseDouble(geoFenceModel.Longitude));
        // Radius is converted to float through its string form.
        int size = metersToRadius(Float.valueOf(String.valueOf(geoFenceModel.Radius)), aMap, geoFenceLatLng);

        ViewGroup.LayoutParams para = CircleGrey_ImageView.getLayoutParams();
        para.height = size;
        para.width = size;
        CircleGrey_ImageView.setLayoutParams(para);
        Log.i("metersToRadius","size="+size);
    }

    /**
     * Returns the diameter in pixels: the centre's screen x cancels out, so the result is 2 ×
     * round(range / scalePerPixel). For example, 500 m at 2 m per pixel gives a radius of 250 and
     * returns 500.
     */
    public int metersToRadius(float range , AMap aMap , LatLng centerLatLng){
        Log.i("metersToRadius","range="+range+",centerLatLng="+centerLatLng);
        float scalePerPixel = aMap.getScalePerPixel();
        int radius = Math.round(range / scalePerPixel);

        Projection proj = aMap.getProjection();
        Point centerPoint = proj.toScreenLocation(centerLatLng);
        Point rightPoint = new Point(centerPoint.x + radius, centerPoint.y);
        Point leftPoint = new Point(centerPoint.x - radius, centerPoint.y);

        return (rightPoint.x - leftPoint.x);
    }

    /**
     * Moves without animation, at the saved zoom and tilt, with bearing 0.
     */
    private void moveToPoint(LatLng latLng)
    {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoomInt, pitchAngle, 0)));
    }

    /**
     * The result code is not checked, only null. Each reply overwrites the address, so the last
     * reply to arrive is what is shown and saved.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult != null){
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

            geoFenceModel.Address = regeocodeAddress.getFormatAddress() ;

            Address_TextView.setText(geoFenceModel.Address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * The complete button is always present; the delete button is added only in Edit mode.
     */
    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.Geofence_Title));
        setLeftImage(R.mipmap.title_back);
        setRightImage(R.mipmap.complete);

        getRightImage().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示弹出框
                SettingAlertDialog();
            }
        });

        // RELATIVE: 删除围栏
        if (FromMark.equals("Edit")){
            setRightImage2(R.mipmap.deleted);
            getRightImage2().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(getString(R.string.Geofence_DeleteGeofence_Tips));
                }
            });
        }
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which) {
        // Sends the whole fence model as JSON, which already carries DeviceId and Token from
        // initViews, not the request wrapper; which is not checked here.
        postJasonRequest("https://api.fleet.example/api/Geofence/DeleteGeofence", JSON.toJSONString(geoFenceModel),"DeleteGeofence");
    }

    /**
     * Radio changes are written straight into geoFenceModel, so a changed alarm type stays in the
     * model even if the dialog is cancelled.
     */
    public void SettingAlertDialog() {
        LayoutInflater inflater = (LayoutInflater) GeoFenceEdit_AmapActivity.this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View DialogView = inflater.inflate(R.layout.geofence_setting_view,
                null, true);

        final EditText GeofenceName_EditText = (EditText) DialogView
                .findViewById(R.id.GeofenceName_EditText);
        final RadioGroup AlarmType_RadioGroup = (RadioGroup) DialogView
                .findViewById(R.id.AlarmType_RadioGroup);
        final RadioButton AlarmTypeIn_RadioButton = (RadioButton) DialogView
                .findViewById(R.id.AlarmTypeIn_RadioButton);
        final RadioButton AlarmTypeOut_RadioButton = (RadioButton) DialogView
                .findViewById(R.id.AlarmTypeOut_RadioButton);
        final RadioButton AlarmTypeInOut_RadioButton = (RadioButton) DialogView
                .findViewById(R.id.AlarmTypeInOut_RadioButton);

        // 显示围栏名称
        GeofenceName_EditText.setText(geoFenceModel.FenceName);

        // 显示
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
        }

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
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.app_Confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name shows a toast; the dialog still closes on the button, so
                        // the user has to reopen it.
                        if (GeofenceName_EditText.getText().toString().equals("")){
                            showToast(getString(R.string.Geofence_Name_NULL));
                        }
                        else {
                            geoFenceModel.FenceName = GeofenceName_EditText.getText().toString();

                            // Links the model into the wrapper that carries the token.
                            geofenceRequestModel.Item = geoFenceModel ;

                            showProgressDialog();

                            // Add posts a create request and Edit an edit request, both under
                            // their own tags.
                            if (FromMark.equals("Add")) {
                                // 提交
                                postJasonRequest("https://api.fleet.example/api/Geofence/CreateGeofence", JSON.toJSONString(geofenceRequestModel),"CreateGeofence");
                            }
                            else if (FromMark.equals("Edit")){
                                postJasonRequest("https://api.fleet.example/api/Geofence/EditGeofence", JSON.toJSONString(geofenceRequestModel),"EditGeofence");
                            }
                        }
                    }
                });
        // 取消按钮
        builder.setNegativeButton(getString(R.string.app_Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Lifecycle calls are forwarded to the map view, which needs them to pause, resume and release
     * its resources.
     */
    @Override
    protected void onPause() {
        super.onPause();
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
