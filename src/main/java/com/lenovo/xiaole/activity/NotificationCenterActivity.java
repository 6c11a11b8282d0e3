/*
 * Shows and edits the signed-in user's push settings: a news switch, a sound switch, a no-disturb
 * switch, and start and end times for that window. A fetch is sent through the swipe-refresh
 * listener, and initViews starts one at its end. On success, onRequestSuccess replaces
 * savePushSettingModel with the server's copy, and setView copies it into the views. Each later
 * switch toggle or confirmed time pick writes one field into that same model and posts the whole
 * model through SavePushSetting. While setView sets switches from code, IsCheck is held false so
 * their listeners don't post.
 */
package com.lenovo.xiaole.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.GetPushSettingModel;
import com.lenovo.xiaole.model.SavePushSettingModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

public class NotificationCenterActivity extends BaseActivity {
    private Context context;
    private SharedPreferences globalVariablesp;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private Switch NewsCheckSwitchButton;
    private Switch SoundCheckSwitchButton;
    private Switch NoDisturbCheckSwitchButton;
    private RelativeLayout StarTime_RelativeLayout;
    private RelativeLayout EndTime_RelativeLayout;
    private TextView StarTime_TextView;
    private TextView EndTime_TextView;

    /**
     * The default window is 22:00 to 08:00. These values seed the time picker and are kept in step
     * with the two time text views.
     */
    private int startHour = 22;
    private int startMinute = 0;
    private int endHour = 8;
    private int endMinute = 0;

    // Cleared while switches are set from code so their listeners don't save
    private Boolean IsCheck = true;

    /**
     * savePushSettingModel holds the full state that is sent on every save. A successful fetch
     * replaces it outright, and the listeners then write into whichever instance is current.
     */
    private GetPushSettingModel getPushSettingModel = new GetPushSettingModel();
    private SavePushSettingModel savePushSettingModel = new SavePushSettingModel();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both time rows share this listener. The view id picks which stored hour and minute
            // seed the dialog and which fields the picked time goes to.
            switch (v.getId()) {
                case R.id.StarTime_RelativeLayout:
                    DatePopupWindow("Start", startHour, startMinute);
                    break;
                case R.id.EndTime_RelativeLayout:
                    DatePopupWindow("End", endHour, endMinute);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
    }

    @Override
    protected void initTitleMenu() {
        this.setTitleBarState(0);
        this.setCenterText(this.getString(R.string.NotificationCenter_Title));
        this.setLeftImage(R.mipmap.title_back);
    }

    @Override
    protected void initViews() {
        this.context = this;
        globalVariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) this.findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // The credentials are read again on each refresh. A missing key sends -1 or an
                // empty token rather than failing here.
                getPushSettingModel.Id = globalVariablesp.getInt("UserID", -1);
                getPushSettingModel.LoginType = globalVariablesp.getInt("LoginType", -1);
                getPushSettingModel.Token = globalVariablesp.getString("Access_Token", "");

