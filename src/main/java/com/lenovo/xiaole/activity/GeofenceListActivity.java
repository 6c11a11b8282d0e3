/*
 * Shows the current device's geofences in a pull-to-refresh list and opens the editor for adding
 * or changing one. Every onResume starts a refresh, whose listener posts the list request.
 * onRequestSuccess replaces the contents of the list shared with the adapter and notifies it, and
 * both success and failure stop the refresh. Tapping a row opens that fence in Edit mode; the add
 * button opens a new model in Add mode unless the list has reached the stored maximum.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.GeoFenceListAdapter;
import com.lenovo.xiaole.model.GeoFenceModel;
import com.lenovo.xiaole.model.GeofenceListRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GeofenceListActivity extends BaseActivity {

    private Context context ;
    private SharedPreferences globalVariablesp;
    private MySwipeRefreshLayout mySwipeRefreshLayout ;

    /**
     * Shared with the adapter by reference, so it must be changed in place (clear, addAll) rather
     * than reassigned, or the adapter keeps showing the old list.
     */
    private List<GeoFenceModel> geoFenceModelList = new ArrayList<>();

    private GeofenceListRequestModel geofenceListRequestModel = new GeofenceListRequestModel();

    private GeoFenceListAdapter geoFenceListAdapter ;

    private ListView listView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_list);
    }

    @Override
    protected void initViews() {
        context = this ;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        // Built once from preferences; DeviceID reads as -1 when it is missing.
        geofenceListRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        geofenceListRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        mySwipeRefreshLayout = (MySwipeRefreshLayout)findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // The "GeofenceList" tag is what onRequestSuccess checks to handle this reply.
                postJasonRequest("https://api.fleet.example/api/Geofence/GeofenceList", JSON.toJSONString(geofenceListRequestModel),"GeofenceList");
            }
        });

        geoFenceListAdapter = new GeoFenceListAdapter(context,geoFenceModelList);

        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(geoFenceListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GeoFenceEdit_AmapActivity.class);
                intent.putExtra("FromMark", "Edit");
                // Cast to Serializable because the editor reads it back with getSerializableExtra.
                intent.putExtra("GeoFenceModel", (Serializable) geoFenceModelList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestSuccess(String data, String URLTag) {
        super.onRequestSuccess(data, URLTag);

        if (URLTag.equals("GeofenceList")) {
            // States 0 and 100 both count as loaded; any other state keeps the old rows and shows
            // a toast.
            if (JsonManage.returnState(data) == Constant.State_0.intValue() || JsonManage.returnState(data) == Constant.State_100.intValue()){
                geoFenceModelList.clear();

                geoFenceModelList.addAll(JsonManage.getJsonManage().returnGeofenceListReturnModel(data).Items);

                geoFenceListAdapter.notifyDataSetChanged();
            }else {
                showToast(getString(R.string.app_LoadingFailure));
            }
        }

        // Runs for every tag, so the spinner stops whatever the reply.
        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onRequestFailure(Exception e, String URLTag) {
        super.onRequestFailure(e, URLTag);

        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.Geofence_Title));
        setLeftImage(R.mipmap.title_back);
        setRightImage(R.mipmap.add);

        getRightImage().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maximum reads as 0 when it is missing, which refuses every add. With a maximum
                // of 5 and 5 fences listed, the toast is shown.
                if (geoFenceModelList.size() >= globalVariablesp.getInt("Maximum", 0)){
                    showToast(getString(R.string.Geofence_MaximumTips));
                }else {
                    Intent intent = new Intent(context, GeoFenceEdit_AmapActivity.class);
                    intent.putExtra("FromMark", "Add");
                    // A blank model; the editor fills in the device, the token and the vehicle
                    // position.
                    intent.putExtra("GeoFenceModel", new GeoFenceModel());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes every time the screen returns, so changes made in the editor show up.
        mySwipeRefreshLayout.autuRefresh();
    }
}
