/*
 * Lets the user edit up to three family contacts for the current device, each a name and a number,
 * and send them as a command. The contact list comes from the launching intent, and getData copies
 * its first three entries into the three row pairs of edit texts. Each clear icon empties one
 * field. The setting button checks the rows, writes them back into the same list objects,
 * serializes the list to JSON as the command parameters and posts it with the device, user, model
 * and token read from shared preferences. onRequestSuccess then maps the reply's state code to a
 * toast.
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
import com.lenovo.xiaole.model.PhoneBookModel;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

import java.util.ArrayList;
import java.util.List;

public class Command_FamilyNumber_Activity extends BaseActivity {

    private Context context;
    private SharedPreferences globalVariablesp;

    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";

    private EditText Family1Name_EditText;
    private ImageView Family1Name_Clear;
    private EditText Family1No_EditText;
    private ImageView Family1No_Clear;
    private EditText Family2Name_EditText;
    private ImageView Family2Name_Clear;
    private EditText Family2No_EditText;
    private ImageView Family2No_Clear;
    private EditText Family3Name_EditText;
    private ImageView Family3Name_Clear;
    private EditText Family3No_EditText;
    private ImageView Family3No_Clear;
    private Button Setting_Button;


    /**
     * Request body reused for every send: the identity fields are filled once in initViews, and
     * CmdCode and Params are set on each press of the setting button.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();

    /**
     * Replaced in initViews by the list from the intent's PhoneBookList extra, then edited in
     * place before each send.
     */
    List<PhoneBookModel> PhoneBookModelList = new ArrayList<PhoneBookModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_familynumber);
    }

    @Override
    protected void initViews() {
        context = Command_FamilyNumber_Activity.this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        PhoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");
        // Missing preference keys fall back to -1 for the two ids and to an empty string for model
        // and token, and those values are sent as they are.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

        Family1Name_EditText = (EditText) findViewById(R.id.Family1Name_EditText);
        Family1Name_Clear = (ImageView) findViewById(R.id.Family1Name_Clear);
        Family1No_EditText = (EditText) findViewById(R.id.Family1No_EditText);
        Family1No_Clear = (ImageView) findViewById(R.id.Family1No_Clear);
        Family2Name_EditText = (EditText) findViewById(R.id.Family2Name_EditText);
        Family2Name_Clear = (ImageView) findViewById(R.id.Family2Name_Clear);
        Family2No_EditText = (EditText) findViewById(R.id.Family2No_EditText);
        Family2No_Clear = (ImageView) findViewById(R.id.Family2No_Clear);
        Family3Name_EditText = (EditText) findViewById(R.id.Family3Name_EditText);
        Family3Name_Clear = (ImageView) findViewById(R.id.Family3Name_Clear);
        Family3No_EditText = (EditText) findViewById(R.id.Family3No_EditText);
        Family3No_Clear = (ImageView) findViewById(R.id.Family3No_Clear);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        Family1Name_Clear.setOnClickListener(onClickListener);
        Family1No_Clear.setOnClickListener(onClickListener);
        Family2Name_Clear.setOnClickListener(onClickListener);
        Family2No_Clear.setOnClickListener(onClickListener);
        Family3Name_Clear.setOnClickListener(onClickListener);
        Family3No_Clear.setOnClickListener(onClickListener);
        Setting_Button.setOnClickListener(onClickListener);

        // Must run after the lookups above, because it writes into the edit texts they assign.
        getData();
    }

    public void getData() {
        // List index i fills row i + 1. Entries past the third are ignored, and rows past the
        // list's size keep their layout text, so a two-entry list fills rows 1 and 2 and leaves
        // row 3 untouched.
        for (int i = 0; i < PhoneBookModelList.size(); i++) {
            if (i == 0) {
                Family1Name_EditText.setText(PhoneBookModelList.get(i).Name);
                Family1No_EditText.setText(PhoneBookModelList.get(i).Number);
            } else if (i == 1) {
                Family2Name_EditText.setText(PhoneBookModelList.get(i).Name);
                Family2No_EditText.setText(PhoneBookModelList.get(i).Number);
            } else if (i == 2) {
                Family3Name_EditText.setText(PhoneBookModelList.get(i).Name);
                Family3No_EditText.setText(PhoneBookModelList.get(i).Number);
            }
        }
    }

    /**
     * One listener shared by the six clear icons and the setting button, choosing its action by
     * the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.Family1Name_Clear:
                    Family1Name_EditText.setText("");
                    break;
                case R.id.Family1No_Clear:
                    Family1No_EditText.setText("");
                    break;
                case R.id.Family2Name_Clear:
                    Family2Name_EditText.setText("");
                    break;
                case R.id.Family2No_Clear:
                    Family2No_EditText.setText("");
                    break;
                case R.id.Family3Name_Clear:
                    Family3Name_EditText.setText("");
                    break;
                case R.id.Family3No_Clear:
                    Family3No_EditText.setText("");
                    break;
                case R.id.Setting_Button:
                    // each entry needs both a name and a number, or neither
                    if ((Family1Name_EditText.getText().toString().trim().equals("") && !Family1No_EditText.getText().toString().trim().equals(""))
                            || (!Family1Name_EditText.getText().toString().trim().equals("") && Family1No_EditText.getText().toString().trim().equals(""))
                            || (!Family2Name_EditText.getText().toString().trim().equals("") && Family2No_EditText.getText().toString().trim().equals(""))
                            || (Family2Name_EditText.getText().toString().trim().equals("") && !Family2No_EditText.getText().toString().trim().equals(""))
                            || (Family3Name_EditText.getText().toString().trim().equals("") && !Family3No_EditText.getText().toString().trim().equals(""))
                            || (!Family3Name_EditText.getText().toString().trim().equals("") && Family3No_EditText.getText().toString().trim().equals(""))) {
                        // Example: a row with name "A" and a number of only spaces trims to one
                        // filled field and one empty field, so this toast shows and nothing is
                        // sent. A row with both fields blank passes the check.
                        showToast(getString(R.string.app_EnterEmpte));
                        return;
                    }
                    sendCommandModel.CmdCode = CmdCode;

                    // Only entries that already exist in the list receive row values, so a
                    // two-entry list sends two contacts even when row 3 is filled. A row cleared
                    // on both fields overwrites its entry with empty strings.
                    for (int i = 0; i < PhoneBookModelList.size(); i++) {
                        if (i == 0) {
                            PhoneBookModelList.get(0).Name = Family1Name_EditText.getText().toString().trim();
                            PhoneBookModelList.get(0).Number = Family1No_EditText.getText().toString().trim();
                        } else if (i == 1) {
                            PhoneBookModelList.get(1).Name = Family2Name_EditText.getText().toString().trim();
                            PhoneBookModelList.get(1).Number = Family2No_EditText.getText().toString().trim();
                        } else if (i == 2) {
                            PhoneBookModelList.get(2).Name = Family3Name_EditText.getText().toString().trim();
                            PhoneBookModelList.get(2).Number = Family3No_EditText.getText().toString().trim();
                        }
                    }

                    // Params carries the whole list as a JSON array string, which fastjson then
                    // embeds as a string field of the request body.
                    sendCommandModel.Params = new Gson().toJson(PhoneBookModelList);
                    showProgressDialog();
                    // The "SendCommand" tag is the apiName that onRequestSuccess checks to handle
                    // this reply.
                    postJasonRequest("https://api.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestSuccess(String result, String apiName) {

        super.onRequestSuccess(result, apiName);
        if (apiName.equals("SendCommand")) {
            int state = JsonManage.returnState(result);
            // States 0 and 1803 both count as delivered. For command code 0048, these two states
            // and state 1801 all show the same Command_Sended message instead of their own.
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
                // Any state not matched above, including unknown codes, shows the generic
                // send-failure toast.
                showToast(getString(R.string.Command_SendFailure));
            }
        }
    }

    @Override
    public void onRequestFailure(Exception exception, String apiName) {

        // Failures get only the base class handling; this screen adds no message of its own.
        super.onRequestFailure(exception, apiName);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        // The title is the command name passed in the intent.
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
    }
}