                // The request name is the key that onRequestSuccess and onRequestFailure receive,
                // so it must match the string tested there.
                postJasonRequest("https://pushapi.example/api/Push/GetPushSetting", JSON.toJSONString(getPushSettingModel), "GetPushSetting");
            }
        });

        NewsCheckSwitchButton = (Switch) this.findViewById(R.id.NewsCheckSwitchButton);
        NewsCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A false IsCheck means setView is applying server state, so nothing is saved.
                if (IsCheck) {
                    if (isChecked) {
                        savePushSettingModel.IsPush = true;
                    } else {
                        savePushSettingModel.IsPush = false;
                    }
                    SavePushSetting();
                }
            }
        });

        SoundCheckSwitchButton = (Switch) this.findViewById(R.id.SoundCheckSwitchButton);
        SoundCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (IsCheck) {
                    if (isChecked) {
                        savePushSettingModel.Sound = true;
                    } else {
                        savePushSettingModel.Sound = false;
                    }
                    SavePushSetting();
                }
            }
        });

        NoDisturbCheckSwitchButton = (Switch) this.findViewById(R.id.NoDisturbCheckSwitchButton);
        NoDisturbCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (IsCheck) {
                    if (isChecked) {
                        savePushSettingModel.AllDayPush = true;
                        // Turning the switch on copies the times currently shown into the model.
                        // The save then carries a window even if no picker was opened.
                        savePushSettingModel.StartTime = StarTime_TextView.getText().toString().trim();
                        savePushSettingModel.EndTime = EndTime_TextView.getText().toString().trim();

                        StarTime_RelativeLayout.setVisibility(View.VISIBLE);
                        EndTime_RelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Turning it off changes only the flag. StartTime and EndTime stay in the
                        // model as they were.
                        savePushSettingModel.AllDayPush = false;
                        StarTime_RelativeLayout.setVisibility(View.GONE);
                        EndTime_RelativeLayout.setVisibility(View.GONE);
                    }
                    SavePushSetting();
                }
            }
        });

        // The switch listeners above read these views only when they fire, which happens after
        // this method has assigned them.
        StarTime_RelativeLayout = (RelativeLayout) this.findViewById(R.id.StarTime_RelativeLayout);
        StarTime_RelativeLayout.setOnClickListener(onClickListener);

        EndTime_RelativeLayout = (RelativeLayout) this.findViewById(R.id.EndTime_RelativeLayout);
        EndTime_RelativeLayout.setOnClickListener(onClickListener);

        StarTime_TextView = (TextView) this.findViewById(R.id.StarTime_TextView);
        EndTime_TextView = (TextView) this.findViewById(R.id.EndTime_TextView);

        // This starts the refresh that fetches the stored settings when the screen opens.
        mySwipeRefreshLayout.autuRefresh();
    }

    /**
     * A mark of "Start" updates the start fields, and any other value updates the end fields. The
     * final true opens the dialog in 24-hour mode at the given hour and minute.
     */
    public void DatePopupWindow(final String mark, int hour, int minute) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String strHour = "";
                // Hours and minutes are zero-padded, so 8 and 5 become "08:05". setView relies on
                // this fixed "HH:mm" shape when it parses the times back.
                if (hourOfDay < 10) {
                    strHour = "0" + String.valueOf(hourOfDay);
                } else {
                    strHour = String.valueOf(hourOfDay);
                }
                String strMinute = "";
                if (minute < 10) {
                    strMinute = "0" + String.valueOf(minute);
                } else {
                    strMinute = String.valueOf(minute);
                }
                if (mark.equals("Start")) {
                    startHour = hourOfDay;
                    startMinute = minute;
                    StarTime_TextView.setText(strHour + ":" + strMinute);
                    savePushSettingModel.StartTime = strHour + ":" + strMinute;
                } else {
                    endHour = hourOfDay;
                    endMinute = minute;
                    EndTime_TextView.setText(strHour + ":" + strMinute);
                    savePushSettingModel.EndTime = strHour + ":" + strMinute;
                }
                // Each confirmed pick is saved at once, even when the chosen time is unchanged.
                SavePushSetting();
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    public void SavePushSetting() {
        // Only Id and Token are refreshed here. LoginType and the other fields go out as the
        // current model holds them.
        savePushSettingModel.Id = globalVariablesp.getInt("UserID", -1);
        savePushSettingModel.Token = globalVariablesp.getString("Access_Token", "");

        postJasonRequest("https://pushapi.example/api/Push/SavePushSetting", JSON.toJSONString(savePushSettingModel), "SavePushSetting");
    }

    @Override
    public void onRequestSuccess(String json, String requestName) {
        super.onRequestSuccess(json, requestName);
        if (requestName.equals("GetPushSetting")) {
            int state = JsonManage.returnState(json);
            if (state == Constant.State_0.intValue()) {
                // The server's Item becomes the model, so later saves send the server's values
                // together with any local edits.
                savePushSettingModel = JsonManage.getJsonManage().returnSavePushSettingModel(json).Item;
                setView();
            } else {
                this.showToast(this.getString(R.string.app_LoadingFailure));
            }
            // The refresh indicator stops whether the returned state was success or not.
            mySwipeRefreshLayout.stopRefresh();
        } else if (requestName.equals("SavePushSetting")) {
            // A save result is reported only by a toast. The switches and times are not rolled
            // back when the state is non-zero.
            if (JsonManage.returnState(json) == Constant.State_0.intValue()) {
                this.showToast(this.getString(R.string.app_Success));
            } else {
                this.showToast(this.getString(R.string.app_Failure));
            }
        }
    }

    @Override
    public void onRequestFailure(Exception exception, String requestName) {
        super.onRequestFailure(exception, requestName);
        // This stops the refresh indicator for every failed request, including a failed save.
        mySwipeRefreshLayout.stopRefresh();
    }

    public void setView() {
        // Each setChecked runs with IsCheck false. The change made from code then doesn't trigger
        // a save, which would post the same settings straight back.
        if (savePushSettingModel.IsPush) {
            IsCheck = false;
            NewsCheckSwitchButton.setChecked(true);
            IsCheck = true;
        } else {
            IsCheck = false;
            NewsCheckSwitchButton.setChecked(false);
            IsCheck = true;
        }

        if (savePushSettingModel.Sound) {
            IsCheck = false;
            SoundCheckSwitchButton.setChecked(true);
            IsCheck = true;
        } else {
            IsCheck = false;
            SoundCheckSwitchButton.setChecked(false);
            IsCheck = true;
        }

        if (savePushSettingModel.AllDayPush) {
            StarTime_TextView.setText(savePushSettingModel.StartTime);
            EndTime_TextView.setText(savePushSettingModel.EndTime);

            try {
                // This reads fixed positions of "HH:mm", so "07:30" gives 7 and 30. If the string
                // is too short or not numeric, the exception is swallowed. The earlier hour and
                // minute are then kept while the text view shows the server's string.
                startHour = Integer.valueOf(savePushSettingModel.StartTime.subSequence(0, 2).toString());
                startMinute = Integer.valueOf(savePushSettingModel.StartTime.subSequence(3, 5).toString());
            } catch (Exception e) {
            }

            try {
                // The end time uses the same fixed-position parse. On failure it keeps the
                // previous endHour and endMinute.
                endHour = Integer.valueOf(savePushSettingModel.EndTime.subSequence(0, 2).toString());
                endMinute = Integer.valueOf(savePushSettingModel.EndTime.subSequence(3, 5).toString());
            } catch (Exception e) {
            }

            // Visibility is set here directly because the suppressed listener won't set it for
            // this change from code.
            StarTime_RelativeLayout.setVisibility(View.VISIBLE);
            EndTime_RelativeLayout.setVisibility(View.VISIBLE);

            IsCheck = false;
            NoDisturbCheckSwitchButton.setChecked(true);
            IsCheck = true;
        } else {
            IsCheck = false;
            NoDisturbCheckSwitchButton.setChecked(false);
            IsCheck = true;

            StarTime_RelativeLayout.setVisibility(View.GONE);
            EndTime_RelativeLayout.setVisibility(View.GONE);

            // When the window is off, the times reset to the defaults. A later enable then copies
            // "22:00" and "08:00" from the text views into the model.
            startHour = 22;
            startMinute = 0;
            endHour = 8;
            endMinute = 0;

            StarTime_TextView.setText("22:00");
            EndTime_TextView.setText("08:00");
        }
    }
}
