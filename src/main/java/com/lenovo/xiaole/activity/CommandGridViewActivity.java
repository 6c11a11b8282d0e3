/*
 * Shows the watch's command list as a grid and opens the matching editor screen when an entry is
 * tapped. onResume asks the swipe-refresh layout to refresh, and its listener posts the stored
 * token and device id as JSON. The reply comes back to onRequestSuccess under the "CommandList"
 * tag, replaces the shared commandList and puts a local entry at the front. The click listener
 * reads that same list by position and picks the target screen from the item's Code. For some
 * codes it first turns CmdValue into a typed list with Gson and passes that along as an extra.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.CommandGridViewAdapter;
import com.lenovo.xiaole.model.AlarmWatchesModel;
import com.lenovo.xiaole.model.ClassTimeModel;
import com.lenovo.xiaole.model.CommandListRequestModel;
import com.lenovo.xiaole.model.CommandListReturnModel;
import com.lenovo.xiaole.model.PhoneBookModel;
import com.lenovo.xiaole.model.SOSModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommandGridViewActivity extends BaseActivity {
    private Context context;

    private GridView Command_GridView;
    /**
     * The adapter and the click listener both hold this list, so it is refilled in place with
     * clear and addAll rather than replaced; grid positions map straight to indexes here.
     */
    List<CommandListReturnModel.ItemsBean> commandList = new ArrayList<CommandListReturnModel.ItemsBean>();
    /**
     * Built once in initViews and serialized again on every refresh, so each request carries the
     * token and device id read at that time.
     */
    CommandListRequestModel commandListRequestModel = new CommandListRequestModel();
    private CommandGridViewAdapter commandGridViewAdapter;
    private SharedPreferences globalVariablesp;
    public MySwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_command_gridview);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Missing preferences fall back to an empty token and a DeviceId of -1; the request is
        // still sent with these values.
        commandListRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        commandListRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // The tag "CommandList" must match the check in onRequestSuccess, or the reply is
                // ignored apart from stopping the refresh.
                postJasonRequest("https://watchapi.example/api/Command/CommandList", JSON.toJSONString(commandListRequestModel), "CommandList");
            }
        });
        Command_GridView = (GridView) findViewById(R.id.Command_GridView);

        commandGridViewAdapter = new CommandGridViewAdapter(context, commandList);
        Command_GridView.setAdapter(commandGridViewAdapter);
        Command_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The extras are filled for every branch, but the first branch starts a fresh
                // Intent and does not use them.
                Intent intent = new Intent();
                intent.putExtra("CmdValue", commandList.get(i).CmdValue);
                intent.putExtra("CmdName", commandList.get(i).Name);
                intent.putExtra("CmdCode", commandList.get(i).Code);

                if (commandList.get(i).Code.equals("00000")) {//親情號碼
                    startActivity(new Intent(context, ShareListActivity.class));
                } else if (commandList.get(i).Code.equals("0001")) {//SOS号码
                    List<SOSModel> SOSModelList = new ArrayList<SOSModel>();
                    // With an empty CmdValue the editor still gets three blank SOSModel slots to
                    // fill in.
                    if (commandList.get(i).CmdValue.equals("")) {
                        SOSModelList.add(new SOSModel());
                        SOSModelList.add(new SOSModel());
                        SOSModelList.add(new SOSModel());
                    } else {
                        Gson gson = new Gson();
                        SOSModelList = gson.fromJson(commandList.get(i).CmdValue, new TypeToken<List<SOSModel>>() {}.getType());

                        // pad up to three entries
                        if (SOSModelList.size() == 1) {
                            // A list parsed with one entry gets two blanks and one with two
                            // entries gets one, so the editor sees three rows; a parsed empty list
                            // or one of three or more is passed on unchanged.
                            SOSModelList.add(new SOSModel());
                            SOSModelList.add(new SOSModel());

                        } else if (SOSModelList.size() == 2) {
                            SOSModelList.add(new SOSModel());
                        }
                    }
                    // The list is passed as a Serializable extra, so SOSModel must be serializable
                    // for startActivity to succeed.
                    intent.putExtra("SOSModelList", (Serializable) SOSModelList);
                    intent.setClass(context, Command_SOSNumber_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0003")) {
                    intent.setClass(context, Command_TimeInterval_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("1012")) {
                    intent.setClass(context, Command_TimeInterval_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("1516")) {//push文字
                    intent.setClass(context, Command_TextPush_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0009") ||
                        commandList.get(i).Code.equals("9027") ||
                        commandList.get(i).Code.equals("0084") ||
                        commandList.get(i).Code.equals("0072") ||
                        commandList.get(i).Code.equals("9027")) {
                    intent.setClass(context, Command_SetNumber_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0052") ||
                        commandList.get(i).Code.equals("0056") ||
                        commandList.get(i).Code.equals("0079")) {
                    intent.setClass(context, Command_SetSwitch_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0125")) {
                    intent.setClass(context, Command_Fllower_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0117") ||
                        commandList.get(i).Code.equals("1107")) {
                    // Starts empty so the class-time editor opens with no rows when CmdValue is
                    // empty or cannot be parsed.
                    List<ClassTimeModel> classTimeModelList = new ArrayList<>();
                    if (!commandList.get(i).CmdValue.equals("")) {
                        Gson gson = new Gson();
                        try {
                            classTimeModelList = gson.fromJson(commandList.get(i).CmdValue, new TypeToken<List<ClassTimeModel>>() {}.getType());
                        } catch (JsonSyntaxException e) {
                            // On malformed JSON the empty list is kept and the screen still opens.
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("ClassTimeList", (Serializable) classTimeModelList);
                    intent.setClass(context, Command_ClassTimeList_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0120") ||
                        commandList.get(i).Code.equals("0078")) {
                    // CmdValue is passed on as a raw string here, not parsed, and
                    // TypeSelectActivity reads it under "TypeStr".
                    intent.putExtra("TypeStr", commandList.get(i).CmdValue);
                    intent.setClass(context, TypeSelectActivity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0133") ||
                        commandList.get(i).Code.equals("1106") ||
                        commandList.get(i).Code.equals("1315")) {
                    List<PhoneBookModel> phoneBookModelList = new ArrayList<>();
                    // An empty CmdValue gives the phone-book editor an empty list rather than
                    // blank rows, unlike the 1319 branch below.
                    if (!commandList.get(i).CmdValue.equals("")) {
                        Gson gson = new Gson();
                        phoneBookModelList = gson.fromJson(commandList.get(i).CmdValue, new TypeToken<List<PhoneBookModel>>() {}.getType());
                    }
                    intent.putExtra("PhoneBookList", (Serializable) phoneBookModelList);
                    intent.setClass(context, Command_PhoneBookList_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("0031") ||
                        commandList.get(i).Code.equals("0039") ||
                        commandList.get(i).Code.equals("0048") ||
                        commandList.get(i).Code.equals("9012") ||
                        commandList.get(i).Code.equals("9013") ||
                        commandList.get(i).Code.equals("9015") ||
                        commandList.get(i).Code.equals("9018") ||
                        commandList.get(i).Code.equals("0011") ||
                        commandList.get(i).Code.equals("1115")) {
                    intent.setClass(context, Command_SetTips_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("1319")) {
                    List<PhoneBookModel> PhoneBookList = new ArrayList<PhoneBookModel>();
                    // Same three-slot padding as the SOS branch, but with PhoneBookModel entries
                    // and a different editor screen.
                    if (commandList.get(i).CmdValue.equals("")) {
                        PhoneBookList.add(new PhoneBookModel());
                        PhoneBookList.add(new PhoneBookModel());
                        PhoneBookList.add(new PhoneBookModel());

                    } else {
                        Gson gson = new Gson();
                        PhoneBookList = gson.fromJson(commandList.get(i).CmdValue, new TypeToken<List<PhoneBookModel>>() {}.getType());

                        // pad up to three entries
                        if (PhoneBookList.size() == 1) {
                            PhoneBookList.add(new PhoneBookModel());
                            PhoneBookList.add(new PhoneBookModel());

                        } else if (PhoneBookList.size() == 2) {
                            PhoneBookList.add(new PhoneBookModel());
                        }
                    }
                    intent.putExtra("PhoneBookList", (Serializable) PhoneBookList);
                    intent.setClass(context, Command_FamilyNumber_Activity.class);
                    startActivity(intent);
                } else if (commandList.get(i).Code.equals("9017") ||
                        commandList.get(i).Code.equals("0116") ||
                        commandList.get(i).Code.equals("0057")) {
                    // Alarm lists are not padded: an empty CmdValue yields an empty list.
                    List<AlarmWatchesModel> AlarmWatchsList = new ArrayList<>();
                    if (!commandList.get(i).CmdValue.equals("")) {
                        Gson gson = new Gson();
                        AlarmWatchsList = gson.fromJson(commandList.get(i).CmdValue, new TypeToken<List<AlarmWatchesModel>>() {}.getType());
                    }
                    intent.putExtra("AlarmWatchsList", (Serializable) AlarmWatchsList);
                    intent.setClass(context, Command_AlarmWatchList_Activity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(String Response, String type) {
        super.onRequestSuccess(Response, type);
        if (type.equals("CommandList")) {
            CommandListReturnModel commandListReturnModel = JsonManage.getJsonManage().returnCommandListReturnModel(Response);
            // Any State other than Constant.State_0 shows a failure toast and leaves the current
            // list as it was.
            if (commandListReturnModel.State == Constant.State_0) {
                // An empty result clears the grid, and the local family entry is not added either,
                // so nothing is shown.
                if (commandListReturnModel.Items.size() == 0) {
                    showToast(getString(R.string.app_LoadingEmpty));
                    commandList.clear();
                } else {
                    commandList.clear();
                    commandList.addAll(commandListReturnModel.Items);

                    // Local entry with Code "00000" is inserted at index 0 so it always comes
                    // first; the click listener sends it to ShareListActivity. For example, 5
                    // server items become 6 grid cells, and the first server item moves to
                    // position 1.
                    CommandListReturnModel.ItemsBean itemsBean = new CommandListReturnModel.ItemsBean();
                    itemsBean.Code = "00000";
                    itemsBean.Name = getString(R.string.Command_FamilyMember);
                    commandList.add(0,itemsBean);
                }
                // Passes the same list object the adapter already holds, so the adapter is told to
                // redraw after the in-place change.
                commandGridViewAdapter.updateListView(commandList);
            } else {
                showToast(getString(R.string.app_LoadingFailure));
            }
        }
        // Runs whether or not the reply was recognised, so the spinner never stays on after a
        // successful call.
        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onRequestFailure(Exception e, String type) {
        super.onRequestFailure(e, type);
        // A failed request only stops the spinner; the previous list stays on screen.
        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.Command_List));
        setLeftImage(R.mipmap.title_back);
    }

    @Override
    protected void onResume() {
        // Uses mySwipeRefreshLayout, which is set in initViews, so initViews must have run before
        // the first onResume. Calling it here reloads the list each time the screen comes back, so
        // edits made in the command screens show up.
        mySwipeRefreshLayout.autuRefresh();
        super.onResume();
    }
}
