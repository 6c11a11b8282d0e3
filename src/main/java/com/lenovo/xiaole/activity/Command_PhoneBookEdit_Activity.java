/*
 * Edits one phonebook entry, or adds a new one, and sends the whole phonebook to the device as a
 * single command. The list and the selected position come from the launching intent. Save or
 * Delete first changes phoneBookModelList locally, then setAlarmWatch serialises the entire list
 * into the command's Params and posts it. If the server reports success, that JSON is returned to
 * the caller as the result. If the server rejects the command or the request fails, undoListChange
 * reverses the local add or delete, using EditType and clickMark to decide which.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.PhoneBookModel;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

import java.util.ArrayList;
import java.util.List;

public class Command_PhoneBookEdit_Activity extends BaseActivity {
    private Context context;
    private SharedPreferences globalVariablesp;

    private EditText Name_EditText, Number_EditText;
    private ImageView Name_Clear, Number_Clear;
    private RelativeLayout Delete_RelativeLayout;
    /**
     * EditType is "Edit" or "Add", as set by the list screen. clickMark holds "Save" or "Delete"
     * for the pending request, and undoListChange reads it.
     */
    private String EditType = "", CmdValue = "", CmdName = "", CmdCode = "", clickMark;
    /**
     * Defaults to -1 when the extra is absent. In Edit mode it indexes phoneBookModelList, and it
     * is also the slot a deleted entry is put back into.
     */
    private int SelectPosition;//选择的位置
    private List<PhoneBookModel> phoneBookModelList = new ArrayList<>();
    /**
     * In Edit mode this is replaced by the list element itself, so assigning Name and Number
     * changes that entry in place. In Add mode it stays this fresh instance and is appended on
     * Save.
     */
    private PhoneBookModel selectPhoneBookModel = new PhoneBookModel();
    /**
     * One request body is reused for every send. The identity fields are filled once in initViews,
     * while Params is rewritten by each setAlarmWatch call.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_phonebook_edit);
    }

    @Override
    protected void initViews() {
        context = this;
        clickMark = "";
        globalVariablesp = context.getSharedPreferences("globalvariable", MODE_PRIVATE);

        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        EditType = getIntent().getStringExtra("EditType");
        SelectPosition = getIntent().getIntExtra("SelectPosition", -1);
        phoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");

        // Only Edit mode looks up an existing entry. Add mode keeps the empty model, so the fields
        // start blank.
        if (EditType.equals("Edit")) {
            selectPhoneBookModel = phoneBookModelList.get(SelectPosition);
        }

        // Missing preference keys yield -1 for the ids and "" for the strings, and those values
        // are sent as they are.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
        sendCommandModel.CmdCode = CmdCode;

        Name_EditText = (EditText) findViewById(R.id.Name_EditText);
        Name_Clear = (ImageView) findViewById(R.id.Name_Clear);
        Number_EditText = (EditText) findViewById(R.id.Number_EditText);
        Number_Clear = (ImageView) findViewById(R.id.Number_Clear);
        Delete_RelativeLayout = (RelativeLayout) findViewById(R.id.Delete_RelativeLayout);

        // The delete control is made visible only when editing, so a Delete click can only occur
        // in Edit mode.
        if (EditType.equals("Edit")) {
            Delete_RelativeLayout.setVisibility(View.VISIBLE);
        }

        Name_Clear.setOnClickListener(onClickListener);
        Number_Clear.setOnClickListener(onClickListener);
        Delete_RelativeLayout.setOnClickListener(onClickListener);

        setView();
    }

    public void setView(){
        Name_EditText.setText(selectPhoneBookModel.Name);
        Number_EditText.setText(selectPhoneBookModel.Number);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.Name_Clear:
                    Name_EditText.setText("");
                    break;
                case R.id.Number_Clear:
                    Number_EditText.setText("");
                    break;
                case R.id.Delete_RelativeLayout:
                    clickMark = "Delete";
                    // remove(Object) drops the first element equal to the selected entry, which is
                    // the object fetched from SelectPosition. For example, [A,B,C] with position 1
                    // becomes [A,C] before the send.
                    phoneBookModelList.remove(selectPhoneBookModel);
                    setAlarmWatch();
                    break;
            }
        }
    };

    @Override
    public void onRequestSuccess(String result, String functionName) {
        super.onRequestSuccess(result, functionName);
        // The only request posted here is SendCommand, so the result is handled without checking
        // functionName.
        int state = JsonManage.returnState(result);

        // States 0 and 1803 both count as success: the screen returns the new list and closes.
        if (state == Constant.State_0.intValue() || state == Constant.State_1803.intValue()) {
            // Command 0048 always shows the "sent" message instead of the state-specific one.
            if (CmdCode.equals("0048")) {
                Toast.makeText(context, context.getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
            } else {
                if (state == Constant.State_0.intValue())
                    Toast.makeText(context, context.getString(R.string.Command_SendSuccess), Toast.LENGTH_LONG).show();
                else if (state == Constant.State_1803.intValue())
                    Toast.makeText(context, context.getString(R.string.app_State_1803), Toast.LENGTH_LONG).show();
            }

            Intent intent = new Intent();
            // Params is the JSON of the list as sent. The list screen rebuilds its rows from this
            // string.
            intent.putExtra("CmdValue", sendCommandModel.Params);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Undo the local list change when the command was rejected
            undoListChange();

            if (state == Constant.State_5.intValue()) {
                Toast.makeText(context, context.getString(R.string.app_State_5), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_6.intValue()) {
                Toast.makeText(context, context.getString(R.string.app_State_6), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1800.intValue()) {
                Toast.makeText(context, context.getString(R.string.app_State_1800), Toast.LENGTH_LONG).show();
            }else if (state == Constant.State_1801.intValue()) {
                // State 1801 is a failure (the list change is already undone), but for command
                // 0048 the user still sees the "sent" message.
                if (CmdCode.equals("0048")) {
                    Toast.makeText(context, context.getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.app_State_1801), Toast.LENGTH_LONG).show();
                }
            } else if (state == Constant.State_1802.intValue()) {
                Toast.makeText(context, context.getString(R.string.app_State_1802), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.Command_SendFailure), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestFailure(Exception e, String functionName) {
        super.onRequestFailure(e, functionName);
        undoListChange();
    }

    /**
     * Add is tested first, so an added entry is removed no matter what clickMark says. A Delete is
     * undone by reinserting at SelectPosition, which restores the order: [A,C] becomes [A,B,C] for
     * position 1.
     */
    private void undoListChange() {
        if(EditType.equals("Add")){
            phoneBookModelList.remove(selectPhoneBookModel);
        }else if(clickMark.equals("Delete")){
            phoneBookModelList.add(SelectPosition,selectPhoneBookModel);
        }
    }

    public void setAlarmWatch() {
        // The full list is sent each time, not just the changed entry, so Params always mirrors
        // the current local list. Gson builds Params, while fastjson serialises the outer request.
        sendCommandModel.Params = new Gson().toJson(phoneBookModelList);
        showProgressDialog();
        postJasonRequest("https://api.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");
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
                // Both fields must be non-empty. Text is not trimmed, so a field holding only
                // spaces passes this check.
                if (!Name_EditText.getText().toString().equals("")
                        && !Number_EditText.getText().toString().equals("")) {

                    clickMark = "Save";
                    if(EditType.equals("Edit")){
                        selectPhoneBookModel.Name = Name_EditText.getText().toString();
                        selectPhoneBookModel.Number = Number_EditText.getText().toString();
                        // selectPhoneBookModel is already the element at SelectPosition, so this
                        // set keeps the same object in place.
                        phoneBookModelList.set(SelectPosition,selectPhoneBookModel);
                    }else {
                        selectPhoneBookModel.Name = Name_EditText.getText().toString();
                        selectPhoneBookModel.Number = Number_EditText.getText().toString();

                        // New entries are appended at the end. On a failed send, undoListChange
                        // removes this same instance.
                        phoneBookModelList.add(selectPhoneBookModel);
                    }

                    setAlarmWatch();
                } else {
                    showToast(getString(R.string.app_EnterEmpte));
                }
            }
        });
    }
}
