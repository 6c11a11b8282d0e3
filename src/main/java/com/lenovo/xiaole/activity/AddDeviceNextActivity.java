/*
 * Second step of binding a device. The user picks a relation name in RoleGridViewActivity and,
 * when the earlier check returned state 1107, also fills in an info field. Tapping the title bar's
 * right text posts AddDeviceAndUserGroup. The request uses the device ID, user ID and token saved
 * by the earlier step and by login. Success bumps the saved DeviceCount and opens
 * DeviceInformationActivity. State 1500 instead routes to WaitActivity with a "Role" mark.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.AddDeviceAndUserGroupModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

public class AddDeviceNextActivity extends BaseActivity {

    private Context context;
    private SharedPreferences globalVariablesp;

    private TextView RelationName_TextView;
    private EditText Phone_EditText;
    private EditText Info_EditText;
    private LinearLayout Info_LinearLayout, RelationName_LinearLayout;
    /**
     * An empty value means no relation has been picked yet; the bind button refuses to proceed in
     * that case.
     */
    private String RelationName = "";
    /**
     * A single model is reused across taps; each bind attempt overwrites its fields before
     * posting.
     */
    private AddDeviceAndUserGroupModel addDeviceAndUserGroupModel = new AddDeviceAndUserGroupModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddevice_next);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        Info_LinearLayout = (LinearLayout) findViewById(R.id.Info_LinearLayout);
        RelationName_LinearLayout = (LinearLayout) findViewById(R.id.RelationName_LinearLayout);
        RelationName_TextView = (TextView) findViewById(R.id.RelationName_TextView);
        Phone_EditText = (EditText) findViewById(R.id.Phone_EditText);
        Info_EditText = (EditText) findViewById(R.id.Info_EditText);

        //需要额外填写信息
        if (globalVariablesp.getInt("CheckIMEIState", -1) == Constant.State_1107) {
            // The info row appears only for state 1107; otherwise it keeps whatever visibility the
            // layout gives it.
            Info_LinearLayout.setVisibility(View.VISIBLE);
        }

        RelationName_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoleGridViewActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is taken as a chosen role; the request code is not checked, and any
        // other result leaves the previous choice in place.
        if (resultCode == 1) {
            RelationName = data.getStringExtra("RoleName");
            RelationName_TextView.setText(RelationName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.AddDevice_Title));
        setLeftImage(R.mipmap.title_back);
        setRightTextTitle(getString(R.string.AddDevice_Bind));

        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phone_EditText.getText().toString();
                String Info = Info_EditText.getText().toString();
                // In state 1107 both a relation and info are required. In every other state only
                // the relation is required, and the info text, possibly empty, is still sent.
                if (globalVariablesp.getInt("CheckIMEIState", -1) == Constant.State_1107) {
                    if (RelationName.equals("")) {
                        Toast.makeText(context, R.string.AddDevice_InputRelationName, Toast.LENGTH_SHORT).show();
                    } else if (Info.equals("")) {
                        Toast.makeText(context, R.string.AddDevice_InputInfo, Toast.LENGTH_SHORT).show();
                    } else {
                        addDeviceAndUserGroupModel.RelationName = RelationName;
                        // The relation phone comes from the saved LoginName, not from
                        // Phone_EditText.
                        addDeviceAndUserGroupModel.RelationPhone = globalVariablesp.getString("LoginName", "");
                        addDeviceAndUserGroupModel.info = Info;
                        AddDevice();
                    }
                } else {
                    if (RelationName.equals("")) {
                        Toast.makeText(context, R.string.AddDevice_InputRelationName, Toast.LENGTH_SHORT).show();
                    } else {
                        addDeviceAndUserGroupModel.RelationName = RelationName;
                        addDeviceAndUserGroupModel.RelationPhone = globalVariablesp.getString("LoginName", "");
                        addDeviceAndUserGroupModel.info = Info;
                        AddDevice();
                    }
                }
            }
        });
    }

    /**
     * Fills the remaining fields from preferences just before posting. Defaults are -1 for the
     * device and user IDs and "" for the token when nothing is saved.
     */
    public void AddDevice() {
        addDeviceAndUserGroupModel.DeviceId = globalVariablesp.getInt("AddDeviceID", -1);
        addDeviceAndUserGroupModel.UserId = globalVariablesp.getInt("UserID", -1);
        addDeviceAndUserGroupModel.Token = globalVariablesp.getString("Access_Token", "");
        // A fixed application ID is sent with every bind request.
        addDeviceAndUserGroupModel.AppId = "104";
        showProgressDialog(getString(R.string.app_Loading));
        postJasonRequest("https://api.example/api/Device/AddDeviceAndUserGroup", JSON.toJSONString(addDeviceAndUserGroupModel), "AddDeviceAndUserGroup");
    }

    @Override
    public void onRequestSuccess(String result, String methodName) {
        super.onRequestSuccess(result, methodName);
        if (methodName.equals("AddDeviceAndUserGroup")) {
            if (JsonManage.returnState(result) == Constant.State_0) {
                // A missing count defaults to 0, so the first device added brings the stored count
                // to 1.
                int count = globalVariablesp.getInt("DeviceCount", 0);
                globalVariablesp.edit().putBoolean("IsShared", false).putInt("DeviceCount", count + 1).apply();
                // Before DeviceInformationActivity opens, its source mark is set to "AddDevice"
                // and HeadImage is cleared, written with commit.
                globalVariablesp.edit().putString("DeviceInfoFormMark", "AddDevice").putString("HeadImage", "").commit();
                startActivity(new Intent(context, DeviceInformationActivity.class));
                finish();
            } else if (JsonManage.returnState(result) == Constant.State_1101) {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1101), Toast.LENGTH_SHORT).show();
            } else if (JsonManage.returnState(result) == Constant.State_1100) {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
            } else if (JsonManage.returnState(result) == Constant.State_1500) {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1500), Toast.LENGTH_SHORT).show();
                // State 1500 shows its message, then opens the waiting screen with the "Role" mark
                // and closes this one.
                globalVariablesp.edit().putString("WaitFormMark", "Role").commit();
                startActivity(new Intent(context, WaitActivity.class));
                finish();
            } else {
                // Any other state shows the generic add-device error, and the screen stays open
                // for another try.
                Toast.makeText(context, context.getResources().getString(R.string.AddDevice_Error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
