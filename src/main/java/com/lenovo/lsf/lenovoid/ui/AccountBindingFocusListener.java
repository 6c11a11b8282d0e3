/*
 * Swaps the password box between its focused and normal background drawables as focus moves, and
 * clears any shown error when the field gains focus.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class AccountBindingFocusListener implements View.OnFocusChangeListener {
    final AccountBindingActivity activity;

    AccountBindingFocusListener(AccountBindingActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_focus"));
            if (activity.hasError)
                activity.clearError();
        } else {
            activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background"));
            // Losing focus also sets the password icon back to the plain text-field drawable.
            activity.passwordIcon.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "text_field_icon_password"));
        }
    }

}
