/*
 * Starts the safemail submit task when the confirm action is chosen; cancel and dismiss do
 * nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

final class SetSafemailCallback
  implements ActionCallback
{
  final SetSafemailOrBindPhoneNumActivity activity;

  SetSafemailCallback(SetSafemailOrBindPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel()
  {
  }

  @Override
  public final void onConfirm()
  {
    // While submitTask is set, further confirms are ignored, so only one submit is started.
    if (this.activity.submitTask == null) {
      this.activity.submitTask = new SetSafemailSubmitTask(this.activity, (byte)0);
      this.activity.submitTask.execute(new Void[0]);
    }
  }

  @Override
  public final void onDismiss()
  {
  }
}
