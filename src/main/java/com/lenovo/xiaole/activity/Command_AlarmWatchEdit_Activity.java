/*
 * Edits, creates or deletes one alarm inside the whole alarm list handed over by the list screen,
 * then sends the entire list to the server as a single command. initViews reads the intent extras
 * and stored login values, and setView fills the time, week and type rows either from the selected
 * alarm or from the current time. The time picker and the week and type sub-screens write straight
 * into selectAlarmWatchesModel. Save or Delete first changes alarmWatchesModelList and then
 * setAlarmWatch posts it. The response handlers either return the sent JSON to the caller or roll
 * the list change back through undoListChange.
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
import com.lenovo.xiaole.model.AlarmWatchesModel;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.CaseData;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 闹钟闹表编辑
 */
public class Command_AlarmWatchEdit_Activity extends  BaseActivity{

    private RelativeLayout AlarmTime_RelativeLayout;
    private TextView AlarmTime_TextView;

    private RelativeLayout AlarmWeek_RelativeLayout;
    private TextView AlarmWeek_TextView;

    private RelativeLayout AlarmType_RelativeLayout;
    private TextView AlarmType_TextView;

    private RelativeLayout Delete_RelativeLayout;


    private static final int REQUESTWEEK = 100;
    private static final int REQUESTTYPE = 101;

    private Context context;
    private SharedPreferences globalVariablesp;
    /**
     * Compared with equals in initViews, setView, undoListChange and the Save handler, so the
     * caller must always supply this extra.
     */
    private String EditType = "";//编辑类型 编辑Edit 和Add添加
    private String CmdValue = "";//页面-指令值[Json]
    private String CmdName = "";//页面-指令名称
    private String CmdCode = "";//指令码
    /**
     * Index into alarmWatchesModelList, with -1 when the extra is absent. Edit mode reads it for
     * get and set, and a failed delete uses it to reinsert the alarm.
     */
    private int SelectPosition;//闹钟列表的选中位置
    private List<AlarmWatchesModel> alarmWatchesModelList = new ArrayList<>();//闹钟列表数据
    /**
     * In Edit mode this is replaced by the list's own element. Time, week and type changes made on
     * this screen therefore alter that list entry in place, before Save is pressed.
     */
    private AlarmWatchesModel selectAlarmWatchesModel = new AlarmWatchesModel();//选中的闹钟数据

    private SendCommandModel sendCommandModel = new SendCommandModel();//发送指令数据

