/*
 * Keeps the confirm button of SetPasswordActivity in step with the password text and clears any
 * shown error as the user types.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class SetPasswordTextWatcher
  implements TextWatcher
{
  final SetPasswordActivity activity;

  SetPasswordTextWatcher(SetPasswordActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (this.activity.errorShown)
    {
      // The field background returns to the focused drawable before the error is cleared.
      this.activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
      this.activity.clearError();
    }
    // Any non-empty text enables the button with white text; empty text disables it.
    if (!"".equals(s.toString()))
    {
      this.activity.confirmButton.setEnabled(true);
      this.activity.confirmButton.setTextColor(Color.parseColor("#ffffff")); } else {
      this.activity.confirmButton.setEnabled(false);
      this.activity.confirmButton.setTextColor(Color.parseColor("#42000000"));
    }
  }
}
