/*
 * Toggles the password field between hidden and visible input on each click. It swaps the toggle
 * button's icon and flips the activity's passwordVisible flag to match.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PasswordToggleListener
  implements View.OnClickListener
{
  final ApkAccountInfoActivity activity;

  PasswordToggleListener(ApkAccountInfoActivity apkAccountInfoActivity)
  {
    this.activity = apkAccountInfoActivity;
  }

  public final void onClick(View view)
  {
    if (this.activity.passwordVisible)
    {
      // text | password: hide the characters
      this.activity.passwordEdit.setInputType(129);
      this.activity.passwordToggle.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "password_visible_icon"));
      this.activity.passwordVisible = false;
    }
    else
    {
      // visible password input
      this.activity.passwordEdit.setInputType(144);
      this.activity.passwordToggle.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "password_invisible_icon"));
      this.activity.passwordVisible = true;
    }
    // Puts the cursor after the last character once the input type has changed, for example at
    // index 8 for an eight-character password.
    this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
  }
}
