/*
 * Displays a share card built from the "globalvariable" preferences: avatar, nickname, an ID line
 * from the IMEI, a tip sentence that names the nickname, and a QR code. initViews reads each value
 * from preferences once, and encodeAsBitmap turns the download link plus the IMEI into the QR
 * image.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.widget.CircularImage;

/**
 * 二维码生成界面
 */
public class QrCodeActivity extends BaseActivity {
    private Context context;
    private SharedPreferences globalVariablesp;
    private CircularImage HeadImage_ImageView;
    private TextView Name_TextView;
    private TextView ID_TextView;
    private TextView Tips_TextView;
    private ImageView QRcode_ImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_view);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        HeadImage_ImageView = (CircularImage) findViewById(R.id.HeadImage_ImageView);
        LoadImageManager.loadImage(context, globalVariablesp.getString("HeadImage", ""), HeadImage_ImageView);
        Name_TextView = (TextView) findViewById(R.id.Name_TextView);
        Name_TextView.setText(globalVariablesp.getString("NickName", ""));
        ID_TextView = (TextView) findViewById(R.id.ID_TextView);
        // The ID line is the IMEI with an "ID:" prefix.
        ID_TextView.setText("ID:" + globalVariablesp.getString("IMEI", ""));
        // The tip joins the scan and follow strings with a comma, then adds the nickname in
        // quotes, a slash and the application string.
        String shareString = context.getString(R.string.QRcode_TipsScan) + "," + context.getString(R.string.QRcode_TipsConcern)
                + "\"" + globalVariablesp.getString("NickName", "") + "\"/"
                + context.getString(R.string.QRcode_TipsApplication);
        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);
        Tips_TextView.setText(shareString);
        QRcode_ImageView= (ImageView) findViewById(R.id.QRcode_ImageView);
        // QR content is AppDownloadURL followed by "?IMEI=" and the IMEI; for a link L and IMEI
        // 123 it encodes L?IMEI=123.
        QRcode_ImageView.setImageBitmap(encodeAsBitmap(globalVariablesp.getString("AppDownloadURL", "")+"?IMEI="+globalVariablesp.getString("IMEI", "")));
    }
    /**
     * 生成二维码
     *
     * @param contents
     * @return
     */
    Bitmap encodeAsBitmap(String contents) {
        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Encodes a 512 by 512 QR matrix and renders it through BarcodeEncoder; either caught
            // exception leaves the result null, so the image view gets no picture.
            BitMatrix bitMatrix = multiFormatWriter.encode(contents,
                    BarcodeFormat.QR_CODE, 512, 512);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            return null;
        }
        return bitmap;
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.QRcode_Title));
        setLeftImage(R.mipmap.title_back);
    }
}
