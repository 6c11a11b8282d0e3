/*
 * Shows the history accounts dropdown when the empty account field gains focus.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.Logger;

final class SafemailFocusListener
  implements View.OnFocusChangeListener
{
  final SetSafemailOrBindPhoneNumActivity activity;

  SafemailFocusListener(SetSafemailOrBindPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    try
    {
      if (hasFocus) {
        // Needs at least one history account and an empty field; losing focus does nothing.
        if ((this.activity.historyAccounts.size() != 0) && (TextUtils.isEmpty(this.activity.accountInput.getText())))
        {
          this.activity.accountInput.setAdapter(this.activity.historyAdapter);
          this.activity.accountInput.showDropDown();
        }
      }
    } catch (Exception e) {
      // Any exception here is only logged and is not passed on to the caller.
      Logger.debug("SetSafemailOrBindPhoneNumActivity", e.toString());
    }
  }
}
