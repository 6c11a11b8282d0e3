/*
 * Swaps the background of nameInputLayout on the real-name screen between the focused and the
 * normal edit-box drawable as the watched view gains or loses focus; each drawable is looked up by
 * name at every change.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class RealnameFocusListener implements View.OnFocusChangeListener {
    final RealnameAuthActivity activity;

    RealnameFocusListener(RealnameAuthActivity realnameAuthActivity) {
        this.activity = realnameAuthActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            this.activity.nameInputLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
        } else {
            this.activity.nameInputLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background"));
        }
    }
}
