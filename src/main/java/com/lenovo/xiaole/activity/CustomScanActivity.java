package com.lenovo.xiaole.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫描手表二维码的界面；扫描结果经IntentIntegrator交回AddDeviceActivity
 */
public class CustomScanActivity extends CaptureActivity {
}
