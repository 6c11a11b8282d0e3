/*
 * Shows a text field for a device IMEI and, when Next is pressed, either shows an empty-input
 * toast or passes the text to the hosting AddDeviceActivity's CheckIMEI.
 */
package com.lenovo.xiaole.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.activity.AddDeviceActivity;

public class InputImeiFragment extends BaseFragment {
    private View rootView;
    private Context context;
    private boolean isPrepared;
    private Button Next_Button;
    private EditText IMEI_EditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.fragment_input_imei_view, null);
        initViews();
        // Set only after the views are bound, so lazyLoad's guard passes only once the layout
        // exists.
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initViews() {
        context = getActivity();
        IMEI_EditText = (EditText) rootView.findViewById(R.id.IMEI_EditText);
        Next_Button = (Button) rootView.findViewById(R.id.Next_Button);
        Next_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; text made of spaces is passed on. The
                // host activity must be an AddDeviceActivity, or the cast in the else branch
                // throws.
                if (IMEI_EditText.getText().toString().equals("")) {
                    Toast.makeText(context,context.getResources().getString(R.string.AddDevice_Tips_Empty),Toast.LENGTH_SHORT).show();
                } else {
                    ((AddDeviceActivity) getActivity()).CheckIMEI(IMEI_EditText.getText().toString());
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Both conditions are needed: onCreateView and setUserVisibleHint each call lazyLoad, and
        // only the later of the two finds both flags true.
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
