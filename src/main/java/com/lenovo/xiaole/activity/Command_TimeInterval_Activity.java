/*
 * Lets the user enter a positive whole-number interval for one device command and sends it to the
 * SendCommand service. The command code, name and current value arrive as intent extras. Device,
 * user, model type and token come from the "globalvariable" preferences, where DeviceListActivity
 * stores the chosen device. The setting button checks the text, fills the shared SendCommandModel
 * and posts it as JSON. onRequestSuccess then turns the returned state into a toast, and command
 * "0048" is reported as sent on more states than other commands.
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
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

public class Command_TimeInterval_Activity  extends BaseActivity{
    private Context context;
    private SharedPreferences globalVariablesp;
    private EditText Interval_EditText;
    private ImageView Interval_Clear;
    private Button Setting_Button;
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";

    /**
     * One request model is reused for every send: its identity fields are set once in initViews,
     * and only CmdCode and Params change on each click.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_time_interval);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", context.MODE_PRIVATE);
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");

        // Missing preferences fall back to -1 for the ids and to empty strings for model type and
        // token, and nothing below checks them before sending.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

        Interval_EditText = (EditText) findViewById(R.id.Interval_EditText);

        Interval_Clear = (ImageView) findViewById(R.id.Interval_Clear);
        Interval_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Interval_EditText.setText("");
            }
        });
        
        Setting_Button = (Button)findViewById(R.id.Setting_Button);
        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the raw text, so a field holding only spaces passes
                // here and is then rejected by the parse below.
                if(Interval_EditText.getText().toString().equals(""))
                {
                    showToast(getString(R.string.Command_0003_EmptyTips));
                }
                else
                {
                    Integer Interval;
                    try
                    {
                        // The untrimmed text is parsed. "30" gives 30, while " 30", "abc" or a
                        // value beyond int range such as 9999999999 throws and shows the format
                        // tip.
                        Interval = Integer.valueOf(Interval_EditText.getText().toString());
                    }
                    catch (NumberFormatException ex)
                    {
                        showToast(getString(R.string.Command_0003_Tips));
                        // The return is needed because Interval has no value on this path.
                        return;
                    }
                    // Zero and negatives, e.g. "0" or "-5", parse fine but are refused with the
                    // same tip.
                    if(Interval<=0)
                    {
                        showToast(getString(R.string.Command_0003_Tips));
                    }
                    else
                    {
                        sendCommandModel.CmdCode = CmdCode;
                        // Params carries the typed text, trimmed, rather than the parsed number,
                        // so "007" passes the check as 7 but is sent as "007".
                        sendCommandModel.Params = Interval_EditText.getText().toString().trim();

                        showProgressDialog();
                        postJasonRequest("https://service.example/api/Command/SendCommand",
                                JSON.toJSONString(sendCommandModel), "SendCommand");
                    }
                }

            }
        });

        getData();
    }


    /**
     * Prefills the field with the command's current value when the caller passed one; an empty
     * value leaves the field blank.
     */
    public void getData()
    {
        if(CmdValue.equals(""))
        {

        }
        else
        {
            try
            {
                Interval_EditText.setText(CmdValue.trim());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        // The title bar shows the command name passed in the intent.
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
    }

    @Override
    public void onRequestSuccess(String response, String MethodName) {
        super.onRequestSuccess(response, MethodName);
        // Only the SendCommand reply is handled here; other method names get just the base
        // handling.
        if (MethodName.equals("SendCommand"))
        {
             int State = JsonManage.returnState(response);
            // States 0 and 1803 both count as delivered. For command 0048 they show the generic
            // sent message; otherwise 0 shows success and 1803 its own message.
            if (State == Constant.State_0 || State == Constant.State_1803)
            {
                if (CmdCode.equals("0048"))
                {
                    showToast(getString(R.string.Command_Sended));
                }
                else
                {
                    if (State ==Constant.State_0)
                    {
                        showToast(getString(R.string.Command_SendSuccess));
                    }
                    else if (State == Constant.State_1803)
                    {
                        showToast(getString(R.string.app_State_1803));
                    }
                }
            }
            else if(State == Constant.State_5)
            {
                showToast(getString(R.string.app_State_5));
            }
            else if(State == Constant.State_6)
            {
                showToast(getString(R.string.app_State_6));
            }
            else if(State == Constant.State_1800)
            {
                showToast(getString(R.string.app_State_1800));
            }
            else if(State == Constant.State_1801)
            {
                // State 1801 is also reported as sent for command 0048, while other commands get
                // the 1801 message.
                if (CmdCode.equals("0048"))
                {
                    showToast(getString(R.string.Command_Sended));
                }
                else
                {
                    showToast(getString(R.string.app_State_1801));
                }
            }
            else if(State == Constant.State_1802)
            {
                showToast(getString(R.string.app_State_1802));
            }
            else
            {
                // Any state not matched above, e.g. an unknown code, shows the generic send
                // failure.
                showToast(getString(R.string.Command_SendFailure));
            }

        }
    }

    @Override
    public void onRequestFailure(Exception e, String MethodName) {
        // A failed request adds nothing here beyond the base handling.
        super.onRequestFailure(e, MethodName);

    }
}
