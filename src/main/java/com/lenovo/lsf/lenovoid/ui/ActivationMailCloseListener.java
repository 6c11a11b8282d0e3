/*
 * Closes the mail activation screen when the attached view is clicked, by calling finish on the
 * stored activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class ActivationMailCloseListener
  implements View.OnClickListener
{
  final ActivationbyMailActivity activity;

  ActivationMailCloseListener(ActivationbyMailActivity activationbyMailActivity)
  {
    this.activity = activationbyMailActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
