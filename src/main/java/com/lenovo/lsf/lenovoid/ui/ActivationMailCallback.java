package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

/**
 * Any result of the alert, whether cancel, dismiss or confirm, closes the mail activation screen.
 */
final class ActivationMailCallback
  implements ActionCallback
{
  final ActivationMailTask task;

  ActivationMailCallback(ActivationMailTask activationMailTask)
  {
    this.task = activationMailTask;
  }

  public final void onCancel()
  {
    this.task.activity.finish();
  }

  public final void onDismiss()
  {
    this.task.activity.finish();
  }

  public final void onConfirm()
  {
    this.task.activity.finish();
  }
}
