/*
 * Lets the user pick one of three mutually exclusive options for a device command, then either
 * sends the choice to the server or hands it back to the caller. The command name, command code
 * and current choice arrive as intent extras. The choice is kept in TypeStr as "1", "2" or "3",
 * and at most one view carries its check mark. Saving with code "0120" or "0078" posts a
 * SendCommandModel filled from the "globalvariable" preferences, and onRequestSuccess turns the
 * returned state into a toast, closing the screen only on state 0 or 1803. Any other code returns
 * TypeStr with result code 101.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

import java.util.ArrayList;

public class TypeSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * curName is the option just chosen and preName the one chosen before it, so onClick can clear
     * the old check mark.
     */
    private CheckedTextView type1, type2, type3, curName, preName;
    private ArrayList<CheckedTextView> mCheckedTextList = new ArrayList<CheckedTextView>();
    /**
     * Result code passed to setResult when the choice is returned instead of sent.
     */
    private final static int RESULTWEEK = 101;
    /**
     * TypeStr is "" while nothing is selected. CmdCode decides both the option labels and whether
     * saving sends a request.
     */
    private String TypeStr = "", CmdName = "", CmdCode = "";
    private Context context;
    private SharedPreferences globalVariablesp;
    /**
     * Request body: the identity fields are filled once in initViews, and Params is set only when
     * saving.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        CmdName = getIntent().getStringExtra("CmdName");
        TypeStr = getIntent().getStringExtra("TypeStr");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // If a preference is missing, the ids default to -1 and the model and token default to "".
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
        sendCommandModel.CmdCode = CmdCode;
        type1 = (CheckedTextView) findViewById(R.id.type1);
        type2 = (CheckedTextView) findViewById(R.id.type2);
        type3 = (CheckedTextView) findViewById(R.id.type3);
        // Only these two codes relabel the options; any other code keeps the layout's own text.
        if (CmdCode.equals("0120")) {
            type1.setText(R.string.Command_0120_Model1);
            type2.setText(R.string.Command_0120_Model2);
            type3.setText(R.string.Command_0120_Model3);
        } else if (CmdCode.equals("0078")) {
            type1.setText(R.string.Command_0078_Model1);
            type2.setText(R.string.Command_0078_Model2);
            type3.setText(R.string.Command_0078_Model3);
        }

        // List order matters: index i stands for TypeStr value i+1, which the preselection below
        // relies on.
        mCheckedTextList.add(type1);
        mCheckedTextList.add(type2);
        mCheckedTextList.add(type3);

        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);

        // Turns the incoming 1-based choice into a list index, e.g. TypeStr "3" gives index 2.
        int type = -1;
        if (!TypeStr.equals(""))
            type = Integer.parseInt(TypeStr) - 1;
        // With code "0078" and no incoming choice, index 1 (the second option, TypeStr "2") is
        // preselected.
        if (CmdCode.equals("0078") && TypeStr.equals(""))
            type = 1;
        // Preselection goes through onClick, so the fields and check marks change exactly as they
        // would on a tap. get is called only for the matching index.
        if (type != -1) {
            for (int i = 0; i <= mCheckedTextList.size(); i++) {
                if (i == type)
                    onClick(mCheckedTextList.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type1:
                curName = type1;
                TypeStr = "1";
                break;
            case R.id.type2:
                curName = type2;
                TypeStr = "2";
                break;
            case R.id.type3:
                curName = type3;
                TypeStr = "3";
                break;
        }
        // When the same option is tapped again, this unchecks it and the toggle below checks it
        // again, so it stays selected.
        if (preName != null && preName.isChecked()) {
            preName.toggle();
        }
        if (curName != null)
            curName.toggle();
        // Remembered so the next tap knows which view to uncheck.
        preName = curName;
    }

    @Override
    public void onRequestSuccess(String result, String method) {
        super.onRequestSuccess(result, method);
        int State = JsonManage.returnState(result);
        // States 0 and 1803 count as delivered and close the screen. All other states only show a
        // toast, so the user can save again.
        if (State == Constant.State_0 || State == Constant.State_1803)
        {
            // For command code "0048", a "sent" message replaces the state-specific text, both
            // here and for state 1801.
            if (CmdCode.equals("0048"))
            {
                Toast.makeText(context, context.getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
            } else if (State == Constant.State_0) {
                Toast.makeText(context, context.getString(R.string.Command_SendSuccess), Toast.LENGTH_LONG).show();
            } else if (State == Constant.State_1803)
            {
                Toast.makeText(context, context.getString(R.string.app_State_1803), Toast.LENGTH_LONG).show();
            }
            finish();
        } else if (State == Constant.State_5)
        {
            Toast.makeText(context, context.getString(R.string.app_State_5), Toast.LENGTH_LONG).show();
        } else if (State == Constant.State_6)
        {
            Toast.makeText(context, context.getString(R.string.app_State_6), Toast.LENGTH_LONG).show();
        } else if (State == Constant.State_1800)
        {
            Toast.makeText(context, context.getString(R.string.app_State_1800), Toast.LENGTH_LONG).show();
        } else if (State == Constant.State_1801)
        {
            if (CmdCode.equals("0048"))
            {
                Toast.makeText(context, context.getString(R.string.Command_Sended), Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(context, context.getString(R.string.app_State_1801), Toast.LENGTH_LONG).show();
        } else if (State == Constant.State_1802)
        {
            Toast.makeText(context, context.getString(R.string.app_State_1802), Toast.LENGTH_LONG).show();
        } else {
            // Any state not listed above falls back to the generic failure message.
            Toast.makeText(context, context.getString(R.string.Command_SendFailure), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
        // The right-hand text acts as the save button.
        getRightTextView().setText(R.string.app_save);
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving with no choice shows a toast and does nothing else.
                if (TypeStr.equals("")) {
                    showToast(getString(R.string.app_EnterEmpte));
                } else if (CmdCode.equals("0120") || CmdCode.equals("0078")) {
                    // The progress dialog opens before the post. The reply comes back to
                    // onRequestSuccess tagged "SendCommand".
                    sendCommandModel.Params = TypeStr;
                    showProgressDialog();
                    postJasonRequest("https://api.example/api/Command/SendCommand", JSON.toJSONString(sendCommandModel), "SendCommand");
                } else {
                    // Other codes hand the choice back to the caller under the same "TypeStr" key
                    // it was received with.
                    Intent intent = new Intent();
                    intent.putExtra("TypeStr", TypeStr);
                    setResult(RESULTWEEK, intent);
                    finish();
                }
            }
        });
    }

}
