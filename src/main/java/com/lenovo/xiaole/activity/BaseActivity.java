/*
 * Base for the app's screens. It registers each activity with the app manager while it lives,
 * wraps every layout in a shared title bar, sends JSON POST requests with the stored access token,
 * and shows toasts, a progress dialog and a confirm dialog. Subclasses call setContentView, which
 * fills the title-bar fields and then calls initViews and initTitleMenu. Request results and
 * dialog clicks come back through empty hooks that subclasses override.
 */
package com.lenovo.xiaole.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.util.AppManager;
import com.lenovo.xiaole.util.OkHttpUtils;

/**
 * Activity基类：标题栏、网络请求、提示与进度框
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These stay null until setContentView runs, so the title-bar setters and getters must not be
     * called before it.
     */
    private View titleBar;
    private ImageView leftImage, rightImage, rightImage2;
    private TextView centerText, rightText;
    private CheckBox rightPlayCheckBox;
    private ProgressDialog progressDialog;
    /**
     * One toast is reused for every message, so a new text replaces the one showing instead of
     * queuing behind it.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing, so its window isn't left on a destroyed
        // activity.
        dissmissProgress();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 标题栏加内容，然后依次调用initViews和initTitleMenu
     */
    @Override
    public void setContentView(int layoutResID) {
        // The base layout becomes the real content view and the subclass layout is inflated into
        // its frame, so the ids looked up below come from the base layout.
        super.setContentView(R.layout.base_title_layout);
        ViewGroup content = (ViewGroup) findViewById(R.id.BaseContent_FrameLayout);
        getLayoutInflater().inflate(layoutResID, content, true);
        titleBar = findViewById(R.id.BaseTitle_RelativeLayout);
        leftImage = (ImageView) findViewById(R.id.BaseTitle_Left_ImageView);
        centerText = (TextView) findViewById(R.id.BaseTitle_Center_TextView);
        rightImage = (ImageView) findViewById(R.id.BaseTitle_Right_ImageView);
        rightImage2 = (ImageView) findViewById(R.id.BaseTitle_Right2_ImageView);
        rightText = (TextView) findViewById(R.id.BaseTitle_Right_TextView);
        rightPlayCheckBox = (CheckBox) findViewById(R.id.BaseTitle_Play_CheckBox);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left image works as a back button by default; a subclass can replace its
                // listener through getLeftImage.
                finish();
            }
        });
        // Runs after the title-bar fields are set, so subclasses can use them in both hooks.
        initViews();
        initTitleMenu();
    }

    protected abstract void initViews();

    protected abstract void initTitleMenu();

    public void setTitleBarState(int visibility) {
        titleBar.setVisibility(visibility);
    }

    public void setCenterText(String text) {
        centerText.setText(text);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightImage2(int resId) {
        rightImage2.setImageResource(resId);
    }

    public void setRightTextTitle(String text) {
        rightText.setText(text);
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public ImageView getRightImage2() {
        return rightImage2;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    /**
     * 标题栏上的播放/暂停按钮，用到时才显示
     */
    public CheckBox getRightPlayCheckBox() {
        rightPlayCheckBox.setVisibility(View.VISIBLE);
        return rightPlayCheckBox;
    }

    /**
     * POST一个JSON请求；结果回来时先关闭进度框
     */
    public void postJasonRequest(String url, String jason, final String methodName) {
        // The token is read from the "globalvariable" preferences under "Access_Token", and is an
        // empty string when none has been stored.
        String Access_Token = getSharedPreferences("globalvariable", 0).getString("Access_Token", "");
        OkHttpUtils.postJason(url, Access_Token, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The progress dialog closes before the hook runs, on success and failure alike.
                // methodName is passed back so that one hook can tell several requests apart.
                dissmissProgress();
                onRequestSuccess(response, methodName);
            }

            @Override
            public void onFailure(Exception e) {
                dissmissProgress();
                onRequestFailure(e, methodName);
            }
        }, jason);
    }

    public void onRequestSuccess(String response, String methodName) {
    }

    public void onRequestFailure(Exception e, String methodName) {
    }

    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.app_Loading));
    }

    public void showProgressDialog(String msg) {
        // Any earlier dialog is dismissed first, so at most one progress dialog from this activity
        // is showing at a time.
        dissmissProgress();
        progressDialog = ProgressDialog.show(this, "", msg);
    }

    public void dissmissProgress() {
        // Dismisses but keeps the reference; a second call finds the dialog not showing and does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 确认对话框，确定时调用onDialogClick
     */
    public void showDialog(String message) {
        // Only the confirm button reaches onDialogClick; the cancel button just closes the dialog.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogClick(dialog, which);
                    }
                })
                .setNegativeButton(R.string.app_Cancel, null).show();
    }

    public void onDialogClick(DialogInterface dialog, int which) {
    }
}
