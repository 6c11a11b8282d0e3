/*
 * Shows the profile attached to a device (nickname, birthday, gender, height, weight, blood type,
 * grade, school, home area, SIM and avatar) and saves each single edit back to the server. Opening
 * the page sets up the views in initViews and triggers the swipe-refresh listener, which posts
 * GetPersonProfile; onRequestSuccess stores the returned Item in deviceInformationModel and calls
 * setView to fill the views. Each editor writes one field into that shared model and then calls
 * EditDeviceInfo, which posts the whole model as SavePersonProfile. The editors are the click
 * handler, the date dialog, the choice dialogs, the option pickers, and onActivityResult for edit
 * screens and the photo chain. Avatar carries the string built from a cropped image only until the
 * save answers, and is cleared after each save response and on request failure. Most edits are
 * refused with a toast while the stored IsShared flag is true.
 */
package com.lenovo.xiaole.activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.DeviceInformationModel;
import com.lenovo.xiaole.model.DeviceInformationRequestModel;
import com.lenovo.xiaole.model.DeviceInformationReturnModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设备详情-设备信息页面（修改）
 */

public class DeviceInformationActivity extends BaseActivity {

    private Context context;
    /**
     * The single profile model. Each GetPersonProfile success replaces it whole, the editors
     * change it field by field, and EditDeviceInfo sends it whole. So every save also resends all
     * the other fields as they were last loaded or edited.
     */
    private DeviceInformationModel deviceInformationModel = new DeviceInformationModel();
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Preferences file globalvariable, which supplies the IDs, access token, IsShared flag,
     * DeviceType and the local path of the saved head image. It is opened in initViews and is null
     * before that.
     */
    private SharedPreferences globalVariablesp;
    private String base64Str = "";

    private ImageView Left_ImageView;
    private ImageView Right_ImageView;
    private ImageView HeadImageBG_ImageView;
    private CircularImage HeadImage_CircularImage;

    private TextView NickName_TextView;
    private RelativeLayout NickName_RelativeLayout;
    private TextView NickNameHead_TextView;
    private ImageView GenderHead_ImageView;

    private TextView Birthday_TextView;
    private RelativeLayout Birthday_RelativeLayout;

    private TextView Gender_TextView;
    private RelativeLayout Gender_RelativeLayout;

    private TextView Height_TextView;
    private RelativeLayout Height_RelativeLayout;

    private TextView Weight_TextView;
    private RelativeLayout Weight_RelativeLayout;

    private TextView BloodType_TextView;
    private RelativeLayout BloodType_RelativeLayout;

    private RelativeLayout Grade_RelativeLayout;
    private TextView Grade_TextView;

    private RelativeLayout School_RelativeLayout;
    private TextView School_TextView;

    private RelativeLayout HomeArea_RelativeLayout;
    private TextView HomeArea_TextView;

    private RelativeLayout SIM_RelativeLayout;
    private TextView SIM_TextView;

    /**
     * Date the birthday dialog opens on. onCreate resets it to today, and setView overwrites it
     * from a loaded birthday. Month is zero-based as DatePickerDialog expects, so March is 2.
     */
    private int Year = 1995;
    private int Month = 0;
    private int Day = 1;

    /**
     * 使用照相机拍照获取图片
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * 使用相册中的图片
     */
    private static final int PHOTO_REQUEST_GALLERY = 0;
    /**
     * 使用照相机裁剪获取图片
     */
    private static final int PHOTO_REQUEST_CUT = 2;
    /**
     * 调用照相机返回图片文件
     */
    private File tempFile;
    private static final String PHOTO_FILE_NAME = "image.jpg";


    /**
     * Request codes for EditActivity results. They differ from the photo codes 0 to 2, so
     * onActivityResult can tell which model field a returned Content belongs to.
     */
    private final int NickName = 11;
    private final int Height = 12;
    private final int Weight = 13;
    private final int HomeArea = 14;
    private final int Grade = 15;
    private final int School = 16;
    private final int SIM = 19;

