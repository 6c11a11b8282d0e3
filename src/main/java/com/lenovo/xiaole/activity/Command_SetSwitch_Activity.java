/*
 * Screen that sends an on/off command to the device, with parameter "1" for on and "0" for off.
 * initViews reads the command code, name and current value from the intent, fills the request
 * model from the global preferences, sets the switch label and tip by code, and wires the switch
 * and the send button. getData then sets the switch from the passed value. The send button posts
 * the model as JSON under the key "SendCommand", and onRequestSuccess turns the returned state
 * into one toast.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

public class Command_SetSwitch_Activity extends BaseActivity{
    private Context context;
    /*存储全局变量*/
    private SharedPreferences globalVariablesp;

    /**
     * Starts as the value passed in the intent. After that, the change listener keeps it as "1" or
     * "0" to match the switch.
     */
    private String CmdValue = "";//指令传过来的值
    private String CmdName = "";//指令的名字
    private String CmdCode = "";//指令的 code
    /**
     * One request object serves the whole screen. The identity fields are set once, while CmdCode
     * and Params are rewritten on each tap.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();

    private Switch Switch_Switch;
    private Button Setting_Button;
    private TextView Switch_TextView;
    private TextView Tips_TextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_set_switch);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", MODE_PRIVATE);

        // 获取传过来的值
        CmdValue = this.getIntent().getStringExtra("CmdValue");
        CmdName = this.getIntent().getStringExtra("CmdName");
        CmdCode = this.getIntent().getStringExtra("CmdCode");

        // Missing preference keys give -1 for the ids and an empty string for model and token, and
        // these defaults are sent as they are.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

        Tips_TextView = (TextView)findViewById(R.id.Tips_TextView);
        Switch_TextView = (TextView)findViewById(R.id.Switch_TextView);
        // 按指令 code 显示开关名称和提示
        if (CmdCode.equals("0052")){
            Switch_TextView.setText(R.string.Command_0052);
            Tips_TextView.setText(R.string.Command_0052_Tips);
        }else if (CmdCode.equals("0056")){
            Switch_TextView.setText(R.string.Command_0056);
            Tips_TextView.setText(R.string.Command_0056_Tips);
        }else if (CmdCode.equals("0079")){
            Switch_TextView.setText(R.string.Command_0079);
            Tips_TextView.setText(R.string.Command_0079_Tips);
        }

        Switch_Switch = (Switch)findViewById(R.id.Switch_Switch);
        Switch_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Keeps CmdValue in step with the switch. The send button reads isChecked
                // directly, so the request does not depend on this field.
                if (isChecked){
                    CmdValue = "1";
                }else {
                    CmdValue = "0";
                }
            }
        });

        Setting_Button = (Button)findViewById(R.id.Setting_Button);
        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommandModel.CmdCode = CmdCode;
                // Derived from the switch at tap time: checked gives "1" and unchecked gives "0".
                sendCommandModel.Params = Switch_Switch.isChecked() ? "1" : "0";
                showProgressDialog();
                String postJson = JSON.toJSONString(sendCommandModel);
                postJasonRequest("https://watchapi.example/api/Command/SendCommand", postJson, "SendCommand");
            }
        });

        // Runs after the listener is attached. If the passed value flips the switch, the listener
        // fires and writes the same "1" or "0" back into CmdValue.
        getData();
    }

    /**
     * Only "1" turns the switch on. Any other non-empty value, such as "0" or "2", turns it off.
     * An empty value leaves the layout default.
     */
    public void getData(){
        if (!CmdValue.equals("")){
            try {
                if (CmdValue.equals("1")){
                    Switch_Switch.setChecked(true);
                }else {
                    Switch_Switch.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*实现父类接口*/
    @Override
    public void onRequestSuccess(String response, String key) {
        super.onRequestSuccess(response, key);

        if (key.equals("SendCommand")){
            // Each state maps to exactly one toast. For example, state 0 with code "0052" shows
            // the success text, and state 1803 shows the 1803 message.
            int State = JsonManage.returnState(response);
            if (State == Constant.State_0 || State == Constant.State_1803){
                // Code "0048" gets the "sent" message for states 0, 1803 and 1801 instead of the
                // wording for each state.
                if (CmdCode.equals("0048")){
                    showToast(getString(R.string.Command_Sended));
                } else{
                    if (State == Constant.State_0){
                        showToast(getString(R.string.Command_SendSuccess));
                    } else {
                        showToast(getString(R.string.app_State_1803));
                    }
                }
            } else {
                if (State == Constant.State_5){
                    showToast(getString(R.string.app_State_5));
                } else if (State == Constant.State_6){
                    showToast(getString(R.string.app_State_6));
                } else if (State == Constant.State_1800){
                    showToast(getString(R.string.app_State_1800));
                } else if (State == Constant.State_1801){
                    if (CmdCode.equals("0048")){
                        showToast(getString(R.string.Command_Sended));
                    }else{
                        showToast(getString(R.string.app_State_1801));
                    }
                } else if (State == Constant.State_1802){
                    showToast(getString(R.string.app_State_1802));
                } else{
                    showToast(getString(R.string.Command_SendFailure));
                }
            }
        }
    }

    @Override
    public void onRequestFailure(Exception error, String key) {
        // No handling is added beyond the base class, so a failed request shows no toast from this
        // screen.
        super.onRequestFailure(error, key);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        // The title comes from the command name in the intent.
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
    }
}
