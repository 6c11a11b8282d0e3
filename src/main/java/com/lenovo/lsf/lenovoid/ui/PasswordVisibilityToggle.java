/*
 * Toggles the second-step password field between plain and masked text on each click, keeping the
 * activity's passwordVisible flag and the icon in step.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PasswordVisibilityToggle implements android.view.View.OnClickListener {
    final RegistByPhoneActivitySecondStep activity;

    public void onClick(View view) {
        activity.passwordVisible = !activity.passwordVisible;
        if (activity.passwordVisible) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // While the text is visible, the icon shows the "invisible" drawable, and the reverse
            // applies when the text is masked.
            activity.passwordVisibilityIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable",
                    "com_lenovo_lsf_password_invisible_icon"));
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.passwordVisibilityIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable",
                    "com_lenovo_lsf_password_visible_icon"));
        }
        // Puts the cursor back at the end of the text after the transformation swap.
        activity.passwordInput.setSelection(activity.passwordInput.length());
    }

    PasswordVisibilityToggle(RegistByPhoneActivitySecondStep registbyphoneactivitysecondstep) {
        super();
        activity = registbyphoneactivitysecondstep;
    }
}
