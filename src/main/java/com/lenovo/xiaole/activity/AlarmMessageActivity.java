/*
 * Paged list of exception messages for the current device, with pull-to-refresh and load-more. The
 * request model is filled once in initViews from preferences, and its PageNo is the paging cursor.
 * A refresh clears the list and restarts at page 1. Each reply that has items advances PageNo,
 * while an empty reply clears isLoding so that loadMore stops requesting. autoRefresh fetches the
 * first page when the screen opens.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.ExcdeptionListWhitoutCodeAdapter;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeModel;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeRequestModel;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeReturnModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.widget.pulltorefresh.BaseRefreshListener;
import com.lenovo.xiaole.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

public class AlarmMessageActivity extends BaseActivity {

    private Context context;
    private SharedPreferences globalVariablesp;
    private ListView listView;
    private PullToRefreshLayout pullToRefreshLayout;
    private ArrayList<ExcdeptionListWhitoutCodeModel> excdeptionListWhitoutCodeModelList = new ArrayList<ExcdeptionListWhitoutCodeModel>();
    private ExcdeptionListWhitoutCodeAdapter excdeptionListWhitoutCodeAdapter;
    private ExcdeptionListWhitoutCodeRequestModel excdeptionListWhitoutCodeRequestModel = new ExcdeptionListWhitoutCodeRequestModel();
    /**
     * True while the last reply had items; false makes loadMore just close its indicator until a
     * later reply brings items again.
     */
    private Boolean isLoding = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_message_view);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Messages are requested for the saved DeviceID with the device login type, and the saved
        // user ID, DataCode and token go along with it.
        excdeptionListWhitoutCodeRequestModel.Id = globalVariablesp.getInt("DeviceID", -1);
        excdeptionListWhitoutCodeRequestModel.TypeID = Constant.LoginType_Device;
        excdeptionListWhitoutCodeRequestModel.UserID = globalVariablesp.getInt("UserID", -1);
        excdeptionListWhitoutCodeRequestModel.DataCode = globalVariablesp.getString("DataCode", "");
        excdeptionListWhitoutCodeRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        listView = (ListView) findViewById(R.id.listView);
        excdeptionListWhitoutCodeAdapter = new ExcdeptionListWhitoutCodeAdapter(context, excdeptionListWhitoutCodeModelList);
        listView.setAdapter(excdeptionListWhitoutCodeAdapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.PullToRefreshLayout);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The old rows are cleared and shown as empty before the request, so a refresh
                // never mixes with stale pages.
                excdeptionListWhitoutCodeModelList.clear();
                excdeptionListWhitoutCodeAdapter.notifyDataSetChanged();
                excdeptionListWhitoutCodeRequestModel.PageNo = 1;
                postJasonRequest("https://api.example/api/ExceptionMessage/ExcdeptionListWhitoutCode", JSON.toJSONString(excdeptionListWhitoutCodeRequestModel), "ExcdeptionListWhitoutCode");
            }

            @Override
            public void loadMore() {
                // Requests the current PageNo, which the previous successful reply has already
                // advanced.
                if (isLoding) {
                    postJasonRequest("https://api.example/api/ExceptionMessage/ExcdeptionListWhitoutCode", JSON.toJSONString(excdeptionListWhitoutCodeRequestModel), "ExcdeptionListWhitoutCode");
                } else {
                    pullToRefreshLayout.finishLoadMore();
                }
            }
        });
        pullToRefreshLayout.autoRefresh();
    }

    @Override
    public void onRequestSuccess(String result, String methodName) {
        super.onRequestSuccess(result, methodName);
        if (methodName.equals("ExcdeptionListWhitoutCode")) {
            ExcdeptionListWhitoutCodeReturnModel excdeptionListWhitoutCodeReturnModel = JsonManage.getJsonManage().returnExcdeptionListWhitoutCodeReturnModel(result);
            if (JsonManage.returnState(result) == Constant.State_0
                    || JsonManage.returnState(result) == Constant.State_100) {
                // Items are appended only for states 0 and 100, but the paging check below uses
                // the reply's items whatever the state.
                excdeptionListWhitoutCodeModelList.addAll(excdeptionListWhitoutCodeReturnModel.Items);
            }
            // Worked example: page 1 returns 10 items, so PageNo becomes 2 and isLoding stays
            // true. Page 2 then returns none, so PageNo stays at 2 and further pull-ups make no
            // request.
            if (excdeptionListWhitoutCodeReturnModel.Items.size() > 0) {
                this.excdeptionListWhitoutCodeRequestModel.PageNo++;
                isLoding = true;
            } else {
                isLoding = false;
            }
            // Both indicators are closed because one handler serves both refresh and load-more
            // replies.
            pullToRefreshLayout.finishRefresh();
            pullToRefreshLayout.finishLoadMore();
            excdeptionListWhitoutCodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailure(Exception error, String methodName) {
        super.onRequestFailure(error, methodName);
        // PageNo is left unchanged on failure, so the next load-more asks for the same page again.
        pullToRefreshLayout.finishRefresh();
        pullToRefreshLayout.finishLoadMore();
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.Message_Alarm));
        setLeftImage(R.mipmap.title_back);
    }
}
