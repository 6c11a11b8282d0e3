/*
 * Shows up to three SOS numbers from the intent's SOSModelList and sends edits back to the device
 * as one command. getData copies entries 0 to 2 into the three fields. The Setting button writes
 * the trimmed field text back into those same entries, serialises the whole list as Params and
 * posts it to SendCommand. The server's state is reported only as a toast: the screen stays open,
 * returns no result and does not restore the old numbers after a failure.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.SOSModel;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

import java.util.ArrayList;
import java.util.List;

public class Command_SOSNumber_Activity extends BaseActivity {
    private Context context;
    private SharedPreferences globalVariablesp;

    private EditText NO1_EditText, NO2_EditText, NO3_EditText;
    private ImageView NO1_Clear, NO2_Clear, NO3_Clear;
    private Button Setting_Button;
    private String CmdValue = "", CmdName = "", CmdCode = "";
    /**
     * This field has package-private access. Entries are edited in place, so it keeps the new
     * numbers after a send whether or not that send succeeds.
     */
    List<SOSModel> SOSModelList = new ArrayList<>();
    private SendCommandModel sendCommandModel = new SendCommandModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_sos_number);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", MODE_PRIVATE);

        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        SOSModelList = (List<SOSModel>) getIntent().getSerializableExtra("SOSModelList");

        // The identity fields are set once from preferences, defaulting to -1 or "", while CmdCode
        // is assigned at send time.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

        NO1_EditText = (EditText) findViewById(R.id.NO1_EditText);
        NO2_EditText = (EditText) findViewById(R.id.NO2_EditText);
        NO3_EditText = (EditText) findViewById(R.id.NO3_EditText);
        NO1_Clear = (ImageView) findViewById(R.id.NO1_Clear);
        NO2_Clear = (ImageView) findViewById(R.id.NO2_Clear);
        NO3_Clear = (ImageView) findViewById(R.id.NO3_Clear);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        NO1_Clear.setOnClickListener(onClickListener);
        NO2_Clear.setOnClickListener(onClickListener);
        NO3_Clear.setOnClickListener(onClickListener);
        Setting_Button.setOnClickListener(onClickListener);
        getData();
    }

    public void getData() {
        // Only the first three entries have a field. Extra entries are not displayed, and when the
        // list is shorter the remaining fields keep their layout text.
        for (int i = 0; i < SOSModelList.size(); i++) {
            if (i == 0) {
                NO1_EditText.setText(SOSModelList.get(i).Number);
            } else if (i == 1) {
                NO2_EditText.setText(SOSModelList.get(i).Number);
            } else if (i == 2) {
                NO3_EditText.setText(SOSModelList.get(i).Number);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.NO1_Clear:
                    NO1_EditText.setText("");
                    break;
                case R.id.NO2_Clear:
                    NO2_EditText.setText("");
                    break;
                case R.id.NO3_Clear:
                    NO3_EditText.setText("");
                    break;
                case R.id.Setting_Button:
                    sendCommandModel.CmdCode = CmdCode;
                    // The list size, not the number of fields, bounds the update. With two
                    // entries, NO1 and NO2 are written back and NO3's text is ignored, and no new
                    // entries are ever created.
                    for (int i = 0; i < SOSModelList.size(); i++) {
                        if (i == 0) {
                            SOSModelList.get(0).Number = NO1_EditText.getText().toString().trim();
                        } else if (i == 1) {
                            SOSModelList.get(1).Number = NO2_EditText.getText().toString().trim();
                        } else if (i == 2) {
                            SOSModelList.get(2).Number = NO3_EditText.getText().toString().trim();
                        }
                    }

                    // Every entry in the list is serialised, including any beyond the third, which
                    // go out unchanged.
                    sendCommandModel.Params = new Gson().toJson(SOSModelList);
                    showProgressDialog();
                    postJasonRequest("https://api.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");
                    break;
            }
        }
    };

    @Override
    public void onRequestSuccess(String result, String functionName) {
        super.onRequestSuccess(result, functionName);

        // Results are handled only when they come from the SendCommand request.
        if (functionName.equals("SendCommand")) {
            int state = JsonManage.returnState(result);
            // States 0 and 1803 are treated as success. For command 0048 both show the "sent"
            // message.
            if (state == Constant.State_0.intValue() || state == Constant.State_1803.intValue()) {
                if (CmdCode.equals("0048")) {
                    showToast(getString(R.string.Command_Sended));
                } else {
                    if (state == Constant.State_0.intValue())
                        showToast(getString(R.string.Command_SendSuccess));
                    else if (state == Constant.State_1803.intValue())
                        showToast(getString(R.string.app_State_1803));
                }
            } else {
                // Each known failure state maps to its own message, and any other state shows the
                // generic failure text.
                if (state == Constant.State_5.intValue()) {
                    showToast(getString(R.string.app_State_5));
                } else if (state == Constant.State_6.intValue()) {
                    showToast(getString(R.string.app_State_6));
                } else if (state == Constant.State_1800.intValue()) {
                    showToast(getString(R.string.app_State_1800));
                }else if (state == Constant.State_1801.intValue()) {
                    // State 1801 with command 0048 still shows the "sent" message, as in the
                    // success branch.
                    if (CmdCode.equals("0048")) {
                        showToast(getString(R.string.Command_Sended));
                    } else {
                        showToast(getString(R.string.app_State_1801));
                    }
                } else if (state == Constant.State_1802.intValue()) {
                    showToast(getString(R.string.app_State_1802));
                } else {
                    showToast(getString(R.string.Command_SendFailure));
                }
            }
        }
    }

    @Override
    public void onRequestFailure(Exception e, String functionName) {
        // No handling is added beyond the base class. The numbers already written into
        // SOSModelList remain, so tapping Setting again resends them.
        super.onRequestFailure(e, functionName);
    }

    @Override
    protected void initTitleMenu() {
        // The title bar has no right-side action, since sending is done only through
        // Setting_Button.
        setTitleBarState(0);
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
    }
}