    /**
     * Built once in initNoLinkOptionsPicker. The click handler preselects a row from the current
     * model before showing each picker.
     */
    private OptionsPickerView heightOptionsPickerView;
    private OptionsPickerView weightOptionsPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_information);

        // Starts the birthday dialog on today's date until setView replaces it with a loaded
        // birthday.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    //控件监听事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // One handler for every clickable view, dispatched on view ID. The EditActivity intent is
        // built up front but started only for text fields, each under its own request code. A
        // missing IsShared flag counts as true, so editing is refused unless the flag is stored as
        // false; nickname and SIM skip that check.
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, EditActivity.class);
            switch (v.getId()) {
                case R.id.Left_ImageView:
                    finish();
                    break;
                case R.id.Right_ImageView:
                    startActivity(new Intent(context, QrCodeActivity.class));
                    break;
                case R.id.HeadImage_CircularImage:
                    showChooseDialog("Photo");
                    break;
                case R.id.NickName_RelativeLayout:
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("Title", getString(R.string.deviceInfo_NickName));
                    intent.putExtra("Content", deviceInformationModel.Nickname);
                    startActivityForResult(intent, NickName);
                    break;
                case R.id.Birthday_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        DatePopupWindow();
                    }
                    break;
                case R.id.Gender_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        showChooseDialog("Gender");
                    }
                    break;
                case R.id.Height_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        // Picker rows start at 30, so a stored height of 120 selects row 90. An
                        // empty height leaves the picker on its previous selection.
                        if (!deviceInformationModel.Height.isEmpty()) {
                            heightOptionsPickerView.setSelectOptions(Integer.valueOf(deviceInformationModel.Height) - 30);
                        }
                        heightOptionsPickerView.show();
                    }
                    break;
                case R.id.Weight_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        // Weight is stored as whole.decimal. For example, 45.5 splits into 45 and
                        // 5, which selects whole row 35 (rows start at 10), decimal row 5 and the
                        // only unit row, 0.
                        if (!deviceInformationModel.Weight.isEmpty()) {
                            weightOptionsPickerView.setSelectOptions(Integer.valueOf(deviceInformationModel.Weight.split("\\.")[0]) - 10, Integer.valueOf(deviceInformationModel.Weight.split("\\.")[1]), 0);
                        }
                        weightOptionsPickerView.show();
                    }
                    break;
                case R.id.BloodType_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        showChooseDialog("BloodType");
                    }
                    break;
                case R.id.Grade_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        intent.putExtra("Type", "Edit");
                        intent.putExtra("Title", getString(R.string.deviceInfo_Grade));
                        intent.putExtra("Content", deviceInformationModel.Grade);
                        startActivityForResult(intent, Grade);
                    }
                    break;
                case R.id.School_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        intent.putExtra("Type", "Edit");
                        intent.putExtra("Title", getString(R.string.deviceInfo_School));
                        intent.putExtra("Content", deviceInformationModel.School);
                        startActivityForResult(intent, School);
                    }
                    break;
                case R.id.HomeArea_RelativeLayout:
                    if (globalVariablesp.getBoolean("IsShared", true)) {
                        showToast(getString(R.string.deviceInfo_IsMaster));
                    } else {
                        intent.putExtra("Type", "Edit");
                        intent.putExtra("Title", getString(R.string.deviceInfo_HomeArea));
                        intent.putExtra("Content", deviceInformationModel.Address);
                        startActivityForResult(intent, HomeArea);
                    }
                    break;
                case R.id.SIM_RelativeLayout:
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("Title", getString(R.string.deviceInfo_SIM));
                    intent.putExtra("Content", deviceInformationModel.Sim);
                    startActivityForResult(intent, SIM);
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        // globalVariablesp is opened before anything else because the refresh listener and the
        // click checks read it.
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        initNoLinkOptionsPicker();

        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                DeviceInformationRequestModel deviceInformationRequestModel = new DeviceInformationRequestModel();
                // When DeviceInfoFormMark is AddDevice, the ID of the newly added device is
                // requested instead of the current device's. Missing values fall back to -1 and an
                // empty token.
                if (globalVariablesp.getString("DeviceInfoFormMark", "").equals("AddDevice")) {
                    deviceInformationRequestModel.DeviceId = globalVariablesp.getInt("AddDeviceID", -1);
                } else {
                    deviceInformationRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
                }
                deviceInformationRequestModel.UserId = globalVariablesp.getInt("UserID", -1);
                deviceInformationRequestModel.Token = globalVariablesp.getString("Access_Token", "");
                postJasonRequest("https://api.device.example/api/Person/GetPersonProfile", JSON.toJSONString(deviceInformationRequestModel), "GetPersonProfile");
            }
        });

        Left_ImageView = (ImageView) findViewById(R.id.Left_ImageView);
        Right_ImageView = (ImageView) findViewById(R.id.Right_ImageView);
        HeadImageBG_ImageView = (ImageView) findViewById(R.id.HeadImageBG_ImageView);
        HeadImage_CircularImage = (CircularImage) findViewById(R.id.HeadImage_CircularImage);
        NickName_TextView = (TextView) findViewById(R.id.NickName_TextView);
        NickName_RelativeLayout = (RelativeLayout) findViewById(R.id.NickName_RelativeLayout);
        NickNameHead_TextView = (TextView) findViewById(R.id.NickNameHead_TextView);
        GenderHead_ImageView = (ImageView) findViewById(R.id.GenderHead_ImageView);
        Birthday_TextView = (TextView) findViewById(R.id.Birthday_TextView);
        Birthday_RelativeLayout = (RelativeLayout) findViewById(R.id.Birthday_RelativeLayout);
        Gender_TextView = (TextView) findViewById(R.id.Gender_TextView);
        Gender_RelativeLayout = (RelativeLayout) findViewById(R.id.Gender_RelativeLayout);
        Height_TextView = (TextView) findViewById(R.id.Height_TextView);
        Height_RelativeLayout = (RelativeLayout) findViewById(R.id.Height_RelativeLayout);
        Weight_TextView = (TextView) findViewById(R.id.Weight_TextView);
        Weight_RelativeLayout = (RelativeLayout) findViewById(R.id.Weight_RelativeLayout);
        BloodType_TextView = (TextView) findViewById(R.id.BloodType_TextView);
        BloodType_RelativeLayout = (RelativeLayout) findViewById(R.id.BloodType_RelativeLayout);
        Grade_RelativeLayout = (RelativeLayout) findViewById(R.id.Grade_RelativeLayout);
        Grade_TextView = (TextView) findViewById(R.id.Grade_TextView);
        School_RelativeLayout = (RelativeLayout) findViewById(R.id.School_RelativeLayout);
        School_TextView = (TextView) findViewById(R.id.School_TextView);

        HomeArea_RelativeLayout = (RelativeLayout) findViewById(R.id.HomeArea_RelativeLayout);
        HomeArea_TextView = (TextView) findViewById(R.id.HomeArea_TextView);

        SIM_RelativeLayout = (RelativeLayout) findViewById(R.id.SIM_RelativeLayout);
        SIM_TextView = (TextView) findViewById(R.id.SIM_TextView);

        Left_ImageView.setOnClickListener(onClickListener);
        Right_ImageView.setOnClickListener(onClickListener);
        HeadImage_CircularImage.setOnClickListener(onClickListener);
        NickName_RelativeLayout.setOnClickListener(onClickListener);
        Birthday_RelativeLayout.setOnClickListener(onClickListener);
        Gender_RelativeLayout.setOnClickListener(onClickListener);
        Height_RelativeLayout.setOnClickListener(onClickListener);
        Weight_RelativeLayout.setOnClickListener(onClickListener);
        BloodType_RelativeLayout.setOnClickListener(onClickListener);
        Grade_RelativeLayout.setOnClickListener(onClickListener);
        School_RelativeLayout.setOnClickListener(onClickListener);

        HomeArea_RelativeLayout.setOnClickListener(onClickListener);

        SIM_RelativeLayout.setOnClickListener(onClickListener);

        // DeviceType 2 picks the head_bg_elder background. Any other value, including a missing
        // one (-1), picks head_bg_children.
        if (globalVariablesp.getInt("DeviceType", -1) == 2) {
            HeadImageBG_ImageView.setImageResource(R.mipmap.head_bg_elder);
        } else {
            HeadImageBG_ImageView.setImageResource(R.mipmap.head_bg_children);
        }

        // Refresh is requested last, after every view is found. The listener above posts
        // GetPersonProfile, and its response writes into these views through setView.
        mySwipeRefreshLayout.autuRefresh();
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        // A GetPersonProfile success replaces the model and then clears Avatar, so the next save
        // sends no image unless a new crop sets one. The refresh indicator stops whatever the
        // returned state.
        if (methodName.equals("GetPersonProfile")) {
            if (JsonManage.returnState(response) == Constant.State_0) {
                deviceInformationModel = JsonManage.getJsonManage().returnDeviceInformationReturnModel(response).Item;
                deviceInformationModel.Avatar = "";
                setView();
            } else {
                showToast(getString(R.string.app_LoadingFailure));
            }
            mySwipeRefreshLayout.stopRefresh();
        } else if (methodName.equals("SavePersonProfile")) {
            // After a successful save that carried an image, the cropped file's path is stored as
            // HeadImage. setView then loads the avatar from that local path.
            if (JsonManage.returnState(response) == Constant.State_0) {
                if (!deviceInformationModel.Avatar.equals("")) {
                    globalVariablesp.edit().putString("HeadImage", uploadFile.getPath()).commit();
                }
                setView();
            } else {
                showToast(getString(R.string.app_Failure));
            }
            // Avatar is cleared on both outcomes, so a later edit of another field does not upload
            // the image again. This branch also closes the progress dialog opened by
            // EditDeviceInfo.
            deviceInformationModel.Avatar = "";
            dissmissProgress();
        }
    }

    @Override
    public void onRequestFailure(Exception error, String methodName) {
        super.onRequestFailure(error, methodName);
        // A failed request also drops any pending avatar string and stops the refresh indicator.
        deviceInformationModel.Avatar = "";
        mySwipeRefreshLayout.stopRefresh();
    }

    //绑定数据
    public void setView() {
        // Copies the model into the views, always taking the avatar from the locally stored
        // HeadImage path. Birthday is read as starting with yyyy-MM-dd. For example,
        // 2010-03-07T00:00:00 gives Year 2010, Month 2 and Day 7 for the date dialog, and the view
        // shows 2010-03-07.
        LoadImageManager.loadImage(context,globalVariablesp.getString("HeadImage", ""), HeadImage_CircularImage);
        NickName_TextView.setText(deviceInformationModel.Nickname);
        NickNameHead_TextView.setText(deviceInformationModel.Nickname);
        if (!deviceInformationModel.Birthday.equals("")) {
            String[] BirthdayStr = deviceInformationModel.Birthday.substring(0, 10).split("-");
            Year = Integer.valueOf(BirthdayStr[0]);
            // 日期选择器的月份从0开始
            Month = Integer.valueOf(BirthdayStr[1]) - 1;
            Day = Integer.valueOf(BirthdayStr[2]);
        }
        // A birthday shorter than ten characters makes substring throw, and the empty catch leaves
        // the previous text in place. Gender values other than 1 or 2 likewise leave the gender
        // text and icon unchanged.
        try {
            Birthday_TextView.setText(deviceInformationModel.Birthday.substring(0, 10));
        } catch (Exception e) {}
        if (deviceInformationModel.Gender == 1) {
            Gender_TextView.setText(getString(R.string.app_Gender_Male));
            GenderHead_ImageView.setImageResource(R.mipmap.man);
        } else if (deviceInformationModel.Gender == 2) {
            Gender_TextView.setText(getString(R.string.app_Gender_Female));
            GenderHead_ImageView.setImageResource(R.mipmap.lady);
        }
        Height_TextView.setText(deviceInformationModel.Height);
        Weight_TextView.setText(deviceInformationModel.Weight);
        BloodType_TextView.setText(deviceInformationModel.BloodType);
        HomeArea_TextView.setText(deviceInformationModel.Address);
        Grade_TextView.setText(deviceInformationModel.Grade);
        School_TextView.setText(deviceInformationModel.School);
        SIM_TextView.setText(deviceInformationModel.Sim);
    }

    //生日选择
    public void DatePopupWindow() {

        // The chosen date is kept in Year, Month and Day so the dialog reopens on it. It is then
        // formatted as zero-padded yyyy-MM-dd, written to both the view and the model, and saved
        // at once.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Year = year;
                Month = monthOfYear;
                Day = dayOfMonth;
                String month = "";
                String day = "";
                // Month is zero-based, so only values up to 8 need a leading zero. Month 8 gives
                // 09 and Month 9 gives 10.
                if (Month < 9) {
                    month = "0" + (Month + 1);
                } else {
                    month = "" + (Month + 1);
                }
                if (Day < 10) {
                    day = "0" + Day;
                } else {
                    day = "" + Day;
                }
                Birthday_TextView.setText(Year + "-" + month + "-" + day);
                deviceInformationModel.Birthday = Year + "-" + month + "-" + day;
                EditDeviceInfo();
            }
        }, Year, Month, Day);
        try {
            // Caps the picker at the current time plus 86400 milliseconds. Any exception from
            // setting the cap or showing the dialog is swallowed.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime() + 86400L);
            datePickerDialog.show();
        } catch (Exception e) {}
    }

    /**
     * Items of the choice dialog currently open. Its click listener reads the blood type from this
     * list by index, and the list is rebuilt each time a dialog opens.
     */
    List<String> strList = new ArrayList<String>();

    //性别、血型、头像选择对话框
    private void showChooseDialog(final String type) {
        // The type string picks both the item list and what a tap does. Photo routes to camera or
        // gallery. Gender stores which + 1, so the Male row 0 becomes 1 and Female becomes 2,
        // matching setView. BloodType stores the tapped label, and any other type shows an empty
        // list.
        strList.clear();
        if (type.equals("Photo")) {
            strList.add(getResources().getString(R.string.app_Photograph));
            strList.add(getResources().getString(R.string.app_SelectImage));
        } else if (type.equals("Gender")) {
            strList.add(getResources().getString(R.string.app_Gender_Male));
            strList.add(getResources().getString(R.string.app_Gender_Female));
        } else if (type.equals("BloodType")) {
            strList.add("A");
            strList.add("B");
            strList.add("AB");
            strList.add("O");
        }
        String[] items = strList.toArray(new String[strList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("Photo")) {
                    switch (which) {
                        case 0:
                            camera();
                            break;
                        case 1:
                            gallery();
                            break;
                    }
                } else if (type.equals("Gender")) {
                    deviceInformationModel.Gender = which + 1;
                    EditDeviceInfo();
                } else if (type.equals("BloodType")) {
                    deviceInformationModel.BloodType = strList.get(which);
                    EditDeviceInfo();
                }
            }
        }).create().show();
    }

    // 从相册中取图片
    public void gallery() {
        // The picked image comes back under request code 0, and onActivityResult passes its URI to
        // crop.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    // 相机拍摄
    public void camera() {
        // With external storage present, the camera writes its photo to tempFile. Without storage
        // no output file is set, and onActivityResult shows a toast instead of cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
        //判断SDCard卡是否存在
        if (ToolsClass.isHaveSDcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * Asks a crop activity for a 1:1, 200 by 200 PNG. The image is written to device_head.png in
     * external storage rather than returned in the intent, so the result is read back from
     * uploadFile.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        uploadFile = new File(Environment.getExternalStorageDirectory(), "device_head.png");
        Uri uploadUri = Uri.fromFile(uploadFile);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Set by crop and read both when the crop returns and when the save succeeds, so it must keep
     * its value between those calls.
     */
    private File uploadFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results are chained: a gallery or camera result goes to crop, and the crop result
        // becomes the model's Avatar. Text edits from EditActivity are accepted only with result
        // code 1, and each accepted change is saved at once. super is called last for every code.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 从相机返回的数据
            if (ToolsClass.isHaveSDcard()) {
                // tempFile is set only when storage existed at capture time, and the same check
                // guards its use here.
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(context, "请插入SD卡", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (data != null) {
                // The cropped PNG is decoded from disk and turned into a string with the argument
                // 80 before saving. tempFile is deleted afterward whether or not crop data came
                // back.
                deviceInformationModel.Avatar = new ToolsClass().bitmaptoString(BitmapFactory.decodeFile(uploadFile.getPath()), 80);
                EditDeviceInfo();
            }
            try {
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == NickName && resultCode == 1) {
            deviceInformationModel.Nickname = data.getStringExtra("Content");
            EditDeviceInfo();
        } else if (requestCode == Height && resultCode == 1) {
            deviceInformationModel.Height = data.getStringExtra("Content");
            EditDeviceInfo();
        } else if (requestCode == Weight && resultCode == 1) {
            deviceInformationModel.Weight = data.getStringExtra("Content");
            EditDeviceInfo();
        } else if (requestCode == Grade && resultCode == 1) {
            deviceInformationModel.Grade = data.getStringExtra("Content");
            EditDeviceInfo();
        } else if (requestCode == School && resultCode == 1) {
            deviceInformationModel.School = data.getStringExtra("Content");
            EditDeviceInfo();
        } else if (requestCode == HomeArea && resultCode == 1) {
            deviceInformationModel.Address = data.getStringExtra("Content");
            EditDeviceInfo();
        } else if (requestCode == SIM && resultCode == 1) {
            deviceInformationModel.Sim = data.getStringExtra("Content");
            EditDeviceInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //修改设备信息
    public void EditDeviceInfo() {
        // Wraps the shared model itself, so the UserId set here stays in deviceInformationModel.
        // The progress dialog opened here is closed in the SavePersonProfile branch of
        // onRequestSuccess.
        showProgressDialog(getString(R.string.app_Loading));
        DeviceInformationReturnModel deviceInformationReturnModel = new DeviceInformationReturnModel();
        deviceInformationReturnModel.Item = deviceInformationModel;
        deviceInformationReturnModel.Item.UserId = globalVariablesp.getInt("UserID", -1);
        deviceInformationReturnModel.Token = globalVariablesp.getString("Access_Token", "");
        postJasonRequest("https://api.device.example/api/Person/SavePersonProfile", JSON.toJSONString(deviceInformationReturnModel), "SavePersonProfile");
    }

    /**
     * Option lists behind the height and weight pickers. The click handler's preselection offsets
     * of 30 and 10 depend on the first values of these lists.
     */
    private ArrayList<String> HeightList = new ArrayList<>();
    private ArrayList<String> WeightList = new ArrayList<>();
    private ArrayList<String> WeightDecimalList = new ArrayList<>();
    private ArrayList<String> WeightUnitList = new ArrayList<>();

    //创建选择对话框数据
    private void initNoLinkOptionsPicker() {
        // Heights run from 30 to 200 in 171 rows, so the row index equals the height minus 30.
        for (int i = 0; i <= 170; i++) {// 选项1
            HeightList.add("" + (i + 30));
        }

        heightOptionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                deviceInformationModel.Height = HeightList.get(options1);
                EditDeviceInfo();
            }
        }).setCancelText(getResources().getString(R.string.app_Cancel)).setSubmitText(getResources().getString(R.string.app_Confirm)).build();
        heightOptionsPickerView.setPicker(HeightList);

        // Weights run from 10 to 170 in whole units, with ten decimal rows from .0 to .9 and a
        // single kg unit. Selecting rows 35 and 5 saves 45 + .5, that is 45.5.
        for (int i = 0; i <= 160; i++) {// 选项1
            WeightList.add("" + (i + 10));
        }
        for (int i = 0; i <= 9; i++) {// 选项2
            WeightDecimalList.add("." + i);
        }
        WeightUnitList.add("kg");
        weightOptionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                deviceInformationModel.Weight = WeightList.get(options1) + WeightDecimalList.get(options2);
                EditDeviceInfo();
            }
        }).setCancelText(getResources().getString(R.string.app_Cancel)).setSubmitText(getResources().getString(R.string.app_Confirm)).build();
        // The listener ignores the unit column, so the stored weight never includes the unit.
        weightOptionsPickerView.setNPicker(WeightList, WeightDecimalList, WeightUnitList);
    }

    /**
     * Hides the base title bar. The layout's own Left and Right image views close the page and
     * open QrCodeActivity.
     */
    @Override
    protected void initTitleMenu() {
        setTitleBarState(View.GONE);
    }
}
