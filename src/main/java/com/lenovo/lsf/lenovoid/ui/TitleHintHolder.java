/*
 * Wraps one info row. The constructor finds the row by its layout id and the row's children by the
 * framework title and hint ids; the setters change those texts.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.ViewGroup;
import android.widget.TextView;

final class TitleHintHolder
{
  final AccountInfoActivity activity;
  private ViewGroup container;
  private TextView titleView;
  private TextView hintView;

  public TitleHintHolder(AccountInfoActivity accountInfoActivity, int layoutId)
  {
    this.activity = accountInfoActivity;
    this.container = ((ViewGroup)accountInfoActivity.findViewById(layoutId));
    this.titleView = ((TextView)this.container.findViewById(android.R.id.title));
    this.hintView = ((TextView)this.container.findViewById(android.R.id.hint));
  }

  protected final void setHintRes(int resId)
  {
    this.hintView.setText(resId);
  }

  protected final void setHintText(String text)
  {
    this.hintView.setText(text);
  }

  protected final void setTitleRes(int resId)
  {
    this.titleView.setText(resId);
  }

  /**
   * Only turns clicking on; nothing in this holder turns it off again.
   */
  protected final void enableClick()
  {
    this.container.setClickable(true);
  }
}
