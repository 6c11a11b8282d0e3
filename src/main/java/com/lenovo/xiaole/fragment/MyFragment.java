/*
 * Builds the account page: a header with the user's name and avatar, plus rows that open the
 * message, password, about and notification screens, sign out, or check for an update. Each
 * onResume calls setView, which asks the account SDK for the user's profile. On the UI thread it
 * then shows the alias and avatar and posts them to EditUserInfo. The version row posts
 * CheckVersion, and that reply is stored in checkVersionReturnModel, which the update dialog later
 * reads for the download address.
 */
package com.lenovo.xiaole.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnUkiInfoListener;
import com.lenovo.lsf.lenovoid.UkiInfo;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.activity.AboutActivity;
import com.lenovo.xiaole.activity.ChangePasswordActivity;
import com.lenovo.xiaole.activity.LoginActivity;
import com.lenovo.xiaole.activity.MessageActivity;
import com.lenovo.xiaole.activity.NotificationCenterActivity;
import com.lenovo.xiaole.activity.PersonalInformationActivity;
import com.lenovo.xiaole.model.CheckVersionRequestModel;
import com.lenovo.xiaole.model.CheckVersionReturnModel;
import com.lenovo.xiaole.model.UserInfoModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.MyApplication;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;

public class MyFragment extends BaseFragment {

    private View rootView;
    private LinearLayout Avatar_LinearLayout;
    private CircularImage Avatar_CircularImage;
    private ImageView MyMessage_ImageView;
    private TextView Name_TextView;
    private RelativeLayout ChangePassword_RelativeLayout;
    private RelativeLayout About_RelativeLayout;
    private RelativeLayout NotificationCenter_RelativeLayout;
    private RelativeLayout Version_RelativeLayout;
    private RelativeLayout SwitchAccount_RelativeLayout;
    /**
     * Replaced by each CheckVersion reply; showUpdateDialog is opened only from that reply, so the
     * DownloadUrl it reads belongs to the latest check.
     */
    private CheckVersionReturnModel checkVersionReturnModel = new CheckVersionReturnModel();

