/*
 * Lets the user add, change or delete one class-time entry (start time, end time and, unless the
 * command code is 1107, a week string) and sends the entire list to the device as one command. The
 * caller passes the whole list, the entry index and an Add or Edit mode in the intent. initViews
 * reads these and fills the command model from stored preferences, and setView seeds the labels
 * and picker times. Save or delete changes the list first, then setAlarmWatch serialises it into
 * Params and posts it. On a success state the list JSON goes back to the caller as CmdValue; on a
 * failure state or network error undoListChange reverts the added or deleted entry.
 */
package com.lenovo.xiaole.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.ClassTimeModel;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.CaseData;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

import java.util.ArrayList;
import java.util.List;

public class Command_ClassTimeEdit_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_classtime_edit);
    }

    private Context context;
    private SharedPreferences globalVariablesp;
    private RelativeLayout StartTime_RelativeLayout;
    private TextView StartTime_TextView;
    private RelativeLayout EndTime_RelativeLayout;
    private TextView EndTime_TextView;
    private RelativeLayout ClassTimeWeek_RelativeLayout;
    private TextView ClassTimeWeek_TextView;
    private RelativeLayout Delete_RelativeLayout;
    /**
     * Holds "Add" or "Edit" from the intent; equals is called on it directly, so the extra must be
     * present.
     */
    private String EditType = "";
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    /**
     * The whole schedule: every save or delete sends all entries, not only the one being edited.
     */
    private List<ClassTimeModel> classTimeModelList = new ArrayList<>();
    /**
     * In Edit mode this is replaced by the list element at SelectPosition, so the picker and week
     * results write straight into that element; in Add mode this fresh model is appended on save.
     */
    private ClassTimeModel selectClassTimeModel = new ClassTimeModel();
    /**
     * Request body: ids and token come from the "globalvariable" preferences, falling back to -1
     * or "" when absent, and Params is filled just before each send.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();
    private int SelectPosition;
    private String clickMark = "";//用于手机界面在网络请求失败后当前操作进行还原
    private static final int REQUESTWEEK = 100;//周设置请求
    private static final int REQUESTTYPE = 101;//分类选择请求
    private String TimeMark = "";//用于区分点击的是开始时间还是结束时间


    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        CmdValue = this.getIntent().getStringExtra("CmdValue");
        CmdName = this.getIntent().getStringExtra("CmdName");
        CmdCode = this.getIntent().getStringExtra("CmdCode");
        EditType = this.getIntent().getStringExtra("EditType");//添加还是编辑
        // The -1 default is never read in Add mode, where the index is only used to reinsert a
        // deleted entry.
        SelectPosition = this.getIntent().getIntExtra("SelectPosition", -1);//当前选择的课程表的索引
        classTimeModelList = (List<ClassTimeModel>) this.getIntent().getSerializableExtra("ClassTimeList");//所有课程表
        if (EditType.equals("Edit")) {//编辑
            selectClassTimeModel = classTimeModelList.get(SelectPosition);
        }
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
        sendCommandModel.CmdCode = CmdCode;
        StartTime_RelativeLayout = (RelativeLayout) findViewById(R.id.StartTime_RelativeLayout);
        StartTime_TextView = (TextView) findViewById(R.id.StartTime_TextView);
        EndTime_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
        EndTime_TextView = (TextView) findViewById(R.id.EndTime_TextView);
        ClassTimeWeek_RelativeLayout = (RelativeLayout) findViewById(R.id.ClassTimeWeek_RelativeLayout);
        ClassTimeWeek_TextView = (TextView) findViewById(R.id.ClassTimeWeek_TextView);
        if (CmdCode.equals("1107")) {//1107指令不需要设置周
            ClassTimeWeek_TextView.setVisibility(View.GONE);
        } else {
            ClassTimeWeek_TextView.setVisibility(View.VISIBLE);
        }
        Delete_RelativeLayout = (RelativeLayout) findViewById(R.id.Delete_RelativeLayout);
        // The delete row is made visible only when editing; in Add mode it keeps the visibility
        // set by the layout.
        if (EditType.equals("Edit")) {
            Delete_RelativeLayout.setVisibility(View.VISIBLE);
        }
        StartTime_RelativeLayout.setOnClickListener(onClickListener);
        EndTime_RelativeLayout.setOnClickListener(onClickListener);
        ClassTimeWeek_RelativeLayout.setOnClickListener(onClickListener);
        Delete_RelativeLayout.setOnClickListener(onClickListener);
        setView();
    }

    /**
     * The start and end hour and minute in 24-hour form; they seed the picker so that reopening it
     * shows the current value.
     */
    private int Hour;
    private int Minute;
    private int EndHour;
    private int EndMinute;

    public void setView() {
        if (EditType.equals("Edit")) {
            try {
                // For "08:30" the split gives "08" and "30", so Hour is 8 and Minute is 30. A
                // non-numeric part throws NumberFormatException, which is only printed, leaving
                // the remaining fields at their earlier values (0 at first) and later labels
                // unset.
                Hour = Integer.valueOf(selectClassTimeModel.StartTime.split(":")[0]);
                Minute = Integer.valueOf(selectClassTimeModel.StartTime.split(":")[1]);
                StartTime_TextView.setText(selectClassTimeModel.StartTime);
                EndHour = Integer.valueOf(selectClassTimeModel.EndTime.split(":")[0]);
                EndMinute = Integer.valueOf(selectClassTimeModel.EndTime.split(":")[1]);
                EndTime_TextView.setText(selectClassTimeModel.EndTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // A new entry defaults to 07:00–16:00, kept both in the labels and the model, so
            // saving without picking a time still sends these values.
            StartTime_TextView.setText("07:00");
            EndTime_TextView.setText("16:00");
            selectClassTimeModel.StartTime = "07:00";
            selectClassTimeModel.EndTime = "16:00";
            Hour = 7;
            Minute = 0;
            EndHour = 16;
            EndMinute = 0;
        }
        // Runs in both modes, so an edited entry shows its stored Weeks and a new one shows
        // whatever the fresh model holds.
        ClassTimeWeek_TextView.setText(new CaseData().getWeekStr(selectClassTimeModel.Weeks, context));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.StartTime_RelativeLayout:
                    // The dialog callback is shared by both rows, and TimeMark tells it which
                    // fields to write.
                    TimeMark = "Start";
                    DatePopupWindow(Hour, Minute);
                    break;
                case R.id.EndTime_RelativeLayout:
                    TimeMark = "End";
                    DatePopupWindow(EndHour, EndMinute);
                    break;
                case R.id.ClassTimeWeek_RelativeLayout:
                    // The current week string is passed so the week screen can start from it; its
                    // answer arrives in onActivityResult.
                    intent.putExtra("WeekStr", selectClassTimeModel.Weeks);
                    intent.setClass(context, WeekSelectActivity.class);
                    startActivityForResult(intent, REQUESTWEEK);
                    break;
                case R.id.Delete_RelativeLayout:
                    // The deletion is sent at once, without pressing save; clickMark lets
                    // undoListChange put the entry back at SelectPosition if the send fails.
                    clickMark = "Delete";
                    classTimeModelList.remove(selectClassTimeModel);
                    setAlarmWatch();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Only a returned intent updates Weeks, so a screen that
        // finishes without data leaves the week string unchanged.
        if (requestCode == REQUESTWEEK && data != null) {//周设置结果
            selectClassTimeModel.Weeks = data.getStringExtra("WeekStr");
            ClassTimeWeek_TextView.setText(new CaseData().getWeekStr(selectClassTimeModel.Weeks, context));
        }
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        int state = JsonManage.returnState(response);
        // Both 0 and 1803 count as sent: the list stays changed and is handed back to the caller
        // before this screen closes.
        if (state == Constant.State_0 || state == Constant.State_1803) {
            // For command 0048 the same "sent" message is shown for either state.
            if (CmdCode.equals("0048")) {
                Toast.makeText(context, context.getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
            } else {
                if (state == Constant.State_0) {
                    Toast.makeText(context, context.getString(R.string.Command_SendSuccess), Toast.LENGTH_LONG).show();
                } else if (state == Constant.State_1803) {
                    Toast.makeText(context, context.getString(R.string.app_State_1803), Toast.LENGTH_LONG).show();
                }
            }//根据返回的结果对用户进行提示
            Intent intent = new Intent();
            // Params is the JSON of the full list just sent; the list screen parses it to rebuild
            // its rows.
            intent.putExtra("CmdValue", sendCommandModel.Params);
            setResult(BaseActivity.RESULT_OK, intent);
            finish();
        } else {
            // The list is reverted before any message, so it again matches the last list sent.
            undoListChange();
            if (state == Constant.State_5) {
                Toast.makeText(context, context.getString(R.string.app_State_5), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_6) {
                Toast.makeText(context, context.getString(R.string.app_State_6), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1800) {
                Toast.makeText(context, context.getString(R.string.app_State_1800), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1801) {
                // For 0048 this state shows the same text as a success, yet the list change has
                // already been reverted.
                if (CmdCode.equals("0048")) {
                    Toast.makeText(context, context.getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.app_State_1801), Toast.LENGTH_LONG).show();
                }
            } else if (state == Constant.State_1802) {
                Toast.makeText(context, context.getString(R.string.app_State_1802), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.Command_SendFailure), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestFailure(Exception error, String msg) {
        // A network failure undoes an added or deleted entry, like a server failure state.
        super.onRequestFailure(error, msg);
        undoListChange();
    }

    /**
     * In Add mode it removes the last element, which is the entry appended on save. In other modes
     * it only reinserts the entry at its original index, and only when the last action was a
     * delete.
     */
    private void undoListChange() {
        if (EditType.equals("Add")) {//如果添加则删除刚添加的课程表并提示
            classTimeModelList.remove(classTimeModelList.size() - 1);
        } else {//如果是删除则恢复删除的课程表并提示
            if (clickMark.equals("Delete")) {
                classTimeModelList.add(SelectPosition, selectClassTimeModel);
            }
        }
    }

    public void setAlarmWatch() {//将课程表发送给终端
        Gson gson = new Gson();
        // For example, two entries become a JSON array of two objects. Params is a String, so
        // fastjson later nests it in the body as a string value rather than as an array.
        sendCommandModel.Params = gson.toJson(classTimeModelList);
        showProgressDialog();
        postJasonRequest("https://api.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");
    }

    /**
     * Opens a 24-hour TimePickerDialog at the given time; the chosen value is zero-padded into
     * "HH:mm" and written to whichever time TimeMark names.
     */
    public void DatePopupWindow(int hour, int minute) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String strHour = "";
                // Hour 7 and minute 5 give "07" and "05", so the stored text is "07:05"; 16 gives
                // "16" unchanged.
                if (hour < 10) {
                    strHour = "0" + hour;
                } else {
                    strHour += hour;
                }
                String strmin = "";
                if (minute < 10) {
                    strmin = "0" + minute;
                } else {
                    strmin += minute;
                }
                // Any TimeMark other than "Start" writes the end time.
                if(TimeMark.equals("Start")){
                    Hour = hour;
                    Minute = minute;
                    StartTime_TextView.setText(strHour + ":" + strmin);
                    selectClassTimeModel.StartTime = strHour + ":" + strmin;
                }else{
                    EndHour = hour;
                    EndMinute = minute;
                    EndTime_TextView.setText(strHour + ":" + strmin);
                    selectClassTimeModel.EndTime = strHour + ":" + strmin;
                }
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
        getRightTextView().setText(getString(R.string.app_save));
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Command 1107 has no week setting, so it saves without checking Weeks.
                if (CmdCode.equals("1107")) {//1107指令不需要设置周
                    clickMark = "Save";
                    if (EditType.equals("Edit")) {//编辑
                        // Edit replaces the entry in place at its index.
                        classTimeModelList.set(SelectPosition, selectClassTimeModel);
                    } else {//添加
                        // Add appends to the end of the list, which undoListChange relies on when
                        // it removes the last element.
                        classTimeModelList.add(selectClassTimeModel);
                    }
                    setAlarmWatch();
                } else {
                    // An empty week string blocks the save with a toast, leaving the list
                    // untouched and sending nothing.
                    if (selectClassTimeModel.Weeks.equals("")) {
                        showToast(getString(R.string.app_EnterEmpte));
                    } else {
                        clickMark = "Save";
                        if (EditType.equals("Edit")) {//编辑
                            classTimeModelList.set(SelectPosition, selectClassTimeModel);
                        } else {//添加
                            classTimeModelList.add(selectClassTimeModel);
                        }
                        setAlarmWatch();
                    }
                }
            }
        });
    }

}
