/*
 * Shows messages fetched page by page from the ExcdeptionListWhitoutCode endpoint in a
 * pull-to-refresh ListView and lets the user delete checked ones. The request model is filled from
 * preferences once in initViews; refresh clears the list and resets PageNo to 1, while loadMore
 * reuses PageNo, which onRequestSuccess advances after each non-empty page. DeleteState(false)
 * collects the IDs of checked rows and keeps unchecked rows in temporaryList, which replaces the
 * shown list only when DelMessage succeeds. Checkbox changes in the adapter reach
 * setdeleteButtonState, which updates isDelect and notifies the parent through Refresh.
 */
package com.lenovo.xiaole.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.ExcdeptionListWhitoutCodeAdapter;
import com.lenovo.xiaole.model.DelMessageRequestModel;
import com.lenovo.xiaole.model.DelMessageReturnModel;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeModel;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeRequestModel;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeReturnModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.widget.pulltorefresh.BaseRefreshListener;
import com.lenovo.xiaole.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

public class MessageAlarmFragment extends BaseFragment {
    private Context context;
    private View rootView;
    private boolean isPrepared;
    private ListView listView;
    private SharedPreferences globalVariablesp;
    public PullToRefreshLayout pullToRefreshLayout;
    private ExcdeptionListWhitoutCodeAdapter excdeptionListWhitoutCodeAdapter;
    /**
     * Shared with the adapter, so changes here become visible after notifyDataSetChanged.
     */
    private ArrayList<ExcdeptionListWhitoutCodeModel> excdeptionListWhitoutCodeModelList = new ArrayList<>();
    /**
     * Holds the rows to keep between sending DelMessage and its successful response.
     */
    private ArrayList<ExcdeptionListWhitoutCodeModel> temporaryList = new ArrayList<>();
    private ExcdeptionListWhitoutCodeRequestModel excdeptionListWhitoutCodeRequestModel = new ExcdeptionListWhitoutCodeRequestModel();
    /**
     * True while more pages may exist; cleared when a page comes back empty and reset by refresh.
     */
    private Boolean isLoding = true;
    /**
     * True when at least one row is checked; read by the parent to set its edit button.
     */
    public boolean isDelect = false;
    /**
     * Set by the parent through setRefreshListener and called on every checkbox change.
     */
    private Refresh refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_alarm_view, null);
        initViews();
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initViews() {
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        // The same stored user ID fills Id and UserID; -1 is used when none is stored.
        excdeptionListWhitoutCodeRequestModel.Id = globalVariablesp.getInt("UserID", -1);
        excdeptionListWhitoutCodeRequestModel.TypeID = Constant.LoginType_User;
        excdeptionListWhitoutCodeRequestModel.UserID = globalVariablesp.getInt("UserID", -1);
        excdeptionListWhitoutCodeRequestModel.DataCode = globalVariablesp.getString("DataCode", "");
        excdeptionListWhitoutCodeRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        listView = (ListView) rootView.findViewById(R.id.listView);
        excdeptionListWhitoutCodeAdapter = new ExcdeptionListWhitoutCodeAdapter(context, excdeptionListWhitoutCodeModelList);
        listView.setAdapter(excdeptionListWhitoutCodeAdapter);
        excdeptionListWhitoutCodeAdapter.setRefreshListener(new ExcdeptionListWhitoutCodeAdapter.Refresh() {
            @Override
            public void onRefreshListener() {
                setdeleteButtonState(excdeptionListWhitoutCodeModelList);
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.PullToRefreshLayout);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

                // Clearing and notifying first empties the screen before the new first page
                // arrives, so pages are not appended twice.
                excdeptionListWhitoutCodeModelList.clear();
                excdeptionListWhitoutCodeAdapter.notifyDataSetChanged();
                excdeptionListWhitoutCodeRequestModel.PageNo = 1;
                isLoding = true;
                postJasonRequest(context, "https://api.service.example/api/ExceptionMessage/ExcdeptionListWhitoutCode", JSON.toJSONString(excdeptionListWhitoutCodeRequestModel), "ExcdeptionListWhitoutCode");
            }

            @Override
            public void loadMore() {
                // Once an empty page has been seen, loadMore only ends the spinner and sends no
                // request.
                if (isLoding) {
                    postJasonRequest(context, "https://api.service.example/api/ExceptionMessage/ExcdeptionListWhitoutCode", JSON.toJSONString(excdeptionListWhitoutCodeRequestModel), "ExcdeptionListWhitoutCode");
                } else {
                    pullToRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    public void DeleteState(Boolean isDeleteState) {
        excdeptionListWhitoutCodeAdapter.SetModel(isDeleteState);
        // Cleared on entering and leaving edit mode so rows from an earlier deletion do not
        // return.
        temporaryList.clear();
        if (!isDeleteState)//是否是编辑状态
        {
            String deleteIDs = "";
            for (int i = 0; i < excdeptionListWhitoutCodeModelList.size(); i++) {
                if (excdeptionListWhitoutCodeModelList.get(i).isCheck) {
                    // IDs are joined with commas, e.g. checked rows with IDs 5 and 9 give "5" then
                    // "5,9".
                    if (deleteIDs.equals("")) {
                        deleteIDs = deleteIDs + excdeptionListWhitoutCodeModelList.get(i).ExceptionID;
                    } else {
                        deleteIDs = deleteIDs + "," + excdeptionListWhitoutCodeModelList.get(i).ExceptionID;
                    }
                } else {
                    temporaryList.add(excdeptionListWhitoutCodeModelList.get(i));
                }
            }

            // With nothing checked no request is sent and the list stays as it is.
            if (!deleteIDs.equals("")) {
                DelMessageRequestModel delMessageRequestModel = new DelMessageRequestModel();
                delMessageRequestModel.Ids = deleteIDs;
                delMessageRequestModel.TypeId = 1;
                postJasonRequest(context, "https://api.service.example/api/AuthShare/DelMessage", JSON.toJSONString(delMessageRequestModel), "DelMessage");
            }
        }
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        // The tag matches the string passed to postJasonRequest, which is how one hook serves both
        // endpoints.
        if (methodName.equals("ExcdeptionListWhitoutCode")) {
            ExcdeptionListWhitoutCodeReturnModel excdeptionListWhitoutCodeReturnModel = JsonManage.getJsonManage().returnExcdeptionListWhitoutCodeReturnModel(response);
            // Rows are appended only for state 0 or 100, but the page counter below still follows
            // the size of Items.
            if (JsonManage.returnState(response) == Constant.State_0 || JsonManage.returnState(response) == Constant.State_100)//数据请求正常
            {
                excdeptionListWhitoutCodeModelList.addAll(excdeptionListWhitoutCodeReturnModel.Items);
            }

            // A non-empty page moves PageNo on for the next loadMore; an empty page stops further
            // loading.
            if (excdeptionListWhitoutCodeReturnModel.Items.size() > 0) {
                excdeptionListWhitoutCodeRequestModel.PageNo++;
            } else {
                isLoding = false;
            }
            // Both spinners are ended, since the same request serves pull-down refresh and
            // load-more.
            pullToRefreshLayout.finishRefresh();
            pullToRefreshLayout.finishLoadMore();
            excdeptionListWhitoutCodeAdapter.notifyDataSetChanged();
        } else if (methodName.equals("DelMessage")) {
            DelMessageReturnModel delMessageReturnModel = JsonManage.getJsonManage().returnDelMessageReturnModel(response);
            // Only on state 0 is the list replaced by the unchecked rows; otherwise the server's
            // message is shown and the list is unchanged.
            if (delMessageReturnModel.State == Constant.State_0) {
                excdeptionListWhitoutCodeModelList.clear();
                excdeptionListWhitoutCodeModelList.addAll(temporaryList);
                temporaryList.clear();
                excdeptionListWhitoutCodeAdapter.notifyDataSetChanged();
            } else {
                showToast(context, delMessageReturnModel.Message);
            }
        }
    }

    @Override
    public void onRequestFailure(Exception e, String methodName) {
        super.onRequestFailure(e, methodName);
        // Ends both spinners on any failure so the layout does not stay in a loading state.
        pullToRefreshLayout.finishRefresh();
        pullToRefreshLayout.finishLoadMore();
    }

    /**
     * 接口，用于通知父视图的编辑按钮内容变化
     */
    public interface Refresh {
        /**
         * Called after each checkbox change so the parent can re-read isDelect.
         */
        public void onRefreshListener();
    }

    private void setdeleteButtonState(ArrayList<ExcdeptionListWhitoutCodeModel> warmModelList) {
        ArrayList<ExcdeptionListWhitoutCodeModel> list = new ArrayList<>();
        // Stops at the first checked row, since only whether any row is checked matters.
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
        // Needs a listener set through setRefreshListener before any checkbox changes.
        refresh.onRefreshListener();
    }

    public void setRefreshListener(Refresh refresh) {
        this.refresh = refresh;
    }

    @Override
    protected void lazyLoad() {
        // Runs only once the views exist and the fragment is visible, whichever happens last.
        if (!isPrepared || !isVisible) {
            return;
        }
        Log.i("Test", "AlarmlazyLoad");
        // Starts the refresh callback above, which clears the list and loads page 1.
        pullToRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        Log.i("Test", "AlarmonResume");
        super.onResume();
    }

}
