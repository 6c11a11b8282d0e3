/*
 * Shows a pull-to-refresh list of request messages for the stored user and lets the user delete
 * the checked entries. A manual pull, an app-specific broadcast and the first visible load each
 * post the same RequestList call, and its reply replaces the shared list that the adapter
 * displays. Leaving delete mode posts the checked IDs and holds the unchecked items aside until
 * the server confirms the delete. When a checkbox changes in the adapter, isDelect is recomputed
 * and the host is told through Refresh.
 */
package com.lenovo.xiaole.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.RequestListAdapter;
import com.lenovo.xiaole.model.DelMessageRequestModel;
import com.lenovo.xiaole.model.DelMessageReturnModel;
import com.lenovo.xiaole.model.RequestListModel;
import com.lenovo.xiaole.model.RequestListRequestModel;
import com.lenovo.xiaole.model.RequestListReturnModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.util.ArrayList;

public class MessageSystemFragment extends BaseFragment {

    private View rootView;
    private boolean isPrepared;
    private Context context;

    private ListView listView;
    public MySwipeRefreshLayout mySwipeRefreshLayout;
    private RequestListAdapter requestListAdapter;

    private SharedPreferences globalVariablesp;
    /**
     * The adapter is built on this same list instance, so the list is only ever changed in place
     * with clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<RequestListModel> requestListModelList = new ArrayList<RequestListModel>();
    /**
     * Holds the unchecked items collected when delete mode ends; they become the displayed list
     * only after the server reports success for DelMessage.
     */
    private ArrayList<RequestListModel> temporaryList = new ArrayList<RequestListModel>();
    /**
     * Filled once in initViews from stored preferences and reused for every RequestList post, so a
     * change to the stored user or token is not seen until the view is created again.
     */
    private RequestListRequestModel requestListRequestModel = new RequestListRequestModel();