    private Context context;
    private boolean isPrepared;
    private SharedPreferences globalVariablesp;
    /**
     * Reused across resumes: initViews sets UserId once, and each profile callback overwrites
     * Username and Avatar before EditUserInfo is posted.
     */
    private UserInfoModel userInfoModel = new UserInfoModel();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_layout, null);
        initViews();
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initViews() {
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        userInfoModel.UserId = globalVariablesp.getInt("UserID", -1);

        MyMessage_ImageView = (ImageView) rootView.findViewById(R.id.MyMessage_ImageView);
        Avatar_LinearLayout = (LinearLayout) rootView.findViewById(R.id.Avatar_LinearLayout);
        Avatar_CircularImage = (CircularImage) rootView.findViewById(R.id.Avatar_CircularImage);
        Name_TextView = (TextView) rootView.findViewById(R.id.Name_TextView);
        ChangePassword_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.ChangePassword_RelativeLayout);
        About_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.About_RelativeLayout);
        NotificationCenter_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.NotificationCenter_RelativeLayout);
        Version_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.Version_RelativeLayout);
        SwitchAccount_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.SwitchAccount_RelativeLayout);

        MyMessage_ImageView.setOnClickListener(onClickListener);
        Avatar_LinearLayout.setOnClickListener(onClickListener);
        ChangePassword_RelativeLayout.setOnClickListener(onClickListener);
        About_RelativeLayout.setOnClickListener(onClickListener);
        NotificationCenter_RelativeLayout.setOnClickListener(onClickListener);
        SwitchAccount_RelativeLayout.setOnClickListener(onClickListener);
        Version_RelativeLayout.setOnClickListener(onClickListener);

    }

    /**
     * Runs on every resume, so each return to the page asks the account SDK for the profile again
     * and, when that succeeds, sends another EditUserInfo update.
     */
    public void setView() {
        if ("104".equals("104")) {
            OnUkiInfoListener listner = new OnUkiInfoListener() {
                @Override
                public void onResult(final UkiInfo ukiinfo) {
                    // The callback can arrive after the fragment is detached; getActivity then
                    // returns null and the result is dropped so that no views are touched.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Views are changed only inside runOnUiThread, so the SDK result is applied on
                    // the UI thread whatever thread delivers it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String errorCode = ukiinfo.getErrorcode();
                            // A non-empty error code ends the handling: the views keep their
                            // current content and nothing is posted.
                            if (!TextUtils.isEmpty(errorCode)) {
                                return;
                            } else {
                                String alias = ukiinfo.getAlias();
                                Name_TextView.setText(alias);
                                userInfoModel.Username = alias;
                                // With no avatar, the default round image is shown and Avatar
                                // keeps the value it already held, so an earlier encoded avatar
                                // can be sent again.
                                Bitmap bitmap = ukiinfo.getAvatar();
                                if (bitmap != null) {
                                    Avatar_CircularImage.setImageBitmap(bitmap);
                                    userInfoModel.Avatar = new ToolsClass().bitmaptoString(bitmap,80);
                                } else {
                                    Avatar_CircularImage.setImageResource(R.mipmap.default_image_round);
                                }
                                // Posted after both fields are set, so the server receives the
                                // alias and avatar that were just shown.
                                postJasonRequest(context,"https://api.service.example/api/User/EditUserInfo",JSON.toJSONString(userInfoModel),"EditUserInfo");
                            }

                        }
                    });

                }
            };  //申明UkiInfo接口的回调函数
            LenovoIDApi.getUkiInfo(context, listner, "lenovoid_example.lenovo.com");

        } else {
            ChangePassword_RelativeLayout.setVisibility(View.VISIBLE);
            SwitchAccount_RelativeLayout.setVisibility(View.VISIBLE);
            LoadImageManager.loadImage(context, globalVariablesp.getString("UserHeadImage", ""), Avatar_CircularImage);
            Name_TextView.setText(globalVariablesp.getString("UserName", ""));
        }
    }
    /**
     * One listener serves every row and dispatches on the clicked view's id; each view that
     * initViews gives it has a matching case here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.Avatar_LinearLayout:
                    if ("104".equals("104")) {
                        LenovoIDApi.showAccountPage(getActivity(), "lenovoid_example.lenovo.com");
                    } else {
                        startActivity(new Intent(context, PersonalInformationActivity.class));
                    }
                    break;

                case R.id.MyMessage_ImageView:
                    // commit writes synchronously, so the source mark and page 0 are stored before
                    // the message screen is started.
                    globalVariablesp.edit().putString("MessageAlarmFromMark", "UserMessage").putInt("MessagePage", 0).commit();
                    startActivity(new Intent(context, MessageActivity.class));
                    break;

                case R.id.ChangePassword_RelativeLayout:
                    startActivity(new Intent(context, ChangePasswordActivity.class));
                    break;

                case R.id.About_RelativeLayout:
                    startActivity(new Intent(context, AboutActivity.class));
                    break;

                case R.id.NotificationCenter_RelativeLayout:
                    startActivity(new Intent(context, NotificationCenterActivity.class));
                    break;

                case R.id.SwitchAccount_RelativeLayout:
                    // Signing out goes through a confirmation dialog instead of happening at once.
                    showDialog(getResources().getString(R.string.app_ExitTips));
                    break;
                case R.id.Version_RelativeLayout:
                    // The installed version name is sent and a progress dialog is shown for the
                    // request; the reply is handled under CheckVersion in onRequestSuccess.
                    CheckVersionRequestModel checkVersionRequestModel = new CheckVersionRequestModel();
                    checkVersionRequestModel.VersionNo = new ToolsClass().getVersionName(context);
                    showProgressDialog(context,context.getResources().getString(R.string.app_Loading));
                    postJasonRequest(context,"https://api.service.example/api/AppInfo/CheckVersion",JSON.toJSONString(checkVersionRequestModel),"CheckVersion");

                    break;
            }
        }
    };

    /**
     * 退出的提示框
     */
    public void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming clears the saved password and the login flag, stops push
                        // through the application object, closes the host activity and then opens
                        // the login screen.
                        globalVariablesp.edit().putString("LoginPassword", "").putBoolean("LoginSuccess", false).commit();
                        MyApplication.getInstance().stopJPush();
                        getActivity().finish();
                        startActivity(new Intent(context, LoginActivity.class));
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(R.string.app_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public void showUpdateDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the DownloadUrl from the last CheckVersion reply with the VIEW
                        // action, so the system picks an app to handle the address.
                        Intent intent=new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(checkVersionReturnModel.DownloadUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.app_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        if (methodName.equals("CheckVersion")){
            checkVersionReturnModel = JsonManage.getJsonManage().returnCheckVersionReturnModel(response);
            // Only state 0 is acted on: a new version brings up the update dialog, otherwise a
            // latest-version toast appears; any other state shows nothing here.
            if (checkVersionReturnModel.State == Constant.State_0){
                if (checkVersionReturnModel.HasNewVersion){
                    showUpdateDialog(getString(R.string.my_VersionUpdateTips));
                }else{
                    showToast(context,getResources().getString(R.string.my_LatestVersion));
                }
            }
        }
    }

    @Override
    public void onRequestFailure(Exception e, String methodName) {
        super.onRequestFailure(e, methodName);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // super runs first, and then the profile is reloaded each time the page comes back to the
        // front.
        setView();
    }
}
