/*
 * Stand-in for Android-PickerView's OptionsPickerView (3.x Builder API; the library is not served):
 * only the members the app calls. A plain dialog with one wheel (NumberPicker) per list of options;
 * the submit button reports the chosen indexes to the listener.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText = "Cancel", submitText = "OK";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final Builder builder;
    private final List<List<T>> columns = new ArrayList<List<T>>();
    private final int[] selected = new int[3];
    private NumberPicker[] wheels = new NumberPicker[0];
    private AlertDialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options) {
        columns.clear();
        columns.add(options);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        columns.clear();
        columns.add(options1);
        columns.add(options2);
        columns.add(options3);
    }

    public void setSelectOptions(int option1) {
        selected[0] = option1;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the options with the selected ones on the wheels. */
    public void show() {
        final LinearLayout row = new LinearLayout(builder.context);
        wheels = new NumberPicker[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            List<T> options = columns.get(i);
            String[] labels = new String[options.size()];
            for (int j = 0; j < labels.length; j++) {
                labels[j] = String.valueOf(options.get(j));
            }
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(Math.max(0, labels.length - 1));
            if (labels.length > 0) {
                wheels[i].setDisplayedValues(labels);
            }
            wheels[i].setValue(Math.max(0, Math.min(selected[i], labels.length - 1)));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // This stub shows a plain AlertDialog with one NumberPicker per column, rebuilt on each
        // show, unlike Android-PickerView, which draws its own wheel views; the cancel button only
        // closes the dialog.
        dialog = new AlertDialog.Builder(builder.context).setView(row)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        for (int i = 0; i < wheels.length; i++) {
                            selected[i] = wheels[i].getValue();
                        }
                        builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], row);
                    }
                }).show();
    }
}
