/*
 * Shows one device's location history for a chosen day on an AMap map and plays it back as a
 * moving marker. getHistory posts a request built from shared preferences and the selected date
 * range. onRequestSuccess turns the returned points into latLngList and traceLocationList, fits
 * the camera, starts playback through setSmoothMarker and asks LBSTraceClient for a corrected
 * trace. moveListener then steps playIndex through GetDeviceHistoryList, updating the info window
 * and dropping dot markers according to the saved play mode. The title-bar play box, the date
 * picker, the settings dialog and the correction box all drive this same flow, and isCheck keeps
 * the play box listener quiet whenever the code sets the box itself.
 */
package com.lenovo.xiaole.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.HistoryListModel;
import com.lenovo.xiaole.model.HistoryModel;
import com.lenovo.xiaole.util.CaseData;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    private MapView mapView = null;
    private AMap aMap = null;
    private SmoothMoveMarker smoothMarker = null;

    /**
     * Camera tilt in degrees used by the 2D and 3D buttons; 45 matches the 3D button and 0 the 2D
     * one.
     */
    int pitchAngle = 45;

    private Context context;
    private SharedPreferences globalVariablesp;

    /**
     * Guard for play_CheckBox's listener: code that ticks or unticks the box sets this to false
     * first and back to true after, so the listener reacts only to user taps.
     */
    private Boolean isCheck = true;
    /**
     * Number of move callbacks since playback last restarted; entry playIndex - 1 of
     * GetDeviceHistoryList is the point being shown, and reaching the list size ends playback.
     * setSmoothMarker resets it to 0.
     */
    private Integer playIndex = 0;
    private HistoryModel historyModel = new HistoryModel();

    /**
     * Points from the last successful history request, in server order; replaced on each load and
     * indexed both by playIndex and by marker z-index.
     */
    private List<HistoryListModel> GetDeviceHistoryList = new ArrayList<>();

    /**
     * Raw route built from the history points; traceLocationLatLngList below holds the corrected
     * route stored by traceListener.onFinished.
     */
    private List<LatLng> latLngList;
    private List<LatLng> traceLocationLatLngList;

    /**
     * Same points as latLngList, in the form LBSTraceClient takes for correction.
     */
    private List<TraceLocation> traceLocationList;
    private CheckBox Correction_CheckBox;

    /**
     * Query range as local "yyyy-MM-dd HH:mm:ss" text covering one whole day; getHistory converts
     * both ends to UTC.
     */
    private String startDateStr = "", endDateStr = "";
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private View CarInformationPopupWindow;
    private ImageView Tima_ImageView, Setting_ImageView, MapType2D_ImageView, MapType3D_ImageView, Plus_ImageView, Minus_ImageView;
    private CheckBox play_CheckBox;
    private TextView LocationTime_TextView, LocationType_TextView, PopNickName_TextView;

    /**
     * Date the picker opens on; replaced with today in initViews and with each date the user
     * picks.
     */
    private int Year = 1995, Month = 0, Day = 1;
    private String todayStr = "";
    public LBSTraceClient mTraceClient;
    public LatLngBounds latLngBounds;

    /**
     * Play mode 0 draws only the line, 1 only dots, 2 both, as chosen in SettingAlertDialog;
     * wherever this field is passed as a default, a saved "PlayModeInt" value takes precedence.
     */
    private int PlayMode = 0;
    private Boolean InfoWindowCheck = true, ShowLBSCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_devicehistory_view);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        context = this;
        // The settings, device id, token and nickname are all read from this one private
        // preferences file.
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);

        GetDeviceHistoryList = new ArrayList<>();
        latLngList = new ArrayList<>();
        traceLocationLatLngList = new ArrayList<LatLng>();
        traceLocationList = new ArrayList<TraceLocation>();

        // Saved values seed the fields that SettingAlertDialog edits; ShowLBSCheck defaults to
        // false here, and getHistory reads the key again with the field as its default.
        PlayMode = globalVariablesp.getInt("PlayModeInt", PlayMode);
        InfoWindowCheck = globalVariablesp.getBoolean("InfoWindowCheck", true);
        ShowLBSCheck = globalVariablesp.getBoolean("ShowLBSCheck", false);

        // Inflated once and returned whole by getInfoWindow, so every marker's info window is this
        // same view and its text views must be filled before showInfoWindow is called.
        CarInformationPopupWindow = LayoutInflater.from(context).inflate(R.layout.car_information_popuwindow_view,
                null);
        LocationTime_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationTime_TextView);
        LocationType_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationType_TextView);
        PopNickName_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.PopNickName_TextView);

        mapView = (MapView) findViewById(R.id.mapView);
        // Runs only while aMap is unset; this is also where smoothMarker is created and given its
        // move listener.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);// 设置，缩放按钮是否显示
            aMap.getUiSettings().setCompassEnabled(true);// 设置，指南针是否显示
            aMap.getUiSettings().setScaleControlsEnabled(true);// 设置，比例尺是否显示

            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return CarInformationPopupWindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            smoothMarker = new SmoothMoveMarker(aMap);
            smoothMarker.setMoveListener(moveListener);
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Intermediate dot markers are added with zIndex(playIndex), so the z-index
                    // works as a 1-based position in GetDeviceHistoryList; a marker with z-index 3
                    // shows entry 2.
                    int index = (int) marker.getZIndex();
                    // start/end and moving markers carry z-index 0 and have no list entry
                    if (index > 0 && index <= GetDeviceHistoryList.size()) {
                        LocationType_TextView.setText(context.getString(new CaseData()
                                .returnLocationType(GetDeviceHistoryList.get(index - 1).DataType)));
                        LocationTime_TextView.setText(new ToolsClass().getStringToCal(GetDeviceHistoryList.get(index - 1).Time));
                    }
                    marker.showInfoWindow();
                    // Returning false lets the map run its default marker click handling as well.
                    return false;
                }
            });
        }
        // The default range is today: a date D formatted by sDateFormat gives "D 00:00:00" to "D
        // 23:59:59".
        mTraceClient = new LBSTraceClient(context);
        todayStr = sDateFormat.format(new Date());
        startDateStr = todayStr + " 00:00:00";
        endDateStr = todayStr + " 23:59:59";

        // Seeds the picker with today; Calendar.MONTH is zero-based, which is what
        // DatePickerDialog expects.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        Year = c.get(c.YEAR);
        Month = c.get(c.MONTH);
        Day = c.get(c.DAY_OF_MONTH);

        Tima_ImageView = (ImageView) findViewById(R.id.Tima_ImageView);
        Tima_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses playback before the date picker opens: isCheck is cleared so
                // setChecked(false) skips the listener, and the marker is stopped directly.
                if (play_CheckBox.isChecked()) {
                    isCheck = false;
                    play_CheckBox.setChecked(false);
                    isCheck = true;
                    smoothMarker.stopMove();
                }
                DatePopupWindow();
            }
        });

        Setting_ImageView = (ImageView) findViewById(R.id.Setting_ImageView);
        Setting_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pause step as the date button, here before the settings dialog opens.
                if (play_CheckBox.isChecked()) {
                    isCheck = false;
                    play_CheckBox.setChecked(false);
                    isCheck = true;
                    smoothMarker.stopMove();
                }
                SettingAlertDialog();
            }
        });

        Correction_CheckBox = (CheckBox) findViewById(R.id.Correction_CheckBox);
        Correction_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the corrected route once traceListener has stored it, otherwise it
                // asks for correction again; because onFinished only stores the points, the
                // corrected line is drawn on a later switch to checked.
                if (isChecked) {// 纠偏模式
                    if (traceLocationLatLngList.size() > 0) {
                        aMap.clear();
                        addPolylinesWithTexture(traceLocationLatLngList);
                    } else {
                        mTraceClient.queryProcessedTrace(80, traceLocationList, 1,
                                traceListener);
                    }
                } else {// 普通模式
                    // Unchecked redraws the raw route, or reloads the history when no route has
                    // been loaded yet.
                    if (latLngList.size() > 0) {
                        aMap.clear();
                        addPolylinesWithTexture(latLngList);
                    } else {
                        getHistory();
                    }
                }
            }
        });
        Minus_ImageView = (ImageView) findViewById(R.id.Minus_ImageView);
        Minus_ImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
            }
        });

        Plus_ImageView = (ImageView) findViewById(R.id.Plus_ImageView);
        Plus_ImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aMap.moveCamera(CameraUpdateFactory.zoomIn());
            }
        });

        MapType2D_ImageView = (ImageView) findViewById(R.id.MapType2D_ImageView);
        MapType2D_ImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pitchAngle = 0;
                // Keeps the current target and zoom and sets tilt and bearing to 0 for a flat
                // view.
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        aMap.getCameraPosition().target, aMap.getCameraPosition().zoom, pitchAngle, 0));
                aMap.moveCamera(mCameraUpdate);
            }
        });

        MapType3D_ImageView = (ImageView) findViewById(R.id.MapType3D_ImageView);
        MapType3D_ImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same as the 2D button but with a 45 degree tilt.
                pitchAngle = 45;
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        aMap.getCameraPosition().target, aMap.getCameraPosition().zoom, pitchAngle, 0));
                aMap.moveCamera(mCameraUpdate);
            }
        });

        // The first load starts as soon as every view and listener is wired.
        getHistory();
    }

    public void getHistory() {
        showProgressDialog(getString(R.string.app_Loading));
        // -1 is sent when no device id has been stored.
        historyModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        Log.i("Alex", "startDateStr=" + startDateStr + "endDateStr=" + endDateStr);
        // ToolsClass converts the local day bounds to UTC text for the server.
        historyModel.StartTime = new ToolsClass().getStringToUTC(startDateStr);
        historyModel.EndTime = new ToolsClass().getStringToUTC(endDateStr);
        historyModel.MapType = Constant.MapType;

        // ShowLbs is sent as 1 or 0; the saved preference wins over the field, which serves only
        // as the default.
        if (globalVariablesp.getBoolean("ShowLBSCheck", ShowLBSCheck)) {
            historyModel.ShowLbs = 1;
        } else {
            historyModel.ShowLbs = 0;
        }

        // Integer.MAX_VALUE asks for every point in the range rather than a limited count.
        historyModel.SelectCount = Integer.MAX_VALUE;
        historyModel.Token = globalVariablesp.getString("Access_Token", "");
        // "History" is the method tag that onRequestSuccess matches to route the response back
        // here.
        postJasonRequest("https://tracker-api.example/api/Location/History", JSON.toJSONString(historyModel), "History");
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        if (methodName.equals("History")) {
            // Both state codes count as success; any other state shows the failure tip and leaves
            // the lists and map as they were.
            if (JsonManage.returnState(response) == Constant.State_0
                    || JsonManage.returnState(response) == Constant.State_100) {
                // Empties the previous list object before the field is pointed at the parsed
                // Items.
                GetDeviceHistoryList.clear();
                GetDeviceHistoryList = JsonManage.getJsonManage().returnReturnHistoryListModel(response).Items;
                Log.i("MoveListener", "GetDeviceHistoryList=" + GetDeviceHistoryList.size());
                // An empty day only shows a tip; latLngList and the map keep the previous route.
                if (GetDeviceHistoryList.size() == 0) {
                    TipsAlertDialog(getResources().getString(R.string.app_LoadingEmpty));
                } else {
                    try {
                        latLngList.clear();
                        traceLocationList.clear();
                    } catch (Exception e) {
                    }
                    // One pass fills both point lists and the bounds; Lat and Lng arrive as
                    // strings, so a non-numeric value throws NumberFormatException out of this
                    // handler.
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (int i = 0; i < GetDeviceHistoryList.size(); i++) {
                        TraceLocation traceLocation = new TraceLocation();
                        traceLocation.setLatitude(Double.valueOf(GetDeviceHistoryList.get(i).Lat));
                        traceLocation.setLongitude(Double.valueOf(GetDeviceHistoryList.get(i).Lng));
                        traceLocationList.add(traceLocation);
                        latLngList.add(new LatLng(Double.valueOf(GetDeviceHistoryList.get(i).Lat),
                                Double.valueOf(GetDeviceHistoryList.get(i).Lng)));
                        builder.include(new LatLng(Double.parseDouble(GetDeviceHistoryList.get(i).Lat),
                                Double.parseDouble(GetDeviceHistoryList.get(i).Lng)));
                    }
                    latLngBounds = builder.build();
                    try {
                        aMap.clear();
                    } catch (Exception e) {
                    }
                    try {
                        // Fits all points with 100 pixels of padding; a camera failure is ignored
                        // so playback still starts.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
                    } catch (Exception e) {
                    }
                    // setSmoothMarker reads latLngList and GetDeviceHistoryList, so both must be
                    // filled before it runs.
                    setSmoothMarker();
                    // Correction is requested after playback starts, and its result only fills
                    // traceLocationLatLngList for the correction box; 80 is the line id the
                    // callbacks receive as lineID.
                    mTraceClient.queryProcessedTrace(80, traceLocationList, 1, traceListener);
                }
            } else {
                TipsAlertDialog(getResources().getString(R.string.app_LoadingFailure));
            }
        }
    }

    @Override
    public void onRequestFailure(Exception error, String methodName) {
        super.onRequestFailure(error, methodName);
    }

    /**
     * Draws a start marker, a textured polyline 20 wide and an end marker. The list must hold at
     * least one point, since get(0) throws on an empty list; with one point both markers sit on
     * the same spot. The parameter shadows the field, so the raw and corrected routes can both be
     * drawn here.
     */
    public void addPolylinesWithTexture(List<LatLng> latLngList) {
        aMap.addMarker(new MarkerOptions()
                .position(latLngList.get(0))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.school_bag_history_start))));
        PolylineOptions options = new PolylineOptions();
        options.width(20);
        options.addAll(latLngList);
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.school_bag_map_alr));
        aMap.addPolyline(options);
        aMap.addMarker(new MarkerOptions()
                .position(latLngList.get(latLngList.size() - 1))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.school_bag_history_end))));
    }

    /**
     * SmoothMoveMarker calls this as the marker advances; each call schedules one step, so the nth
     * call handles entry n - 1 of GetDeviceHistoryList.
     */
    public SmoothMoveMarker.MoveListener moveListener = new SmoothMoveMarker.MoveListener() {
        @Override
        public void move(double distance) {
            // Posting to a view runs the step on the UI thread, where the text views and the map
            // can be changed.
            PopNickName_TextView.post(new Runnable() {

                @Override
                public void run() {
                    playIndex++;
                    Log.i("MoveListener", "playIndex=" + String.valueOf(playIndex));
                    if (globalVariablesp.getBoolean("InfoWindowCheck", true)) {
                        // Shows the nickname, falling back to the IMEI when the stored nickname is
                        // empty.
                        if (globalVariablesp.getString("NickName", "").equals("")) {
                            nickName = globalVariablesp.getString("IMEI", "");
                        } else {
                            nickName = globalVariablesp.getString("NickName", "");
                        }

                        PopNickName_TextView.setText(nickName);
                        LocationType_TextView.setText(context.getString(new CaseData()
                                .returnLocationType(GetDeviceHistoryList.get(playIndex - 1).DataType)));
                        LocationTime_TextView
                                .setText(new ToolsClass().getStringToCal(GetDeviceHistoryList.get(playIndex - 1).Time));
                    }

                    // Modes 1 and 2 mark passed points: middle points get a dot with z-index
                    // playIndex for the click handler, while the first and last get start and end
                    // icons only in mode 1, because mode 2 already drew them with the line in
                    // setSmoothMarker.
                    if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 1
                            || globalVariablesp.getInt("PlayModeInt", PlayMode) == 2) {
                        LatLng latLng = new LatLng(Double.valueOf(GetDeviceHistoryList.get(playIndex - 1).Lat),
                                Double.valueOf(GetDeviceHistoryList.get(playIndex - 1).Lng));

                        if (playIndex != 1 && playIndex != GetDeviceHistoryList.size()) {
                            aMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .zIndex(playIndex)
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                            getResources(), R.mipmap.location_online))));
                        } else if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 1) {
                            if (playIndex == 1) {
                                //起点
                                aMap.addMarker(new MarkerOptions().position(latLng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                                .decodeResource(getResources(),
                                                        R.mipmap.school_bag_history_start))));
                            } else if (playIndex == GetDeviceHistoryList.size()) {
                                //终点
                                aMap.addMarker(new MarkerOptions().position(latLng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                                .decodeResource(getResources(),
                                                        R.mipmap.school_bag_history_end))));
                            }
                        }
                    }

                    // On the last entry, playback stops and the play box is unticked without
                    // running its listener; the next tap then restarts through setSmoothMarker,
                    // since playIndex is no longer below the list size.
                    if (playIndex == GetDeviceHistoryList.size()) {
                        smoothMarker.stopMove();
                        isCheck = false;
                        play_CheckBox.setChecked(false);
                        isCheck = true;
                    }
                }
            });

            // Runs at once on the callback's own thread, unlike the posted step; failures are
            // printed and ignored.
            if (globalVariablesp.getBoolean("InfoWindowCheck", true)) {
                try {
                    smoothMarker.getMarker().showInfoWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Restarts playback from the first point; latLngList and GetDeviceHistoryList must both be
     * non-empty.
     */
    public void setSmoothMarker() {
        try {
            mapView.getMap().clear();
            // destroy removes the previous moving marker; its listener stays. playIndex restarts at 0
            // so the move callbacks line up with the list again.
            smoothMarker.destroy(); // 取消监听，销毁Marker
            playIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Modes 0 and 2 draw the whole route up front; mode 1 leaves the map empty so dots appear
        // as playback goes.
        if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 0
                || globalVariablesp.getInt("PlayModeInt", PlayMode) == 2) {
            addPolylinesWithTexture(latLngList);
        }

        // The info window starts on the first entry's location type and time.
        if (globalVariablesp.getBoolean("InfoWindowCheck", true)) {
            if (globalVariablesp.getString("NickName", "").equals("")) {
                nickName = globalVariablesp.getString("IMEI", "");
            } else {
                nickName = globalVariablesp.getString("NickName", "");
            }
            PopNickName_TextView.setText(nickName);
            LocationType_TextView.setText(context.getString(new CaseData()
                    .returnLocationType(GetDeviceHistoryList.get(0).DataType)));
            LocationTime_TextView.setText(new ToolsClass().getStringToCal(GetDeviceHistoryList.get(0).Time));
        }

        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.history_mark));
        // Finds the index of the route point nearest to the first point, writes the first point
        // over it and plays from that index on; subList is a view onto latLngList rather than a
        // copy.
        LatLng drivePoint = latLngList.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, drivePoint);
        latLngList.set(pair.first, drivePoint);
        List<LatLng> subList = latLngList.subList(pair.first, latLngList.size());

        // Duration grows with the point count: 50 points give (int)(50 * 0.2) = 10, and fewer than
        // 5 points truncate to 0.
        int duration = (int) (latLngList.size() * 0.2);
        // 设置滑动的轨迹左边点
        smoothMarker.setPoints(subList);
        // 设置滑动的总时间
        smoothMarker.setTotalDuration(duration);
        smoothMarker.startSmoothMove();

        // Ticks the play box to show the playing state without re-entering its listener.
        isCheck = false;
        play_CheckBox.setChecked(true);
        isCheck = true;
    }

    /**
     * Builds the settings dialog with a play-mode radio group and two switches, preselected from
     * the saved preferences. The listeners only change the fields; Confirm writes them and reloads
     * the history so the new mode and LBS choice take effect.
     */
    public void SettingAlertDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.history_setting_view, null, true);

        RadioGroup PlayMode_RadioGroup = (RadioGroup) menuView.findViewById(R.id.PlayMode_RadioGroup);
        RadioButton PlayMode_Line_RadioButton = (RadioButton) menuView.findViewById(R.id.PlayMode_Line_RadioButton);
        RadioButton PlayMode_Dot_RadioButton = (RadioButton) menuView.findViewById(R.id.PlayMode_Dot_RadioButton);
        RadioButton PlayMode_DotAndLine_RadioButton = (RadioButton) menuView
                .findViewById(R.id.PlayMode_DotAndLine_RadioButton);
        switch (globalVariablesp.getInt("PlayModeInt", PlayMode)) {
            case 0:// 路线模式
                PlayMode_Line_RadioButton.setChecked(true);
                break;
            case 1:// 打点模式
                PlayMode_Dot_RadioButton.setChecked(true);
                break;
            case 2:// 打点+路线模式
                PlayMode_DotAndLine_RadioButton.setChecked(true);
                break;

            default:
                break;
        }
        PlayMode_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.PlayMode_Line_RadioButton) {
                    PlayMode = 0;
                } else if (checkedId == R.id.PlayMode_Dot_RadioButton) {
                    PlayMode = 1;
                } else if (checkedId == R.id.PlayMode_DotAndLine_RadioButton) {
                    PlayMode = 2;
                }
            }
        });

        CheckBox InfoWindowCheckSwitchButton = (CheckBox) menuView.findViewById(R.id.InfoWindowCheckSwitchButton);
        InfoWindowCheckSwitchButton.setChecked(globalVariablesp.getBoolean("InfoWindowCheck", InfoWindowCheck));
        InfoWindowCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                InfoWindowCheck = isChecked;
            }
        });

        CheckBox ShowLBSCheckSwitchButton = (CheckBox) menuView.findViewById(R.id.ShowLBSCheckSwitchButton);
        ShowLBSCheckSwitchButton.setChecked(globalVariablesp.getBoolean("ShowLBSCheck", ShowLBSCheck));
        ShowLBSCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowLBSCheck = isChecked;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(menuView);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // commit() writes synchronously, so getHistory reads the new values back right
                // after.
                globalVariablesp.edit().putInt("PlayModeInt", PlayMode).putBoolean("InfoWindowCheck", InfoWindowCheck)
                        .putBoolean("ShowLBSCheck", ShowLBSCheck).commit();
                getHistory();
            }
        });
        builder.setNegativeButton(getString(R.string.app_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog ad = builder.create();
        ad.show();

    }

    /**
     * Non-cancelable tip dialog whose only button dismisses it.
     */
    public void TipsAlertDialog(String TipsString) {
        AlertDialog.Builder builderGPS = new AlertDialog.Builder(context);
        builderGPS.setCancelable(false);
        builderGPS.setMessage(TipsString);
        builderGPS.setTitle(getString(R.string.app_Tips));
        builderGPS.setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog ad = builderGPS.create();
        ad.show();
    }

    public void DatePopupWindow() {

        // DatePicker months are zero-based: selectedMonth 8 gives "09" and 9 gives "10", and day 5
        // gives "05". The title shows the chosen date and the query range covers that whole day.
        final DatePickerDialog datepickerdialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                Year = selectedYear;
                Month = selectedMonth;
                Day = selectedDay;
                String MonthStr = "", DayStr = "";
                if (Month < 9) {
                    MonthStr = "0" + (Month + 1);
                } else {
                    MonthStr = "" + (Month + 1);
                }
                if (Day < 10) {
                    DayStr = "0" + Day;
                } else {
                    DayStr = "" + Day;
                }
                setCenterText(Year + "-" + MonthStr + "-" + DayStr);

                startDateStr = Year + "-" + MonthStr + "-" + DayStr + " 00:00:00";
                endDateStr = Year + "-" + MonthStr + "-" + DayStr + " 23:59:59";
                getHistory();
            }
        }, Year, Month, Day);
        try {
            // The upper bound is the current time plus 24 * 3600 milliseconds; any failure setting
            // it or showing the dialog is ignored.
            datepickerdialog.getDatePicker().setMaxDate((new Date().getTime() + 24 * 3600));
            datepickerdialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.History_Title));
        setLeftImage(R.mipmap.title_back);

        // The play box comes from the title bar. A tap with data resumes when playIndex is below
        // the list size and otherwise restarts through setSmoothMarker; without data it reloads
        // the history and unticks itself. Unticking pauses the marker.
        play_CheckBox = getRightPlayCheckBox();
        play_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("Alex", "onCheckedChanged");
                if (isCheck) {
                    if (isChecked) {// 播放
                        if (GetDeviceHistoryList.size() != 0) {
                            if (playIndex < GetDeviceHistoryList.size()) {
                                smoothMarker.startSmoothMove();
                            } else {
                                setSmoothMarker();
                            }
                        } else {
                            getHistory();
                            // Unticked quietly, since nothing is playing until the reload
                            // finishes.
                            isCheck = false;
                            play_CheckBox.setChecked(false);
                            isCheck = true;
                        }
                    } else {
                        smoothMarker.stopMove();// 暂停播放
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs these activity lifecycle calls forwarded to manage its map.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Receives the corrected route from LBSTraceClient; the progress and failure callbacks do
     * nothing, so a failed correction leaves the previous corrected points in place.
     */
    public TraceListener traceListener = new TraceListener() {
        public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

        }

        public void onRequestFailed(int lineID, String errorInfo) {

        }

        public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime) {
            try {
                // Replaces rather than appends, so each request's corrected route stands alone.
                traceLocationLatLngList.clear();
            } catch (Exception e) {
            }
            traceLocationLatLngList.addAll(linepoints);
        }
    };
    /**
     * Display name for the info window, set by setSmoothMarker and by each move step.
     */
    String nickName = "";
}
