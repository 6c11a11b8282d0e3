/*
 * First step of binding a device: a two-tab pager where the IMEI is either scanned or typed in.
 * setTabView keeps the tab headers and the pager position in step, whether a header is tapped or a
 * page is swiped. The public CheckIMEI posts a CheckDevice request. Its response is saved into the
 * "globalvariable" preferences before the state is examined. On state 0 or 1107 the screen closes
 * and AddDeviceNextActivity opens; that activity reads the saved AddDeviceID and CheckIMEIState.
 * Scanner results arrive through onActivityResult and also end in CheckIMEI.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.fragment.InputImeiFragment;
import com.lenovo.xiaole.fragment.ScanImieFragment;
import com.lenovo.xiaole.model.CheckDeviceModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;

public class AddDeviceActivity extends BaseActivity {

    private Context context;
    private SharedPreferences globalVariablesp;
    private RelativeLayout Scan_RelativeLayout, Input_RelativeLayout;
    private TextView Scan_TextView, Input_TextView;
    private View Scan_View, Input_View;
    private ViewPager AddDevice_ViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddevice_view);
    }

    @Override
    protected void initViews() {
        context = this;
        // Same preferences file that AddDeviceNextActivity reads, so values written here carry
        // over to the next step.
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        Scan_RelativeLayout = (RelativeLayout) findViewById(R.id.Scan_RelativeLayout);
        Scan_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabView(0);
            }
        });
        Scan_TextView = (TextView) findViewById(R.id.Scan_TextView);
        Scan_View = findViewById(R.id.Scan_View);
        Input_RelativeLayout = (RelativeLayout) findViewById(R.id.Input_RelativeLayout);
        Input_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabView(1);
            }
        });
        Input_TextView = (TextView) findViewById(R.id.Input_TextView);
        Input_View = findViewById(R.id.Input_View);
        AddDevice_ViewPager = (ViewPager) findViewById(R.id.AddDevice_ViewPager);

        AddDevice_ViewPager.setAdapter(new ScanFragmentPagerAdapter(getSupportFragmentManager()));
        // Swiping calls setTabView, which recolours the headers to match the page now showing.
        AddDevice_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setTabView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The screen always opens on the scan tab.
        setTabView(0);
    }

    /**
     * Moves the pager and recolours the headers: the active tab turns yellow with its underline
     * visible, and the other turns light gray with its underline invisible. A position other than
     * 0 or 1 moves the pager but leaves the headers as they were.
     */
    public void setTabView(int position) {
        AddDevice_ViewPager.setCurrentItem(position);
        switch (position) {
            case 0:
                Scan_TextView.setTextColor(context.getResources().getColor(R.color.Color_Yellow));
                Input_TextView.setTextColor(context.getResources().getColor(R.color.Color_Gray_Shallow));
                Scan_View.setVisibility(View.VISIBLE);
                Input_View.setVisibility(View.INVISIBLE);
                break;
            case 1:
                Scan_TextView.setTextColor(context.getResources().getColor(R.color.Color_Gray_Shallow));
                Input_TextView.setTextColor(context.getResources().getColor(R.color.Color_Yellow));
                Scan_View.setVisibility(View.INVISIBLE);
                Input_View.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Supplies the two pages, scan and manual input. getItem builds a new fragment on every call,
     * so no fragment instance is kept here.
     */
    public class ScanFragmentPagerAdapter extends FragmentStatePagerAdapter {


        public ScanFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment ft = null;
            // Any index other than 0 or 1 returns null; getCount of 2 keeps the pager within those
            // two.
            switch (arg0) {
                case 0:
                    ft = new ScanImieFragment();
                    break;
                case 1:
                    ft = new InputImeiFragment();
                    break;
            }
            return ft;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    //校验设备IMEI
    public void CheckIMEI(String imeiStr) {
        // The request body carries the serial number, the saved user ID (-1 when none is saved)
        // and the access token ("" when none is saved).
        CheckDeviceModel checkDeviceModel = new CheckDeviceModel();
        checkDeviceModel.SerialNumber = imeiStr;
        checkDeviceModel.UserId = globalVariablesp.getInt("UserID", -1);
        checkDeviceModel.Token = globalVariablesp.getString("Access_Token", "");
        // The reply comes back through onRequestSuccess with the tag "CheckDevice".
        postJasonRequest("https://api.example/api/Device/CheckDevice", JSON.toJSONString(checkDeviceModel), "CheckDevice");
    }

    @Override
    public void onRequestSuccess(String result, String methodName) {
        super.onRequestSuccess(result, methodName);
        // The tag tells this handler which request the reply belongs to; other tags are left to
        // the base class.
        if (methodName.equals("CheckDevice")) {
            CheckDeviceModel checkDeviceModel = JsonManage.getJsonManage().returnCheckDeviceModel(result);
            // Every field of the parsed reply is saved before its state is checked, so even a
            // failed check overwrites the values from the last attempt. The Model is concatenated
            // with "", so a null model is stored as the text "null".
            globalVariablesp.edit().putInt("AddDeviceID", checkDeviceModel.DeviceId).putInt("CheckIMEIState", checkDeviceModel.State).putString("CheckIMEI", checkDeviceModel.SerialNumber).putString("CheckDeviceModel", "" + checkDeviceModel.Model).putBoolean("NeedPhone", checkDeviceModel.NeedPhone).putString("MainPhone", checkDeviceModel.MainPhone).apply();

            // Only states 0 and 1107 move on to the next step. The next screen reads
            // CheckIMEIState to decide whether to ask for extra information, which it does in the
            // 1107 case.
            if (JsonManage.returnState(result) == Constant.State_0
                    || JsonManage.returnState(result) == Constant.State_1107) {
                finish();
                startActivity(new Intent(context, AddDeviceNextActivity.class));
            } else if (JsonManage.returnState(result) == Constant.State_3900) {
                //不提示
            } else if (JsonManage.returnState(result) == Constant.State_1101) {
                // Each recognised failure state shows its own message; state 3900 above
                // deliberately shows none.
                Toast.makeText(context, context.getResources().getString(R.string.AddDevice_DeviceDoesNotExist), Toast.LENGTH_SHORT).show();
            } else if (JsonManage.returnState(result) == Constant.State_1102) {
                Toast.makeText(context, context.getResources().getString(R.string.AddDevice_DeviceRegistered), Toast.LENGTH_SHORT).show();
            } else if (JsonManage.returnState(result) == Constant.State_1105) {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1105), Toast.LENGTH_SHORT).show();
            } else if (JsonManage.returnState(result) == Constant.State_1106) {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1106), Toast.LENGTH_SHORT).show();
            } else if (JsonManage.returnState(result) == Constant.State_1501) {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1501), Toast.LENGTH_SHORT).show();
            } else {
                // Any state not listed falls back to the generic add-device error message.
                Toast.makeText(context, context.getResources().getString(R.string.AddDevice_Error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFailure(Exception error, String methodName) {
        // Network failures get only the base class handling; no message specific to this screen.
        super.onRequestFailure(error, methodName);
    }

    //扫码结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // parseActivityResult returns null for results that did not come from the scanner; those
        // are handed to the superclass below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A cancelled scan gives null contents and is silently ignored.
            if (result.getContents() != null) {
                // When the scanned text contains "IMEI", the value starts five characters after
                // the marker, skipping the four letters and one separator. For example,
                // "IMEI:861234" has the marker at 0, so the value becomes "861234". Text without
                // the marker is sent whole.
                if (result.getContents().contains("IMEI")) {
                    CheckIMEI(result.getContents().substring(result.getContents().indexOf("IMEI") + 5));
                } else {
                    CheckIMEI(result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.AddDevice_Title));
        setLeftImage(R.mipmap.title_back);
    }
}
