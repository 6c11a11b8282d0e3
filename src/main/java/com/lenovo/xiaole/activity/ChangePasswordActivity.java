/*
 * Changes the signed-in user's password after checking the form locally. Submit requires all three
 * fields to be non-empty and the new password to equal the confirmation. It then fills a request
 * model with the login type, user id and token saved in the "globalvariable" preferences and posts
 * it tagged "ChangePassword". A response with State_0 saves the new password and closes the
 * screen; any other state shows the server's message, and a network failure shows a network error.
 */
package com.lenovo.xiaole.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.ChangePasswordRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

/**
 * 修改密码：旧密码、新密码、确认新密码
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Preferences file shared with the login screen; it is read for the request fields on submit
     * and written after a successful change.
     */
    private SharedPreferences globalVariablesp;
    private EditText OldPassword_EditText, NewPassword_EditText, ConfirmPassword_EditText;
    /**
     * Kept as a field so onRequestSuccess saves the NewPass that was actually sent, even if the
     * text field was edited while the request ran.
     */
    private ChangePasswordRequestModel changePasswordRequestModel = new ChangePasswordRequestModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void initViews() {
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        OldPassword_EditText = (EditText) findViewById(R.id.OldPassword_EditText);
        NewPassword_EditText = (EditText) findViewById(R.id.NewPassword_EditText);
        ConfirmPassword_EditText = (EditText) findViewById(R.id.ConfirmPassword_EditText);
        findViewById(R.id.Submit_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = OldPassword_EditText.getText().toString();
                String newPass = NewPassword_EditText.getText().toString();
                // The empty check runs before the mismatch check; for example, new "abc" with a
                // blank confirmation shows the "enter" message, not the mismatch message.
                if (oldPass.equals("") || newPass.equals("") || ConfirmPassword_EditText.getText().toString().equals("")) {
                    showToast(getString(R.string.app_EnterEmpte));
                } else if (!newPass.equals(ConfirmPassword_EditText.getText().toString())) {
                    showToast(getString(R.string.ChangePassword_Mismatch));
                } else {
                    // Missing keys fall back to -1 and "", and those defaults are sent unchanged.
                    changePasswordRequestModel.LoginType = globalVariablesp.getInt("LoginType", -1);
                    changePasswordRequestModel.Id = globalVariablesp.getInt("UserID", -1);
                    changePasswordRequestModel.OldPass = oldPass;
                    changePasswordRequestModel.NewPass = newPass;
                    changePasswordRequestModel.Token = globalVariablesp.getString("Access_Token", "");
                    showProgressDialog();
                    // The tag comes back as methodName, but both callbacks here handle every
                    // response the same way.
                    postJasonRequest(Constant.ChangePasswordUrl, JSON.toJSONString(changePasswordRequestModel), "ChangePassword");
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        // Only State_0 counts as success, and only then is the stored login password replaced.
        if (JsonManage.returnState(response) == Constant.State_0) {
            globalVariablesp.edit().putString("LoginPassword", changePasswordRequestModel.NewPass).commit();
            showToast(getString(R.string.app_Success));
            finish();
        } else {
            showToast(JsonManage.returnMessage(response));
        }
    }

    @Override
    public void onRequestFailure(Exception e, String methodName) {
        super.onRequestFailure(e, methodName);
        showToast(getString(R.string.app_NetworkError));
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.ChangePassword_Title));
        setLeftImage(R.mipmap.title_back);
    }
}
