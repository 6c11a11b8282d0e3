/*
 * Opens the soft keyboard for the stored EditText when run, using the activity's input method
 * service with no flags.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
    final MyselfInformationActivity activity;

    final EditText inputText;

    ShowKeyboardRunnable(MyselfInformationActivity activity, EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void run() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        imm.showSoftInput(this.inputText, 0);
    }
}