    private AgreeBroadcastReceiver agreeBroadcastReceiver;
    private IntentFilter intentFilter;
    private Refresh refresh;
    /**
     * True when at least one item is checked; setdeleteButtonState recomputes it just before the
     * host's Refresh callback runs, so the host can read it there.
     */
    public boolean isDelect = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_message_system_view, null);
        initViews();
        // isPrepared is set before lazyLoad so the guard there passes once the views exist; a load
        // then starts only if the fragment is also visible.
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initViews() {
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        intentFilter = new IntentFilter();
        // The package name is appended so the action is specific to this app; the receiver
        // compares each incoming action against the same string.
        intentFilter.addAction("RequestListRefresh_Action" + new ToolsClass().GetPackageName(context));
        agreeBroadcastReceiver = new AgreeBroadcastReceiver();

        // Missing preferences fall back to user -1 and an empty token, and these are sent as they
        // are.
        requestListRequestModel.UserId = globalVariablesp.getInt("UserID", -1);
        requestListRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        listView = (ListView) rootView.findViewById(R.id.listView);
        requestListAdapter = new RequestListAdapter(context, requestListModelList);
        requestListAdapter.setRefreshListener(new RequestListAdapter.Refresh() {
            @Override
            public void onRefreshListener() {
                setdeleteButtonState(requestListModelList);
            }
        });
        listView.setAdapter(requestListAdapter);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                postJasonRequest(context, "https://api.service.example/api/AuthShare/RequestList", JSON.toJSONString(requestListRequestModel), "RequestList");
            }
        });

    }

    /**
     * Passing true only switches the adapter into delete mode. Passing false leaves it and, for
     * checked items with IDs 5 and 9, builds "5,9" and posts one DelMessage request, while the
     * unchecked items go to temporaryList. With nothing checked, no request is sent and the
     * displayed list stays unchanged.
     */
    public void DeleteState(Boolean isDeleteState) {
        requestListAdapter.SetModel(isDeleteState);
        temporaryList.clear();
        if (!isDeleteState) {
            String deleteIDs = "";
            for (int i = 0; i < requestListModelList.size(); i++) {
                if (requestListModelList.get(i).isCheck) {
                    if (deleteIDs.equals("")) {
                        deleteIDs = deleteIDs + requestListModelList.get(i).RequestId;
                    } else {
                        deleteIDs = deleteIDs + "," + requestListModelList.get(i).RequestId;
                    }
                } else {
                    temporaryList.add(requestListModelList.get(i));
                }
            }
            if (!deleteIDs.equals("")) {
                DelMessageRequestModel delMessageRequestModel = new DelMessageRequestModel();
                delMessageRequestModel.Ids = deleteIDs;
                delMessageRequestModel.TypeId = 2;
                postJasonRequest(context, "https://api.service.example/api/AuthShare/DelMessage", JSON.toJSONString(delMessageRequestModel), "DelMessage");
            }
        }
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        if (methodName.equals("RequestList")) {
            RequestListReturnModel requestListReturnModel = JsonManage.getJsonManage().returnRequestListReturnModel(response);
            // The list is replaced only for state 0 or 100; on any other state the old items stay,
            // but the adapter is still notified and the refresh is still stopped.
            if (JsonManage.returnState(response) == Constant.State_0 || JsonManage.returnState(response) == Constant.State_100) {
                requestListModelList.clear();
                requestListModelList.addAll(requestListReturnModel.Items);
            }

            requestListAdapter.notifyDataSetChanged();
            mySwipeRefreshLayout.stopRefresh();
        } else if (methodName.equals("DelMessage")) {
            DelMessageReturnModel delMessageReturnModel = JsonManage.getJsonManage().returnDelMessageReturnModel(response);
            // On success the kept items replace the list, which drops the deleted ones locally
            // without a reload; on failure the server message is shown and the checked items stay
            // in place.
            if (delMessageReturnModel.State == Constant.State_0) {
                requestListModelList.clear();
                requestListModelList.addAll(temporaryList);
                temporaryList.clear();
                requestListAdapter.notifyDataSetChanged();
            } else {
                showToast(context, delMessageReturnModel.Message);
            }

        }
    }

    @Override
    public void onRequestFailure(Exception e, String methodName) {
        super.onRequestFailure(e, methodName);
        // Runs for every failed method name, so a failed RequestList does not leave the refresh
        // indicator running.
        mySwipeRefreshLayout.stopRefresh();
    }

    /**
     * The loop stops at the first checked item, so list holds at most one entry and only records
     * whether any item is checked.
     */
    private void setdeleteButtonState(ArrayList<RequestListModel> warmModelList) {
        ArrayList<RequestListModel> list = new ArrayList<RequestListModel>();
        for (int i = 0; i < warmModelList.size(); i++) {

            if (warmModelList.get(i).isCheck) {
                list.add(warmModelList.get(i));
                break;
            }
        }
        if (list.size() > 0) {
            isDelect = true;
        } else {
            isDelect = false;
        }
        refresh.onRefreshListener();
    }

    public void setRefreshListener(Refresh refresh) {
        this.refresh = refresh;
    }

    public interface Refresh {
        public void onRefreshListener();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment; only when both flags hold is the swipe layout's auto
        // refresh started.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            mySwipeRefreshLayout.autuRefresh();
        }
    }

    @Override
    public void onPause() {
        // The receiver is registered in onResume and unregistered here, so refresh broadcasts are
        // handled only while the fragment is resumed, and each register has a matching unregister.
        context.unregisterReceiver(agreeBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        context.registerReceiver(agreeBroadcastReceiver, intentFilter);
        super.onResume();
    }

    public class AgreeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again even though the filter holds only this one, and then the
            // list is reloaded with the stored request model.
            if (action.equals("RequestListRefresh_Action" + new ToolsClass().GetPackageName(context))) {
                postJasonRequest(context, "https://api.service.example/api/AuthShare/RequestList", JSON.toJSONString(requestListRequestModel), "RequestList");
            }
        }
    }
}
