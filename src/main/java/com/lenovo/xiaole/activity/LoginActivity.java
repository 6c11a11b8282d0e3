/*
 * Signs in with an account and password against the watch back-end. The account field is prefilled
 * from the saved account. Pressing Login posts both values tagged "Login". On State_0 the screen
 * commits the credentials, user details, login type and access token to the shared
 * "globalvariable" preferences, marks LoginSuccess, opens MainActivity, calls setPush and
 * finishes. Any other state shows the server message and leaves the form as it is.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.LoginModel;
import com.lenovo.xiaole.model.LoginUserInfoModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.MyApplication;

/**
 * The app's own login, with the account and password of the watch back-end (User/Login); it keeps
 * them for the next start and opens the home screen.
 */
public class LoginActivity extends BaseActivity {
    private EditText Account_EditText;
    private EditText Password_EditText;
    private SharedPreferences globalVariablesp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        // Other screens read UserID, LoginType and Access_Token from this same preferences file,
        // so this screen is where they are first written.
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        Account_EditText = (EditText) findViewById(R.id.Account_EditText);
        Password_EditText = (EditText) findViewById(R.id.Password_EditText);
        // Shows the last successfully used account, or nothing before the first login.
        Account_EditText.setText(globalVariablesp.getString("LoginAccount", ""));
        findViewById(R.id.Login_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginModel loginModel = new LoginModel();
                // Only the account is trimmed; spaces in the password are kept. The same trim is
                // applied when saving, so the stored account matches the one that was sent.
                loginModel.Name = Account_EditText.getText().toString().trim();
                loginModel.Pass = Password_EditText.getText().toString();
                showProgressDialog();
                postJasonRequest("https://api.watch.example/api/User/Login", JSON.toJSONString(loginModel), "Login");
            }
        });
    }

    @Override
    protected void initTitleMenu() {
        setCenterText(getString(R.string.login_Login));
    }

    @Override
    public void onRequestSuccess(String result, String modelType) {
        super.onRequestSuccess(result, modelType);
        // The progress dialog is dismissed before parsing in both callbacks, so it never stays up
        // after a reply.
        dissmissProgress();
        LoginUserInfoModel loginUserInfoModel = JsonManage.getJsonManage().returnLoginUserInfoModel(result);
        // A non-zero state returns early, so nothing is saved and the user can retry.
        if (loginUserInfoModel.State != Constant.State_0) {
            showToast(loginUserInfoModel.Message);
            return;
        }
        // The account and password are read again from the fields at response time. commit writes
        // synchronously, so MainActivity and setPush see the new values.
        globalVariablesp.edit()
                .putString("LoginAccount", Account_EditText.getText().toString().trim())
                .putString("LoginPassword", Password_EditText.getText().toString())
                .putInt("UserID", loginUserInfoModel.Item.UserId)
                .putString("UserName", loginUserInfoModel.Item.Username)
                .putString("LoginName", loginUserInfoModel.Item.LoginName)
                .putString("UserHeadImage", loginUserInfoModel.Item.Avatar)
                .putString("UserEmail", loginUserInfoModel.Item.Email)
                .putInt("LoginType", loginUserInfoModel.LoginType)
                .putString("Access_Token", loginUserInfoModel.AccessToken)
                .putBoolean("LoginSuccess", true).commit();
        startActivity(new Intent(this, MainActivity.class));
        MyApplication.getInstance().setPush();
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void onRequestFailure(Exception error, String modelType) {
        super.onRequestFailure(error, modelType);
        dissmissProgress();
        showToast(getString(R.string.app_NetworkError));
    }
}
