/*
 * Lets the user pick a reward count from 1 to 99 and send it to the current device as a command.
 * initViews reads the current value, name and code from the intent and the device, user, model and
 * token from shared preferences. getData then builds the number picker with its starting position
 * taken from the current value. Picking updates the shown text and CmdValue together, and the
 * setting button posts CmdValue as the command parameters. The reply's state code is mapped to a
 * toast.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

import java.util.ArrayList;

public class Command_Fllower_Activity extends BaseActivity {

    private Context context;
    private SharedPreferences globalVariablesp;

    /**
     * Current count as decimal text. It is replaced by the intent extra in initViews and
     * afterwards by each picker selection.
     */
    private String CmdValue = "1";
    private String CmdName = "";
    private String CmdCode = "";

    private RelativeLayout Reward_RelativeLayout;
    private TextView Reward_TextView;
    private OptionsPickerView itemOptionsPickerView;
    private ArrayList<String> fflowerItems = new ArrayList<>();

    /**
     * Zero-based picker position, so the count it stands for is Index + 1.
     */
    private int Index = 0;

    private Button Setting_Button;

    private SendCommandModel sendCommandModel = new SendCommandModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_reward_safflower);
    }

    @Override
    protected void initViews() {
        context = Command_Fllower_Activity.this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

        Reward_RelativeLayout = (RelativeLayout) findViewById(R.id.Reward_RelativeLayout);
        Reward_TextView = (TextView) findViewById(R.id.Reward_TextView);
        Reward_TextView.setText(CmdValue);
        Reward_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker at the last chosen position. getData builds
                // itemOptionsPickerView at the end of initViews, so the picker exists before any
                // tap can reach this.
                itemOptionsPickerView.setSelectOptions(Index);
                itemOptionsPickerView.show();
            }
        });

        Setting_Button = (Button) findViewById(R.id.Setting_Button);
        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommandModel.CmdCode = CmdCode;
                // The count is sent as plain text rather than JSON, for example "12".
                sendCommandModel.Params = CmdValue;
                showProgressDialog();
                postJasonRequest("https://api.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");
            }
        });
        getData();
    }

    public void getData() {
        // Converts the one-based count to the picker's zero-based index, so "5" gives Index 4. An
        // empty value leaves Index at 0, which is count 1.
        if (!CmdValue.equals(""))
            Index = Integer.valueOf(CmdValue) - 1;
        // The options are the strings "1" through "99", so option k holds the value k + 1.
        for (int i = 1; i < 100; i++) {
            fflowerItems.add(String.valueOf(i));
        }

        itemOptionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is zero-based: choosing the tenth item (options1 = 9) shows "10" and
                // stores it in CmdValue.
                Index = options1;
                Reward_TextView.setText("" + (options1 + 1));
                CmdValue = "" + (options1 + 1);
            }
        }).setCancelText(getResources().getString(R.string.app_Cancel))
                .setSubmitText(getResources().getString(R.string.app_Confirm)).build();
        itemOptionsPickerView.setPicker(fflowerItems);
    }

    @Override
    public void onRequestSuccess(String result, String apiName) {

        super.onRequestSuccess(result, apiName);
        if (apiName.equals("SendCommand")) {
            int state = JsonManage.returnState(result);
            // States 0 and 1803 both count as delivered. For command code 0048, these two states
            // and state 1801 all show Command_Sended instead of their own message.
            if (state == Constant.State_0 || state == Constant.State_1803) {
                if (CmdCode.equals("0048")) {
                    showToast(getString(R.string.Command_Sended));
                } else {
                    if (state == Constant.State_0) {
                        showToast(getString(R.string.Command_SendSuccess));
                    } else if (state == Constant.State_1803) {
                        showToast(getString(R.string.app_State_1803));
                    }
                }
            } else if (state == Constant.State_5) {
                showToast(getString(R.string.app_State_5));
            } else if (state == Constant.State_6) {
                showToast(getString(R.string.app_State_6));
            } else if (state == Constant.State_1800) {
                showToast(getString(R.string.app_State_1800));
            } else if (state == Constant.State_1801) {
                if (CmdCode.equals("0048")) {
                    showToast(getString(R.string.Command_Sended));
                } else {
                    showToast(getString(R.string.app_State_1801));
                }
            } else if (state == Constant.State_1802) {
                showToast(getString(R.string.app_State_1802));
            } else {
                // Any state not matched above shows the generic send-failure toast.
                showToast(getString(R.string.Command_SendFailure));
            }
        }
    }

    @Override
    public void onRequestFailure(Exception exception, String apiName) {

        super.onRequestFailure(exception, apiName);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
    }
}
