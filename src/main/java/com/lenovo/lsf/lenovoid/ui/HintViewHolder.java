/*
 * Wraps one settings row. The constructor finds the row by its layout id and the row's child by
 * the framework hint id; the setters change the hint text or whether the row is clickable.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.ViewGroup;
import android.widget.TextView;

final class HintViewHolder
{
  final AccountSettingActivity activity;
  private ViewGroup container;
  private TextView hintView;

  public HintViewHolder(AccountSettingActivity accountSettingActivity, int layoutId)
  {
    this.activity = accountSettingActivity;
    this.container = ((ViewGroup)accountSettingActivity.findViewById(layoutId));
    // The row layout must contain a TextView with android.R.id.hint, or the hint setters have no
    // view to update.
    this.hintView = ((TextView)this.container.findViewById(android.R.id.hint));
  }

  protected final void setClickable(boolean clickable)
  {
    this.container.setClickable(clickable);
  }

  protected final void setHintRes(int resId)
  {
    this.hintView.setText(resId);
  }

  protected final void setHintText(String text)
  {
    this.hintView.setText(text);
  }
}
