/*
 * Screen that lets the user type a single value and send it to the device as the command
 * parameter. initViews reads the command code, name and preset value from the launching intent,
 * fills the request model with device and user identity from the global preferences, picks a tip
 * by code, and wires the clear and send buttons. getData then prefills the input. A send posts the
 * model as JSON under the key "SendCommand", and onRequestSuccess turns the returned state into
 * one toast.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

public class Command_SetNumber_Activity extends BaseActivity{
    private Context context;
    /*存储全局变量*/
    private SharedPreferences globalVariablesp;

    /**
     * Filled from the intent in initViews. getData copies it into the input, except for code
     * "0072", which uses the stored login name instead.
     */
    private String CmdValue = "";//指令传过来的值
    private String CmdName = "";//指令的名字
    private String CmdCode = "";//指令的 code
    /**
     * One request object serves the whole screen. The identity fields are filled once in
     * initViews, while CmdCode and Params are rewritten on every send, so nothing from an earlier
     * tap is left behind.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();

    private EditText Interval_EditText;
    private Button Setting_Button;
    private TextView Tips_TextView;
    private ImageView Interval_Clear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_set_number);
    }

    @Override
    protected void initViews() {
        context = this;
        // The keys read below supply the device id, user id, device model and token that go into
        // every request from this screen.
        globalVariablesp = context.getSharedPreferences("globalvariable", MODE_PRIVATE);

        // 获取传过来的值
        CmdValue = this.getIntent().getStringExtra("CmdValue");
        CmdName = this.getIntent().getStringExtra("CmdName");
        CmdCode = this.getIntent().getStringExtra("CmdCode");

        // Missing keys fall back to -1 for the ids and an empty string for model and token, and
        // those defaults go into the request as they are.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

        Interval_EditText = (EditText)findViewById(R.id.Interval_EditText);
        Tips_TextView = (TextView)findViewById(R.id.Tips_TextView);
        // 按指令 code 显示提示
        if (CmdCode.equals("9027")){
            Tips_TextView.setText(R.string.Command_9027_Tips);
        }else if (CmdCode.equals("0009")){
            Tips_TextView.setText(R.string.Command_0009_Tips);
        }else if (CmdCode.equals("0084")){
            Tips_TextView.setText(R.string.Command_0084_Tips);
        }else if (CmdCode.equals("0072")){
            Tips_TextView.setText(R.string.Command_0072_Tips);
        }

        Interval_Clear = (ImageView)findViewById(R.id.Interval_Clear);
        Interval_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Interval_EditText.setText("");
            }
        });

        Setting_Button = (Button)findViewById(R.id.Setting_Button);
        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check is on the raw text, but Params gets the trimmed text, so an
                // input of " 123 " is sent as "123".
                if (Interval_EditText.getText().toString().equals("")){
                    showToast(getString(R.string.app_EnterEmpte));
                }else {
                    sendCommandModel.CmdCode = CmdCode;
                    sendCommandModel.Params = Interval_EditText.getText().toString().trim();
                    showProgressDialog();
                    String postJson = JSON.toJSONString(sendCommandModel);
                    // The key "SendCommand" is what onRequestSuccess matches to handle this reply;
                    // replies under other keys get no toast here.
                    postJasonRequest("https://watchapi.example/api/Command/SendCommand", postJson, "SendCommand");
                }
            }
        });

        // Called last because getData writes into the input field, which must already be looked
        // up.
        getData();
    }

    /**
     * For code "0072" the input always takes the stored LoginName, or stays empty if none is
     * stored, and the passed value is ignored. Any other code shows the passed value trimmed. An
     * empty passed value leaves the field as the layout has it.
     */
    public void getData(){
        if (CmdCode.equals("0072")){// 0072 默认填入登录名
            Interval_EditText.setText(globalVariablesp.getString("LoginName", ""));
        }else {
            if (!CmdValue.equals("")){
                try {
                    Interval_EditText.setText(CmdValue.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*实现父类接口*/
    @Override
    public void onRequestSuccess(String response, String key) {
        // The base class handles the reply first; this override only adds the toast for each
        // state.
        super.onRequestSuccess(response, key);

        if (key.equals("SendCommand")){
            // Each reply state ends in exactly one toast. For example, state 1803 with code "9027"
            // shows the 1803 message, while the same state with code "0048" shows the "sent"
            // message.
            int State = JsonManage.returnState(response);
            if (State == Constant.State_0 || State == Constant.State_1803){
                // Code "0048" is reported as sent for states 0, 1803 and 1801 alike, instead of
                // getting the wording for each state.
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
        // Nothing is added beyond the base class, so this screen shows no toast of its own when
        // the request fails.
        super.onRequestFailure(error, key);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        // The title is the command name passed in the intent.
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
    }
}
