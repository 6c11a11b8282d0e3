/*
 * Shows a single button that starts a barcode scan through the ZXing IntentIntegrator, with the
 * orientation locked and the app's own capture screen. The integrator is built on the host
 * activity, so the scan result goes to that activity rather than to this fragment.
 */
package com.lenovo.xiaole.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.zxing.integration.android.IntentIntegrator;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.activity.CustomScanActivity;

public class ScanImieFragment extends BaseFragment {
    private View rootView;
    private boolean isPrepared;
    private Context context;

    private Button Scan_Button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragmemt_scan_imei_view, null);
        initViews();
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initViews() {
        Scan_Button = (Button) rootView.findViewById(R.id.Scan_Button);
        Scan_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new integrator is built on every click, and initiateScan launches
                // CustomScanActivity in place of the library's default capture screen.
                IntentIntegrator integrator = new IntentIntegrator(getActivity()).setOrientationLocked(true)
                        .setPrompt("")
                        .setCaptureActivity(CustomScanActivity.class);
                integrator.initiateScan();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
    }
}
