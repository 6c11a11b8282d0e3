/*
 * Shows the signed-in user's avatar, name, email and phone, refreshes them from the server, and
 * sends edits back. Cached values from the "globalvariable" preferences fill the screen first. A
 * pull-to-refresh posts UserInfo, and the reply replaces userInfoModel. Tapping a row opens
 * EditActivity, or runs the camera or gallery and then crop; onActivityResult writes the new value
 * into userInfoModel and calls EditUserInfo, which posts the whole model. onRequestSuccess reads
 * EditMark to choose which preference to update on success, or which model field to restore on
 * failure, and setView redraws from the model plus the cached avatar path.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.UserInfoModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.io.File;

/**
 * 个人信息界面
 */
public class PersonalInformationActivity extends BaseActivity {
    private Context context;
    /**
     * Preferences file holding the token, user ID, avatar path, name and email; it is also where a
     * rejected name or email edit is restored from.
     */
    private SharedPreferences globalVariablesp;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private RelativeLayout HeadImage_RelativeLayout;//头像
    private CircularImage HeadImage_ImageView;//头像
    private RelativeLayout UserName_RelativeLayout;//用户姓名
    private TextView UserName_TextView;//用户姓名
    private RelativeLayout Email_RelativeLayout;//Email
    private TextView Email_TextView;//Email
    private RelativeLayout PhoneNumber_RelativeLayout;//电话
    private TextView PhoneNumber_TextView;//电话
    private RelativeLayout AddressList_RelativeLayout;//地址列表

