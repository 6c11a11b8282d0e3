/*
 * Shows the share list for the device stored under DeviceID. Every pull-to-refresh on
 * MySwipeRefreshLayout posts the same ShareList request, and initViews starts one refresh when the
 * screen opens. Replies arrive in onRequestSuccess or onRequestFailure, and both stop the refresh
 * indicator.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.ShareListAdapter;
import com.lenovo.xiaole.model.ShareListModel;
import com.lenovo.xiaole.model.ShareListRequestModel;
import com.lenovo.xiaole.model.ShareListReturnModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.util.ArrayList;

public class ShareListActivity extends BaseActivity {
	
	private Context context;
	private SharedPreferences globalVariablesp;
	private ShareListRequestModel shareListRequestModel = new ShareListRequestModel();
	public MySwipeRefreshLayout mySwipeRefreshLayout;
	private ListView listView;
	private ArrayList<ShareListModel> shareListModelList = new ArrayList<ShareListModel>();
	private ShareListAdapter shareListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_list);
	}
	
	@Override
    protected void initViews() {
		
		context = this;
		
		globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		// Read once in initViews; -1 is sent when the key is missing.
		shareListRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		
		mySwipeRefreshLayout = (MySwipeRefreshLayout)findViewById(R.id.MyRefreshLayout);
		listView = (ListView)findViewById(R.id.listView);
		
		shareListAdapter = new ShareListAdapter(context, shareListModelList, mySwipeRefreshLayout);
        listView.setAdapter(shareListAdapter);
        
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
			
			@Override
			public void onSwipeRefreshListener() {
				
				postJasonRequest("https://api.watch.example/api/AuthShare/ShareList", JSON.toJSONString(shareListRequestModel), "ShareList");
				
			}
		});
        
        mySwipeRefreshLayout.autuRefresh();
		
	}
	
	@Override
	public void onRequestSuccess(String result, String modelType) {
		super.onRequestSuccess(result, modelType);
		
		if(modelType.equals("ShareList")){
			
			ShareListReturnModel shareListReturnModel = JsonManage.getJsonManage().returnShareListReturnModel(result);
			
			// Items replace the list only on state 0 or 100. Any other state keeps the previous
			// rows, yet the adapter is still notified and the indicator stopped.
			if(JsonManage.returnState(result)==Constant.State_0 || JsonManage.returnState(result)==Constant.State_100){
				
				// Clearing and refilling in place keeps this the same list instance that was
				// passed to the adapter's constructor.
				shareListModelList.clear();
				shareListModelList.addAll(shareListReturnModel.Items);
				
			}
			
			shareListAdapter.notifyDataSetChanged();
			
			mySwipeRefreshLayout.stopRefresh();
			
		}
		
	}

	@Override
	public void onRequestFailure(Exception error, String modelType) {
		super.onRequestFailure(error, modelType);
		
		// Stopping here as well as on success ends the indicator after a failed request too.
		mySwipeRefreshLayout.stopRefresh();
		
	}
	
	@Override
	protected void initTitleMenu() {
		
		setTitleBarState(0);
		
		setCenterText(getString(R.string.Command_FamilyMember));
		
		setLeftImage(R.mipmap.title_back);
		
	}

}