    /**
     * Set to "Save" or "Delete" just before each send, but undoListChange only checks for
     * "Delete", and only in Edit mode.
     */
    private String clickMark = "";//对闹钟的操作，编辑或者删除，用于发送失败后对闹钟列表的恢复
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_alarmwatch_edit);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        EditType = getIntent().getStringExtra("EditType");
        SelectPosition = getIntent().getIntExtra("SelectPosition",-1);
        alarmWatchesModelList = (List<AlarmWatchesModel>) getIntent().getSerializableExtra("AlarmWatchList");
        if(EditType.equals("Edit")){
            selectAlarmWatchesModel = alarmWatchesModelList.get(SelectPosition);
        }
        // Identity and token values come from the "globalvariable" preferences, with -1 and "" as
        // fallbacks when a key is missing.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
        sendCommandModel.CmdCode = CmdCode;

        AlarmTime_RelativeLayout = (RelativeLayout) findViewById(R.id.AlarmTime_RelativeLayout);
        AlarmTime_TextView = (TextView) findViewById(R.id.AlarmTime_TextView);

        AlarmWeek_RelativeLayout = (RelativeLayout) findViewById(R.id.AlarmWeek_RelativeLayout);;
        AlarmWeek_TextView = (TextView) findViewById(R.id.AlarmWeek_TextView);

        AlarmType_RelativeLayout = (RelativeLayout) findViewById(R.id.AlarmType_RelativeLayout);;
        AlarmType_TextView = (TextView) findViewById(R.id.AlarmType_TextView);

        // For command codes "0116" and "0057" the type row is hidden. Save still rejects Type 0,
        // so for these codes Type can only come from the existing alarm.
        if(CmdCode.equals("0116") ||CmdCode.equals("0057")){
            AlarmType_RelativeLayout.setVisibility(View.GONE);
        }

        Delete_RelativeLayout = (RelativeLayout) findViewById(R.id.Delete_RelativeLayout);

        AlarmTime_RelativeLayout.setOnClickListener(onClickListener);
        AlarmWeek_RelativeLayout.setOnClickListener(onClickListener);
        AlarmType_RelativeLayout.setOnClickListener(onClickListener);
        Delete_RelativeLayout.setOnClickListener(onClickListener);

        // setView needs the views found above and selectAlarmWatchesModel already chosen.
        setView();
    }

    /**
     * Seed values for the time picker, refreshed whenever a time is picked.
     */
    private int Hour;
    private int Minute;

    public void setView(){
        if(EditType.equals("Edit")){
            try{
                // Parses the stored "HH:mm" text, so "07:30" gives Hour 7 and Minute 30. A
                // NumberFormatException skips the remaining steps and leaves the time row as laid
                // out.
                Hour = Integer.valueOf(selectAlarmWatchesModel.Time.split(":")[0]);
                Minute = Integer.valueOf(selectAlarmWatchesModel.Time.split(":")[1]);
                AlarmTime_TextView.setText(selectAlarmWatchesModel.Time);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }else{
            // Add mode starts from the device's current time, enables the new alarm and seeds the
            // picker with the same hour and minute.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
            AlarmTime_TextView.setText(sDateFormat.format(new Date()));
            selectAlarmWatchesModel.Time = sDateFormat.format(new Date());
            selectAlarmWatchesModel.IsEnable = 1;
            Calendar currentCalendar = Calendar.getInstance();//创建Calendar对象存储初始时间
            currentCalendar.setTime(new Date());//将获得的当前时间存储在Calendar中
            Hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
            Minute = currentCalendar.get(Calendar.MINUTE);
        }

        // Weeks and the numeric Type are turned into display text by CaseData, with Type passed as
        // a string.
        AlarmWeek_TextView.setText(new CaseData().getWeekStr(selectAlarmWatchesModel.Weeks,context));
        AlarmType_TextView.setText(new CaseData().getAlarmTypeStr(selectAlarmWatchesModel.Type + "",context));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied whenever data is present; resultCode is not checked.
        if (requestCode == REQUESTWEEK) {
            if (data != null) {
                selectAlarmWatchesModel.Weeks = data.getStringExtra("WeekStr");
                AlarmWeek_TextView.setText(new CaseData().getWeekStr(selectAlarmWatchesModel.Weeks,context));
            }
        }else if(requestCode == REQUESTTYPE){
            if (data != null) {
                // Integer.valueOf throws if the returned TypeStr is not a number.
                selectAlarmWatchesModel.Type = Integer.valueOf(data.getStringExtra("TypeStr"));
                AlarmType_TextView.setText(new CaseData().getAlarmTypeStr(selectAlarmWatchesModel.Type + "",context));
            }
        }
    }

    @Override
    public void onRequestSuccess(String jsonObject, String tag) {
        super.onRequestSuccess(jsonObject, tag);
        int StateInde = JsonManage.returnState(jsonObject);
        // State_0 and State_1803 both count as accepted. The sent list JSON goes back to the list
        // screen as "CmdValue" and this screen closes.
        if(StateInde == Constant.State_0 || StateInde == Constant.State_1803){
            // For code "0048" one shared toast covers both accepted states.
            if(CmdCode.equals("0048")){
                Toast.makeText(context, getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
            }else{
                if(StateInde == Constant.State_0){
                    Toast.makeText(context, getString(R.string.Command_SendSuccess), Toast.LENGTH_LONG).show();
                }else if(StateInde == Constant.State_1803){
                    Toast.makeText(context, getString(R.string.app_State_1803), Toast.LENGTH_LONG).show();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("CmdValue", sendCommandModel.Params);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            // Every other state first restores the list and then shows a state-specific message.
            // State_1801 with code "0048" shows the accepted-path toast but still rolls back.
            undoListChange();

            if(StateInde == Constant.State_5){
                Toast.makeText(context, context.getString(R.string.app_State_5), Toast.LENGTH_LONG).show();
            }else if(StateInde == Constant.State_6){
                Toast.makeText(context, context.getString(R.string.app_State_6), Toast.LENGTH_LONG).show();
            }else if(StateInde == Constant.State_1800){
                Toast.makeText(context, context.getString(R.string.app_State_1800), Toast.LENGTH_LONG).show();
            }else if(StateInde == Constant.State_1801){
                if(CmdCode.equals("0048")){
                    Toast.makeText(context, getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, context.getString(R.string.app_State_1801), Toast.LENGTH_LONG).show();
                }
            }else if(StateInde == Constant.State_1802){
                Toast.makeText(context, context.getString(R.string.app_State_1802), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(context, getString(R.string.Command_SendFailure), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestFailure(Exception error, String msg) {
        super.onRequestFailure(error, msg);
        // Network failures roll the list back the same way as a rejected state.
        undoListChange();
    }

    /**
     * Reverses the list change made before sending. An added alarm is removed again through
     * List.remove(Object), and a deleted one is reinserted at SelectPosition. An Edit-mode save is
     * left as it is.
     */
    private void undoListChange() {
        if(EditType.equals("Add")){
            alarmWatchesModelList.remove(selectAlarmWatchesModel);
        }else{
            if(clickMark.equals("Delete")){
                alarmWatchesModelList.add(SelectPosition,selectAlarmWatchesModel);
            }
        }
    }


    public void setAlarmWatch(){
        //提交后台
        sendCommandModel.Params = new Gson().toJson(alarmWatchesModelList);
        showProgressDialog();
        // The command model, including the Gson list text in Params, is serialized again with
        // fastjson as the request body. The "SendCommand" tag comes back to the response handlers.
        postJasonRequest("https://api.device-service.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One Intent is shared by whichever row opens a sub-screen.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.AlarmTime_RelativeLayout:
                    DatePopupWindow(Hour,Minute);
                    break;
                case R.id.AlarmWeek_RelativeLayout:
                    intent.putExtra("WeekStr", selectAlarmWatchesModel.Weeks);
                    intent.setClass(context, WeekSelectActivity.class);
                    startActivityForResult(intent, REQUESTWEEK);
                    break;
                case R.id.AlarmType_RelativeLayout:
                    intent.putExtra("CmdName",getString(R.string.Command_9017_AlarmType));
                    intent.putExtra("TypeStr", selectAlarmWatchesModel.Type + "");
                    intent.putExtra("CmdCode", CmdCode);
                    intent.setClass(context, TypeSelectActivity.class);
                    startActivityForResult(intent, REQUESTTYPE);
                    break;
                case R.id.Delete_RelativeLayout:
                    // Delete takes effect and sends at once, without confirmation. In Edit mode
                    // selectAlarmWatchesModel is the list's own element, so remove finds it.
                    clickMark = "Delete";
                    alarmWatchesModelList.remove(selectAlarmWatchesModel);
                    setAlarmWatch();
                    break;
            }
        }
    };

    /**
     * 时间选择
     */
    public void DatePopupWindow(int Hour,int Minute){
        // Opens a 24-hour time picker seeded with the given hour and minute.
        final TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                String mHour;
                String mMinute;
                // Zero-pads both parts, so 7 and 5 become "07:05", the "HH:mm" form that setView
                // parses.
                if(hourOfDay<10){
                    mHour = "0" + hourOfDay;
                }else{
                    mHour = hourOfDay + "";
                }
                if(minute<10){
                    mMinute = "0" + minute;
                }else{
                    mMinute = minute + "";
                }
                // The method's parameters shadow the fields, so the new values are written through
                // the enclosing instance.
                Command_AlarmWatchEdit_Activity.this.Hour = hourOfDay;
                Command_AlarmWatchEdit_Activity.this.Minute = minute;
                AlarmTime_TextView.setText(mHour + ":" + mMinute);
                selectAlarmWatchesModel.Time = mHour + ":" + mMinute;
            }
        }, Hour, Minute, true);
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
                // Save needs a non-empty Weeks string and a non-zero Type. Edit replaces the entry
                // at SelectPosition, which is already the same object, and Add appends the new
                // alarm at the end.
                if(selectAlarmWatchesModel.Weeks.equals("") || selectAlarmWatchesModel.Type == 0){
                    showToast(getString(R.string.app_EnterEmpte));
                }else{
                    clickMark = "Save";
                    if(EditType.equals("Edit")){
                        alarmWatchesModelList.set(SelectPosition,selectAlarmWatchesModel);
                    }else{
                        alarmWatchesModelList.add(selectAlarmWatchesModel);
                    }
                    setAlarmWatch();
                }
            }
        });

    }

}