    /**
     * Names the field the pending EditUserInfo request changes, one of "HeadImage", "UserName",
     * "Email" or "PhoneNumber"; it is set just before EditUserInfo and read when the reply
     * arrives.
     */
    private String EditMark = "";
    /**
     * Phone number as it was before the last edit; the phone is not cached in preferences, so this
     * is the only copy to restore if the server rejects the change.
     */
    private String previousCellPhone = "";
    /**
     * Working copy sent as the JSON body of both requests; edits are written into it before
     * sending, so it briefly holds values the server has not confirmed.
     */
    private UserInfoModel userInfoModel = new UserInfoModel();
    /**
     * Request codes for EditActivity; they differ from the photo codes 0 to 2, so onActivityResult
     * can tell every result apart.
     */
    private final int UserName = 11;
    private final int UserEmail = 12;
    private final int UserPhone = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_infomation);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        //下拉刷新
        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // Token and user ID are reloaded on each refresh; a missing user ID is sent as -1.
                userInfoModel.Token = globalVariablesp.getString("Access_Token", "");
                userInfoModel.UserId = globalVariablesp.getInt("UserID", -1);
                postJasonRequest("https://api.watch.example/api/User/UserInfo", JSON.toJSONString(userInfoModel), "UserInfo");
            }
        });

        HeadImage_RelativeLayout = (RelativeLayout) findViewById(R.id.HeadImage_RelativeLayout);
        HeadImage_ImageView = (CircularImage) findViewById(R.id.HeadImage_ImageView);
        LoadImageManager.loadImage(context, globalVariablesp.getString("UserHeadImage", ""), HeadImage_ImageView);
        UserName_RelativeLayout = (RelativeLayout) findViewById(R.id.UserName_RelativeLayout);
        UserName_TextView = (TextView) findViewById(R.id.UserName_TextView);
        UserName_TextView.setText(globalVariablesp.getString("UserName", ""));
        // Seeds the model with the cached name and email so an edit sent before the first refresh
        // still carries them; the phone is not set here and only arrives with the UserInfo reply.
        userInfoModel.Username = globalVariablesp.getString("UserName", "");
        Email_RelativeLayout = (RelativeLayout) findViewById(R.id.Email_RelativeLayout);
        Email_TextView = (TextView) findViewById(R.id.Email_TextView);
        Email_TextView.setText(globalVariablesp.getString("UserEmail", ""));
        userInfoModel.Email = globalVariablesp.getString("UserEmail", "");
        PhoneNumber_RelativeLayout = (RelativeLayout) findViewById(R.id.PhoneNumber_RelativeLayout);
        PhoneNumber_TextView = (TextView) findViewById(R.id.PhoneNumber_TextView);
        AddressList_RelativeLayout = (RelativeLayout) findViewById(R.id.AddressList_RelativeLayout);

        HeadImage_RelativeLayout.setOnClickListener(onClickListener);
        UserName_RelativeLayout.setOnClickListener(onClickListener);
        Email_RelativeLayout.setOnClickListener(onClickListener);
        PhoneNumber_RelativeLayout.setOnClickListener(onClickListener);
        AddressList_RelativeLayout.setOnClickListener(onClickListener);
        // Starts a refresh once views and listeners are ready; the listener above is what posts
        // the UserInfo request.
        mySwipeRefreshLayout.autuRefresh();
    }

    @Override
    public void onRequestSuccess(String responseString, String method) {
        super.onRequestSuccess(responseString, method);
        // method is the tag passed to postJasonRequest, so it tells which request this reply
        // answers.
        if (method.equals("UserInfo")) {
            if (JsonManage.returnState(responseString) == Constant.State_0) {
                // Replaces the whole model with the server copy; email is shown from it but not
                // written to preferences here.
                userInfoModel = JsonManage.getJsonManage().returnUserInfoReturnModel(responseString).UserInfo;
                globalVariablesp.edit()
                        .putString("UserHeadImage", userInfoModel.Avatar)
                        .putString("UserName", userInfoModel.Username)
                        .putString("LoginName", userInfoModel.LoginName)
                        .commit();
                //头像不随后续的修改请求提交
                userInfoModel.Avatar = "";
                setView();
            } else {
                showToast(getString(R.string.app_LoadingFailure));
            }
            // Runs for both state outcomes, so the refresh indicator stops after every UserInfo
            // reply.
            mySwipeRefreshLayout.stopRefresh();
        } else if (method.equals("EditUserInfo")) {
            if (JsonManage.returnState(responseString) == Constant.State_0) {
                showToast(getString(R.string.app_Success));
                if (EditMark.equals("HeadImage")) {
                    // For an avatar the local cropped file path, not a server value, becomes the
                    // cached image, so setView shows the new picture at once.
                    globalVariablesp.edit().putString("UserHeadImage", uploadFile.getPath()).commit();
                } else if (EditMark.equals("UserName")) {
                    globalVariablesp.edit()
                            .putString("UserName", userInfoModel.Username)
                            .commit();
                } else if (EditMark.equals("Email")) {
                    globalVariablesp.edit()
                            .putString("UserEmail", userInfoModel.Email)
                            .commit();
                }
            } else if (JsonManage.returnState(responseString) == Constant.State_3800) {
                // State_3800 only changes the message shown; the rollback below matches the
                // generic failure branch.
                showToast(getString(R.string.app_State_3800));
                // Undo: name and email go back to the last confirmed values in preferences, the
                // phone goes back to previousCellPhone, and the avatar string is cleared.
                if (EditMark.equals("HeadImage")) {
                    userInfoModel.Avatar = "";
                } else if (EditMark.equals("UserName")) {
                    userInfoModel.Username = globalVariablesp.getString("UserName", "");
                } else if (EditMark.equals("Email")) {
                    userInfoModel.Email = globalVariablesp.getString("UserEmail", "");
                } else if (EditMark.equals("PhoneNumber")) {
                    userInfoModel.CellPhone = previousCellPhone;
                }
            } else {
                showToast(getString(R.string.app_Failure));
                if (EditMark.equals("HeadImage")) {
                    userInfoModel.Avatar = "";
                } else if (EditMark.equals("UserName")) {
                    userInfoModel.Username = globalVariablesp.getString("UserName", "");
                } else if (EditMark.equals("Email")) {
                    userInfoModel.Email = globalVariablesp.getString("UserEmail", "");
                } else if (EditMark.equals("PhoneNumber")) {
                    userInfoModel.CellPhone = previousCellPhone;
                }
            }
            // Redraws after every edit reply, so the screen shows either the kept value or the
            // restored one.
            setView();
            dissmissProgress();
        }
    }

    @Override
    public void onRequestFailure(Exception error, String method) {
        super.onRequestFailure(error, method);
        // Only the refresh indicator is stopped here; the model and preferences stay as they were.
        mySwipeRefreshLayout.stopRefresh();
    }

    public void setView() {
        // The avatar comes from preferences rather than the model, because the model's Avatar is
        // blanked after each request.
        LoadImageManager.loadImage(context, globalVariablesp.getString("UserHeadImage", ""), HeadImage_ImageView);
        UserName_TextView.setText(userInfoModel.Username);
        Email_TextView.setText(userInfoModel.Email);
        PhoneNumber_TextView.setText(userInfoModel.CellPhone);
    }

    /**
     * 修改用户信息
     */
    public void EditUserInfo() {
        // Sends every field of the model, not just the changed one, so the server receives the
        // current name, email and phone along with any new avatar string.
        userInfoModel.Token = globalVariablesp.getString("Access_Token", "");
        userInfoModel.UserId = globalVariablesp.getInt("UserID", -1);
        showProgressDialog(getString(R.string.app_Loading));
        postJasonRequest("https://api.watch.example/api/User/EditUserInfo", JSON.toJSONString(userInfoModel), "EditUserInfo");
        // Clears the encoded avatar right after it is serialised, so a later name, email or phone
        // edit does not upload the picture again.
        userInfoModel.Avatar = "";
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One intent is built per tap but only the three text rows use it; each passes the
            // current value as Content and expects resultCode 1 with the new Content back.
            Intent intent = new Intent(context, EditActivity.class);
            switch (view.getId()) {
                case R.id.HeadImage_RelativeLayout://头像
                    showChooseDialog();
                    break;
                case R.id.UserName_RelativeLayout://用户昵称
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("Title", getString(R.string.PersonalCenter_UserName));
                    intent.putExtra("Content", userInfoModel.Username);
                    startActivityForResult(intent, UserName);
                    break;
                case R.id.Email_RelativeLayout://Email
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("Title", getString(R.string.PersonalCenter_Email));
                    intent.putExtra("Content", userInfoModel.Email);
                    startActivityForResult(intent, UserEmail);
                    break;
                case R.id.PhoneNumber_RelativeLayout://电话
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("Title", getString(R.string.PersonalCenter_PhoneNumber));
                    intent.putExtra("Content", userInfoModel.CellPhone);
                    startActivityForResult(intent, UserPhone);
                    break;
            }
        }
    };

    private static final String PHOTO_FILE_NAME = "image.jpg";//临时拍照上传的图片
    /**
     * tempFile is set only on the camera path; uploadFile is set by crop and read both to build
     * the avatar string and, on success, as the cached avatar path.
     */
    private File tempFile, uploadFile = null;
    private Bitmap photo;
    /**
     * Photo request codes, kept apart from the edit codes 11 to 13.
     */
    private static final int PHOTO_REQUEST_GALLERY = 0;//从相册中选择
    private static final int PHOTO_REQUEST_CAREMA = 1;//拍照
    private static final int PHOTO_REQUEST_CUT = 2;//裁剪结果

    private void showChooseDialog() {
        String[] items = new String[]{
                getResources().getString(R.string.app_Photograph),
                getResources().getString(R.string.app_SelectImage)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Index order matches items: 0 is the camera entry, 1 the gallery entry.
                switch (i) {
                    case 0:
                        camera();
                        break;
                    case 1:
                        gallery();
                        break;
                }
            }
        }).create().show();
    }

    /**
     * 从相册中获取图片
     */
    public void gallery() {
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照获取图片
     */
    public void camera() {
        //激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断存储是否可用，存储拍照的标准图片
        if (ToolsClass.isHaveSDcard()) {
            //创立了一个文件名为tempFile
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(tempFile);//封装成url
            //为拍照的意图添加携带额外的数据
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // Without external storage no output file is set, and the camera branch of
        // onActivityResult then shows a toast instead of cropping.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }


    /**
     * Sends the image at uri to the system crop activity, asking for a square 200 by 200 PNG
     * written to user_head.png on external storage.
     */
    private void crop(Uri uri) {
        //编辑图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");//设置数据源和类型
        intent.putExtra("crop", "true");//获取设置可编辑
        intent.putExtra("aspectX", 1);//宽高比例为1:1，则图片为正方形
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);//设置输出的尺寸
        intent.putExtra("outputY", 200);
        uploadFile = new File(Environment
                .getExternalStorageDirectory(), "user_head.png");
        Uri outputUri = Uri.fromFile(uploadFile);
        intent.putExtra("noFaceDetection", true);
        // With return-data false the crop result is not carried in the intent, which is why the
        // crop branch of onActivityResult decodes uploadFile instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * onActivityResult()接收返回的结果，requestCode用户区分不同的请求，resultCode是返回的结果类型，data是返回的信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results chain gallery or camera, then crop, then upload; text results from
        // EditActivity are taken only when resultCode is 1.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            if (ToolsClass.isHaveSDcard()) {
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(context, "请插入SD卡", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (data != null) {
                // Example chain: gallery pick (code 0) goes to crop (code 2), then user_head.png
                // is decoded, turned into the avatar string, EditMark becomes HeadImage and
                // EditUserInfo posts it.
                photo = BitmapFactory.decodeFile(uploadFile.getPath());
                // ToolsClass turns the bitmap into the string placed in Avatar, with 80 passed as
                // its second argument.
                userInfoModel.Avatar = new ToolsClass().bitmaptoString(photo, 80);
                EditMark = "HeadImage";
                EditUserInfo();
            }
            // The delete runs for every crop result, even when cropping returned no data; on the
            // gallery path tempFile may still be null, and the catch absorbs the resulting
            // exception.
            try {
                // 将临时文件删除
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == UserName && resultCode == 1) {
            userInfoModel.Username = data.getStringExtra("Content");
            EditMark = "UserName";
            EditUserInfo();
        } else if (requestCode == UserEmail && resultCode == 1) {
            userInfoModel.Email = data.getStringExtra("Content");
            EditMark = "Email";
            EditUserInfo();
        } else if (requestCode == UserPhone && resultCode == 1) {
            // Saves the old phone first, because unlike name and email it cannot be restored from
            // preferences.
            previousCellPhone = userInfoModel.CellPhone;
            userInfoModel.CellPhone = data.getStringExtra("Content");
            EditMark = "PhoneNumber";
            EditUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);//设置显示状态
        setCenterText(getString(R.string.PersonalCenter_Title));//设置标题
        setLeftImage(R.mipmap.title_back);//设置左边的按钮
    }
}
